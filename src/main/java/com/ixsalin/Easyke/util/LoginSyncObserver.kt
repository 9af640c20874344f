/*
 * Holds the latest NIM login data-sync status in a BehaviorRelay that other code can observe.
 * register() subscribes this object to the SDK's auth observer, and each event then flows through
 * onLoginSyncStatus into the relay.
 */
package com.ixsalin.Easyke.util

import timber.log.Timber
import com.jakewharton.rxrelay2.BehaviorRelay
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus
import io.reactivex.Observable

object LoginSyncObserver : Observer<LoginSyncStatus> {
  /**
   * Starts at NO_BEGIN, so a subscriber gets a value immediately, even before the first SDK event.
   */
  private val statusRelay = BehaviorRelay.createDefault(LoginSyncStatus.NO_BEGIN)

  override fun onEvent(t: LoginSyncStatus?) {
    onLoginSyncStatus(t)
  }

  fun getSyncStatusFlow(): Observable<LoginSyncStatus> = statusRelay

  fun register() {
    // The true argument registers this observer rather than removing it.
    NIMSDK.getAuthServiceObserve().observeLoginSyncDataStatus(this, true)
  }

  fun onLoginSyncStatus(status: LoginSyncStatus?) {
    // Null statuses are dropped, so the relay keeps its last real value.
    if (status != null) {
      statusRelay.accept(status)
      Timber.d("LoginSyncStatus ${statusRelay.value}")
    }
  }
}
