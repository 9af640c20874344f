package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.ixsalin.Easyke.ui.data.Session

import io.reactivex.Observable
import io.reactivex.functions.Function

object P2pParentIdLoader : Function<Pair<Unit, Session>, Observable<Long>> {
    override fun apply(it: Pair<Unit, Session>): Observable<Long> =
        when (it.second.type) {
            // The P2P session id is the peer account, so "77-parent" gives 77. A non-numeric
            // prefix throws.
            SessionTypeEnum.P2P -> Observable.just(it.second.id.split("-").first().toLong())
            else -> Observable.empty()
        }
}
