package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.ixsalin.Easyke.ui.data.Session

import io.reactivex.Observable
import io.reactivex.functions.Function

object P2pParentIdLoader : Function<Pair<Unit, Session>, Observable<Long>> {
    override fun apply(it: Pair<Unit, Session>): Observable<Long> =
        when (it.second.type) {
            // The P2P session id is the peer account, so "parent-77" gives 77. A non-numeric
            // suffix throws.
            SessionTypeEnum.P2P -> Observable.just(it.second.id.split("-").last().toLong())
            else -> Observable.empty()
        }
}
