/*
 * Caches NetEase user info in memory by account. The map is filled from the SDK's locally stored
 * users at startup, from the SDK's update notifications, and from server fetches for accounts
 * still missing. Lookups check the map first, then the SDK's local store. On a miss, getUserInfo
 * returns null and starts a fetch, while getUserInfoSingle waits for that fetch. Concurrent misses
 * for one account share a single fetch through pendingRequests.
 */
package com.ixsalin.Easyke.util

import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.ixsalin.Easyke.core.NetEaseException
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

object UserInfoCache {

    /**
     * Registered with the SDK in init. Each update overwrites the cached entry for its account,
     * and a null list is ignored.
     */
    object UserInfoUpdateObserver : Observer<List<NimUserInfo>> {
        override fun onEvent(t: List<NimUserInfo>?) {
            onUserInfoUpdate(t)
        }

        fun onUserInfoUpdate(list: List<NimUserInfo>?) {
            if (list != null) {
                for (info in list) {
                    userInfoMap.put(info.account, info)
                }
            }
        }
    }

    private val userInfoMap: ConcurrentMap<String, NimUserInfo>

    // Callbacks waiting for an in-flight fetch, keyed by account
    private val pendingRequests: ConcurrentMap<String, MutableList<RequestCallbackWrapper<NimUserInfo>>>

    /**
     * Runs on the object's first access, so the SDK must be usable by then. Passing true registers
     * the update observer.
     */
    init {
        userInfoMap = ConcurrentHashMap()
        pendingRequests = ConcurrentHashMap()

        val userService = NIMSDK.getUserService()

        val allUserInfo = userService.allUserInfo
        if (allUserInfo != null) {
            for (uInfo in allUserInfo) {
                userInfoMap.put(uInfo.account, uInfo)
            }
        }

        val userServiceObserve = NIMSDK.getUserServiceObserve()
        userServiceObserve.observeUserInfoUpdate(UserInfoUpdateObserver, true)
    }

    fun getUserInfo(account: String): NimUserInfo? {
        var userInfo: NimUserInfo? = userInfoMap.get(account)
        // A hit in the SDK's local store is copied into the map, so later lookups skip the SDK
        // call.
        userInfo = userInfo ?: NIMSDK.getUserService().getUserInfo(account)?.also { userInfoMap.put(account, it) }

        // The caller still gets null. The fetch only fills the map for a later call, since no
        // callback is passed.
        if (userInfo == null) {
            enqueueUserInfoRequest(account)
        }
        return userInfo
    }

    fun getUserInfoSingle(account: String): Single<NimUserInfo> {
        // Nothing is looked up until subscription, and each subscription repeats the lookup.
        return Single.create(UserInfoOnSubscribe(account))
    }

    fun getAvatarUrl(account: String): String? {
        return getUserInfo(account)?.avatar
    }

    // Only the first request for an account starts a fetch; later ones just wait for its result
    @Synchronized
    private fun enqueueUserInfoRequest(account: String, callback: RequestCallbackWrapper<NimUserInfo>? = null) {
        if (pendingRequests.containsKey(account)) {
            callback?.also { pendingRequests[account]?.add(it) }
        } else {
            // The list is created even without a callback, so the entry marks a fetch as in
            // flight.
            pendingRequests.put(account, callback?.let { mutableListOf(it) } ?: mutableListOf())
            val infoRequest = NIMSDK.getUserService().fetchUserInfo(listOf(account))
            infoRequest.setCallback(object : RequestCallbackWrapper<List<NimUserInfo>>() {
                override fun onResult(code: Int, result: List<NimUserInfo>?, exception: Throwable?) {
                    if (result != null && result.isNotEmpty()) {
                        // Stores the list's last entry but hands waiters its first. Only one
                        // account is requested, so a one-item list gives both the same user.
                        userInfoMap.put(account, result.last())
                    }
                    // Every waiter receives the same code and exception, with a null result when
                    // nothing came back. The entry is removed first, under the enqueue lock, so the
                    // next miss starts a new fetch and no waiter joins a list already notified.
                    synchronized(this@UserInfoCache) { pendingRequests.remove(account) }
                        ?.forEach { it.onResult(code, result?.firstOrNull(), exception) }
                }
            })
        }
    }

    class UserInfoOnSubscribe(private val account: String) : SingleOnSubscribe<NimUserInfo> {
        override fun subscribe(emitter: SingleEmitter<NimUserInfo>) {
            // Uses the same lookup order as getUserInfo. A hit emits at once without touching
            // pendingRequests.
            userInfoMap.get(account).let {
                it ?: NIMSDK.getUserService().getUserInfo(account)?.also { userInfoMap.put(account, it) }
            }?.also {
                emitter.onSuccess(it)
            } ?: let {
                // On a miss the emitter waits on the shared fetch. A result emits success;
                // otherwise the exception is emitted; failing both, a NetEaseException with the
                // returned code.
                enqueueUserInfoRequest(account, object : RequestCallbackWrapper<NimUserInfo>() {
                    override fun onResult(code: Int, result: NimUserInfo?, exception: Throwable?) {
                        if (result != null) {
                            emitter.onSuccess(result)
                        } else if (exception != null) {
                            emitter.onError(exception)
                        } else {
                            emitter.onError(NetEaseException(code))
                        }
                    }
                })
            }
        }
    }
}
