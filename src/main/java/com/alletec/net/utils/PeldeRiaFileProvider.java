package com.alletec.net.utils;

import android.support.v4.content.FileProvider;

/**
 *
 * 作用： 解决掉文件夹应用间文件访问的问题
 */

public class PeldeRiaFileProvider extends FileProvider {
}
