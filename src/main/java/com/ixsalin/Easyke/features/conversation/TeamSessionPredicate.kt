/*
 * Passes a trigger-and-session pair only when the session is a team session; the Unit part is
 * ignored.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.ixsalin.Easyke.ui.data.Session

import io.reactivex.functions.Predicate

object TeamSessionPredicate : Predicate<Pair<Unit, Session>> {
    override fun test(it: Pair<Unit, Session>): Boolean = it.second.type == SessionTypeEnum.Team
}
