package com.alletec.net.bean;

/**
 * The envelope of answers that carry no data, such as the SMS code request: only code and msg are read.
 */
public class CodeBean extends BaseBean<Object> {
}
