/*
 * Stores in Realm the unsent text of one chat session for an AppUser, with sessionType holding the
 * SessionTypeEnum int value. updateDraft stamps date again each time the text changes.
 */
package com.ixsalin.Easyke.models

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import io.realm.RealmObject

open class SessionDraft(
        var appUser: AppUser? = null,
        var sessionId: String = "",
        var sessionType: Int = SessionTypeEnum.P2P.value,
        var draft: String = "",
        var date: Long = System.currentTimeMillis()
): RealmObject() {
    fun updateDraft(draft: String) {
        this.draft = draft
        this.date = System.currentTimeMillis()
    }
}
