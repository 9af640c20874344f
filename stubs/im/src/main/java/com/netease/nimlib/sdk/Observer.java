// Stand-in for the NetEase IM SDK's Observer: receives the events of an observeX(observer, true) call.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
