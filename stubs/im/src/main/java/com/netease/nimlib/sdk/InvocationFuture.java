// Stand-in for the NetEase IM SDK's InvocationFuture: the callback is called on the main looper.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
