/*
 * Receives an async result: the value on success, or the exception.
 */
package com.alletec.net.pa.http;

public interface HttpCallback<E> {
	void onSuccess(E e);

	void onFailed(Exception e);
}
