/*
 * Generic callback that receives either a typed result or the exception from a failed call.
 */
package com.orange.embedded.pa.http;

public interface HttpCallback<E> {
    void onSuccess(E e);

    void onFailed(Exception e);
}
