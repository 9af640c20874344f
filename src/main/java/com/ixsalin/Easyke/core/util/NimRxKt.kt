/*
 * Wraps callback-based and observer-based NIM SDK calls as RxJava Single, Completable and
 * Observable values. One-shot requests attach a callback that forwards the result into the
 * emitter. Event streams register an observer on subscription and pass the same object with false
 * in setCancellable, so disposing stops delivery. observeRecentContacts and observeTeamList keep
 * one mutable list per subscription, which the observer classes edit in place and re-emit. The
 * fetchMessages helpers read the local store first and pull from the server only for the shortfall
 * below limit.
 */
package com.ixsalin.Easyke.core.util

import android.util.Pair
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.lucene.LuceneService
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt
import com.netease.nimlib.sdk.nos.NosService
import com.netease.nimlib.sdk.search.model.MsgIndexRecord
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum
import com.ixsalin.Easyke.core.CompletableRequestCallback
import com.ixsalin.Easyke.core.Either
import com.ixsalin.Easyke.core.TransformingCallback
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AppUser
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.util.Date

/// Login
fun AuthService.login(appUser: AppUser): Single<LoginInfo> =
        Single.create { emitter ->
            login(LoginInfo(appUser.accId, appUser.token))
                    .setCallback(TransformingCallback.create(emitter))
        }

/**
 * Reads extServer as a flat JSON object of string keys and values and returns its target_user_id
 * entry. A null or blank extServer returns null, and so does a missing key. Malformed JSON makes
 * Gson throw instead.
 */
fun Team.getTargetUserId(): String? {
    val extServer = extServer

    if (extServer.isNullOrBlank().not()) {
        val map: Map<String, String> = Gson().fromJson(extServer, object : TypeToken<Map<String, String>>() {}.type)
        return map["target_user_id"]
    }

    return null
}

/// Sessions
fun MsgService.observeRecentContacts(): Observable<List<RecentContact>> {
    // Nothing is queried or registered until subscription, and each subscriber gets its own list
    // and its own observers.
    return Observable.defer {
        Observable.create<List<RecentContact>> { emitter ->
            val list = queryRecentContactsBlock().toMutableList()
            // The current recent contacts are sent first as the starting snapshot. Later emissions
            // come only from the observers below.
            emitter.onNext(list)

            // All three observers share this one list and emitter, mutate the list in place and
            // emit the same list object each time.
            val recentContactObserver = RecentContactObserver(list, emitter)
            val deletedObserver = RecentDeletedObserver(list, emitter)
            val statusObserver = MessageStatusObserver(list, emitter)

            NIMSDK.getMsgServiceObserve().observeRecentContact(recentContactObserver, true)
            NIMSDK.getMsgServiceObserve().observeRecentContactDeleted(deletedObserver, true)
            NIMSDK.getMsgServiceObserve().observeMsgStatus(statusObserver, true)

            // Disposal unregisters the same three observer objects that were registered, which is
            // why they are held in locals.
            emitter.setCancellable {
                NIMSDK.getMsgServiceObserve().observeRecentContact(recentContactObserver, false)
                NIMSDK.getMsgServiceObserve().observeRecentContactDeleted(deletedObserver, false)
                NIMSDK.getMsgServiceObserve().observeMsgStatus(statusObserver, false)
            }
        }
    }
}

/**
 * Same scheme as observeRecentContacts, applied to teams: an initial snapshot, then in-place edits
 * by the update and remove observers, both unregistered on dispose.
 */
fun TeamService.observeTeamList(): Observable<List<Team>> {
    return Observable.defer {
        Observable.create<List<Team>> { emitter ->
            val list = queryTeamListBlock().toMutableList()
            emitter.onNext(list)

            val updatedObserver = TeamUpdatedObserver(list, emitter)
            val removedObserver = TeamRemovedObserver(list, emitter)

            NIMSDK.getTeamServiceObserve().observeTeamUpdate(updatedObserver, true)
            NIMSDK.getTeamServiceObserve().observeTeamRemove(removedObserver, true)

            emitter.setCancellable {
                NIMSDK.getTeamServiceObserve().observeTeamUpdate(updatedObserver, false)
                NIMSDK.getTeamServiceObserve().observeTeamRemove(removedObserver, false)
            }
        }
    }
}


/// Upload
fun NosService.uploadFile(file: File, scene: String?): Single<String> =
        Single.create { emitter ->
            upload(file, scene).setCallback(TransformingCallback.create(emitter))
        }

/// User
fun UserService.updateUserInfo(vararg field: kotlin.Pair<UserInfoFieldEnum, Any>): Completable =
        Completable.create { emitter -> updateUserInfo(mapOf(*field)).setCallback(CompletableRequestCallback(emitter)) }

/// Either<Account, Team> Extension
fun RecentContact.matchesTarget(target: Either<Account, Team>) = target.fold(
        { sessionType == SessionTypeEnum.P2P && contactId == it.accId },
        { sessionType == SessionTypeEnum.Team && contactId == it.id })

/// Messaging
fun MsgServiceObserve.observeMessageStatus(): Observable<IMMessage> =
        Observable.create<IMMessage> { emitter ->
            val observer = Observer<IMMessage>(emitter::onNext)
            // create runs once per subscriber, so every subscription registers its own observer,
            // which forwards each status change to onNext. Nothing calls onComplete, so only
            // disposal ends the stream.
            observeMsgStatus(observer, true)

            emitter.setCancellable {
                observeMsgStatus(observer, false)
            }
        }

fun MsgServiceObserve.observeReceivedMessages(): Observable<List<IMMessage>> =
        Observable.create<List<IMMessage>> { emitter ->
            val observer = Observer<List<IMMessage>>(emitter::onNext)
            // Each received batch arrives as one list emission, not one emission per message.
            observeReceiveMessage(observer, true)

            emitter.setCancellable {
                observeReceiveMessage(observer, false)
            }
        }

fun MsgServiceObserve.observeRevokedMessages(): Observable<RevokeMsgNotification> =
        Observable.create<RevokeMsgNotification> { emitter ->
            val observer = Observer<RevokeMsgNotification>(emitter::onNext)
            // One emission per revoke notification, forwarded unchanged.
            observeRevokeMessage(observer, true)

            emitter.setCancellable {
                observeRevokeMessage(observer, false)
            }
        }

fun MsgServiceObserve.observeMessageReceipts(): Observable<List<MessageReceipt>> =
        Observable.create<List<MessageReceipt>> { emitter ->
            val observer = Observer<List<MessageReceipt>>(emitter::onNext)
            // Receipts are forwarded in the batches the observer receives them.
            observeMessageReceipt(observer, true)

            emitter.setCancellable {
                observeMessageReceipt(observer, false)
            }
        }

fun MsgServiceObserve.observeTeamMessageReceipts(): Observable<List<TeamMessageReceipt>> =
        Observable.create<List<TeamMessageReceipt>> { emitter ->
            val observer = Observer<List<TeamMessageReceipt>>(emitter::onNext)
            // Same register and unregister pattern, for team receipts.
            observeTeamMessageReceipt(observer, true)

            emitter.setCancellable {
                observeTeamMessageReceipt(observer, false)
            }
        }

fun MsgServiceObserve.observeCustomNotifications(): Observable<CustomNotification> =
        Observable.create<CustomNotification> { emitter ->
            val observer = Observer<CustomNotification>(emitter::onNext)
            // Each custom notification is one emission. Unregistering on dispose uses the same
            // observer object.
            observeCustomNotification(observer, true)

            emitter.setCancellable {
                observeCustomNotification(observer, false)
            }
        }

/**
 * Completion or error is signalled through CompletableRequestCallback.
 */
fun MsgService.revokeMessage(message: IMMessage): Completable =
        Completable.create { emitter -> revokeMessage(message).setCallback(CompletableRequestCallback(emitter)) }

/**
 * time and limit pass straight to queryMessageList. fetchLatestMessages calls this with time 0.
 */
fun MsgService.fetchLocalMessages(
        sessionId: String,
        sessionType: SessionTypeEnum,
        time: Long,
        limit: Int
): Single<List<IMMessage>> =
        Single.create { emitter ->
            queryMessageList(sessionId, sessionType, time, limit).setCallback(TransformingCallback.create(emitter))
        }

/**
 * The parameter order differs from the SDK call. Here asc comes before limit, but it is passed on
 * after limit.
 */
fun MsgService.queryMessageListEx(
        anchor: IMMessage,
        direction: QueryDirectionEnum,
        asc: Boolean,
        limit: Int
): Single<List<IMMessage>> =
        Single.create { emitter ->
            queryMessageListEx(anchor, direction, limit, asc).setCallback(TransformingCallback.create(emitter))
        }

/**
 * persist passes through to pullMessageHistory. Every caller in this file passes true.
 */
fun MsgService.pullRemoteMessages(anchor: IMMessage, limit: Int, persist: Boolean): Single<List<IMMessage>> =
        Single.create { emitter ->
            pullMessageHistory(anchor, limit, persist).setCallback(TransformingCallback.create(emitter))
        }

fun MsgService.pullRemoteMessagesEx(
        anchor: IMMessage,
        time: Long,
        limit: Int,
        direction: QueryDirectionEnum,
        persist: Boolean
): Single<List<IMMessage>> =
        Single.create { emitter ->
            pullMessageHistoryEx(anchor, time, limit, direction, persist).setCallback(TransformingCallback.create(emitter))
        }

/**
 * Scans a blocking snapshot of recent contacts, matching both sessionType and contactId. A session
 * with no recent entry counts as 0 unread.
 */
fun MsgService.getUnreadCount(sessionId: String, sessionType: SessionTypeEnum) =
        queryRecentContactsBlock().find { it.sessionType == sessionType && it.contactId == sessionId }?.unreadCount
                ?: 0

/**
 * Example: with limit 20 and 12 local messages, 8 more are pulled from the server, and the result
 * holds the 12 local messages followed by the remote ones. With 20 or more local messages, no
 * remote call is made.
 */
fun MsgService.fetchLatestMessages(sessionId: String, sessionType: SessionTypeEnum, limit: Int): Single<List<IMMessage>> {
    return fetchLocalMessages(sessionId, sessionType, 0, limit)
            .flatMap { localMessages ->
                if (localMessages.size < limit) {
                    // The anchor is the last local message. When the store had none, it is an
                    // empty message stamped with the current time, so the pull starts from now.
                    pullRemoteMessages(
                            localMessages.lastOrNull() ?: MessageBuilder
                                    .createEmptyMessage(sessionId, sessionType, Date().time),
                            limit - localMessages.size,
                            true
                    ).map {
                        // A fresh mutable copy is made so the local result list is not altered.
                        // Remote messages are appended after the local ones in the order they were
                        // returned.
                        localMessages.toMutableList().apply {
                            addAll(it)
                        }
                    }
                } else {
                    Single.just(localMessages)
                }
            }
}

/**
 * The local query runs towards older messages with asc false, and a remote top-up is anchored on
 * the last local message, or on beforeMessage itself when none are local. Example: with limit 30
 * and 0 local messages, all 30 are requested from the server starting at beforeMessage.
 */
fun MsgService.fetchMessagesBefore(beforeMessage: IMMessage, limit: Int): Single<List<IMMessage>> {
    return queryMessageListEx(beforeMessage, QueryDirectionEnum.QUERY_OLD, false, limit)
            .flatMap { localMessages ->
                if (localMessages.size < limit) {
                    pullRemoteMessages(
                            localMessages.lastOrNull() ?: beforeMessage,
                            limit - localMessages.size,
                            true
                    ).map {
                        localMessages.toMutableList().apply {
                            addAll(it)
                        }
                    }
                } else {
                    // The local page already filled limit, so the server is not called.
                    Single.just(localMessages)
                }
            }
}

/**
 * Same top-up as fetchMessagesBefore, but towards newer messages. The remote pull starts from the
 * newest local message, or from afterMessage when there is none, with Long.MAX_VALUE as the time
 * bound. The combined list is reversed as a whole before it is returned.
 */
fun MsgService.fetchMessagesAfter(afterMessage: IMMessage, limit: Int): Single<List<IMMessage>> {
    return queryMessageListEx(afterMessage, QueryDirectionEnum.QUERY_NEW, true, limit)
            .flatMap { localMessages ->
                if (localMessages.size < limit) {
                    pullRemoteMessagesEx(
                            localMessages.lastOrNull() ?: afterMessage,
                            Long.MAX_VALUE,
                            limit - localMessages.size,
                            QueryDirectionEnum.QUERY_NEW,
                            true
                    ).map {
                        // Concatenation happens before the reversal below, so the remote messages
                        // end up at the front of the returned list.
                        localMessages.toMutableList().apply {
                            addAll(it)
                        }
                    }
                } else {
                    Single.just(localMessages)
                }
            }
            .map { it.reversed() }
}

// Imports the message's session into the recent contacts if it is not listed yet.
fun MsgService.ensureRecentSession(message: IMMessage) {
    // Returns at once; the lookup and any import happen later, inside the callback.
    queryRecentContacts().setCallback(object : RequestCallback<List<RecentContact>> {
        override fun onSuccess(param: List<RecentContact>) {
            param.find {
                it.sessionType == message.sessionType && it.contactId == message.sessionId
            }.also {
                // Only when no entry matches both sessionType and sessionId is the session
                // imported, as a single android.util.Pair of id and type.
                if (it == null) {
                    importRecentSessions(listOf(Pair(message.sessionId, message.sessionType)))
                }
            }

        }

        override fun onFailed(code: Int) {

        }

        override fun onException(exception: Throwable) {

        }
    })
}

/// Team
fun TeamService.queryTeam(teamId: String): Single<Team> = Single.create { emitter ->
    queryTeam(teamId).setCallback(TransformingCallback.create(emitter))
}

fun TeamService.queryTeamMembers(teamId: String): Single<List<TeamMember>> = Single.create { emitter ->
    queryMemberList(teamId).setCallback(TransformingCallback.create(emitter))
}

/**
 * The transform turns a null search result into an empty list, so subscribers receive a list
 * rather than null.
 */
fun LuceneService.searchAllSessions(query: String): Single<List<MsgIndexRecord>> =
        Single.create { emitter ->
            searchAllSession(query, -1).setCallback(
                    TransformingCallback<List<MsgIndexRecord>, List<MsgIndexRecord>>(emitter) {
                        it ?: emptyList()
                    }
            )
        }

/**
 * The argument order differs from searchSession, which takes sessionType before sessionId.
 */
fun LuceneService.searchSessionMessages(
        query: String,
        sessionId: String,
        sessionType: SessionTypeEnum
): Single<List<MsgIndexRecord>> = Single.create { emitter ->
    searchSession(query, sessionType, sessionId).setCallback(TransformingCallback.create(emitter))
}
