// Stand-in for the NetEase IM SDK's RequestCallbackWrapper: folds the three outcomes into onResult
// (200 on success, the failure code, or 1000 with the exception).
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    @Override public void onSuccess(T param) { onResult(NimCloud.OK, param, null); }

    @Override public void onFailed(int code) { onResult(code, null, null); }

    @Override public void onException(Throwable exception) { onResult(NimCloud.LOCAL_ERROR, null, exception); }
}
