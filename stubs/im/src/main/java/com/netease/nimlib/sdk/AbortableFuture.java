// Stand-in for the NetEase IM SDK's AbortableFuture (login, upload, download). Work here is done at
// once, so abort has nothing to stop.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
