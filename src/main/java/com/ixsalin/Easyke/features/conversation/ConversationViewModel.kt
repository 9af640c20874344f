/*
 * Drives one chat screen by feeding each public call into an Rx relay and building the message
 * list from there. The messageUpdate relay holds the list. Nearly every stream takes its latest
 * value with withLatestFrom, runs a mapper, and pushes the result back into it, so all list
 * changes pass through that one relay. The current session from updateSession feeds sends, the
 * title, the first load and the unread count. Paged fetches are gated by loadingStatus and the
 * hasMore flags, and the UI has to reopen that gate with markLoaded.
 */
package com.ixsalin.Easyke.features.conversation

import com.seldario.rx.unwrapSome
import com.seldario.toOptional
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.TeamService
import com.ixsalin.Easyke.CustomAttachment
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.fetchMessagesAfter
import com.ixsalin.Easyke.core.util.fetchMessagesBefore
import com.ixsalin.Easyke.core.util.observeMessageReceipts
import com.ixsalin.Easyke.core.util.observeMessageStatus
import com.ixsalin.Easyke.core.util.observeReceivedMessages
import com.ixsalin.Easyke.core.util.observeRevokedMessages
import com.ixsalin.Easyke.core.util.observeTeamMessageReceipts
import com.ixsalin.Easyke.features.adminratings.AdminRatingApi
import com.ixsalin.Easyke.features.adminratings.AdminRatingRepository
import com.ixsalin.Easyke.ui.data.MessageList
import com.ixsalin.Easyke.ui.data.Session
import com.ixsalin.Easyke.util.MessageFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import io.realm.Realm
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Every subscription is set up in init and added to disposables, so the streams live until
 * BaseViewModel disposes them.
 */
class ConversationViewModel @Inject constructor(
    userManager: SessionManager,
    msgService: MsgService,
    msgServiceObserver: MsgServiceObserve,
    teamService: TeamService,
    adminRatingRepository: AdminRatingRepository,
    realm: Realm
) : BaseViewModel() {

    /**
     * isLoading is true for every value except LOADED.
     */
    enum class LoadingStatus {
        /**
         * The default INITIAL_LOADING therefore blocks both paged fetches until markLoaded is
         * first called.
         */
        INITIAL_LOADING, LOADED, FORWARD_LOADING, BACKWARD_LOADING;

        val isLoading: Boolean
            get() = this != LOADED
    }

    /**
     * Being a BehaviorRelay, it keeps the last session for the withLatestFrom calls below. Until a
     * session arrives, text, file and audio sends, status updates and fetch requests are all
     * dropped.
     */
    private val sessionInput = BehaviorRelay.create<Session>()
    private val textInput = PublishRelay.create<String>()
    private val audioInput = PublishRelay.create<Pair<File, Long>>()
    private val fileInput = PublishRelay.create<File>()
    private val messageInput = PublishRelay.create<IMMessage>()
    private val fetchForwardMessagesInput = PublishRelay.create<Unit>()
    private val fetchBackwardMessagesInput = PublishRelay.create<Unit>()
    private val resendMessageInput = PublishRelay.create<IMMessage>()
    private val revokeMessageInput = PublishRelay.create<IMMessage>()
    private val parentUpdateRequestInput = PublishRelay.create<Unit>()
    private val userNotificationsRequestInput = PublishRelay.create<Unit>()
    private val downloadAttachmentInput = PublishRelay.create<IMMessage>()
    /**
     * The Triple holds the rating id, the rating and the review, in that order.
     */
    private val completeRatingInput = PublishRelay.create<Triple<Long, Int, String>>()

    private val requestRatingInput = PublishRelay.create<Unit>()

    /**
     * The relay has no default value, so any stream combined withLatestFrom(messageUpdate) drops
     * its events until the first load has emitted a list.
     */
    private val messageUpdate = BehaviorRelay.create<MessageList>()
    internal val loadingStatus = BehaviorRelay.createDefault(LoadingStatus.INITIAL_LOADING)
    /**
     * Both flags start true and turn false once a fetch in that direction returns an empty page.
     */
    internal val hasMoreForward = BehaviorRelay.createDefault(true)
    internal val hasMoreBackward = BehaviorRelay.createDefault(true)
    private val title = BehaviorRelay.create<String>()
    private val unreadMessagesCount = BehaviorRelay.createDefault(0)

    val parentUpdates: Observable<Long>
    val userNotifications: Observable<Long>

    val messages: Observable<MessageList>
        get() = messageUpdate

    val titles: Observable<String>
        get() = title

    // Capped so the badge never shows more than 100
    val unreadCount: Int
        get() = Math.min(100, unreadMessagesCount.value!!)

    init {
        // This throws IllegalStateException when no user is present at construction.
        val user = checkNotNull(userManager.appUser)

        // Text, file and audio are turned into messages using the current session, while
        // sendMessage passes ready messages straight in. Each message is handed to
        // SendMessageConsumer before the list is read. A send made before the first list still
        // goes to SendMessageConsumer, but it does not reach the list.
        Observable.merge(
            textInput.withLatestFrom(sessionInput, TextSendCombiner(user)),
            fileInput.withLatestFrom(sessionInput) { file, session ->
                MessageFactory(user.accId, session.id, session.type).createFileMessage(file, file.name)
            },
            audioInput.withLatestFrom(sessionInput, AudioSendCombiner(user)),
            messageInput)
            .doOnNext(SendMessageConsumer(msgService))
            .withLatestFrom(messageUpdate)
            .map(WithMessageMapper)
            .subscribe(messageUpdate)
            .addTo(disposables)

        // Status changes are kept only when they belong to the current session. The changed
        // message is then combined with the list.
        msgServiceObserver.observeMessageStatus()
            .withLatestFrom(sessionInput)
            .filter { (message, session) -> message.sessionId == session.id }
            .map { it.first }
            .withLatestFrom(messageUpdate)
            .map(WithMessageMapper)
            .subscribe(messageUpdate)
            .addTo(disposables)

        // A batch is used only if at least one message in it belongs to this session, and only
        // those messages are kept. For example, a batch of three with one message for this chat
        // passes just that one.
        msgServiceObserver.observeReceivedMessages()
            .withLatestFrom(sessionInput)
            .filter { (receivedMessages, session) -> receivedMessages.any { it.sessionId == session.id } }
            // Shown while the chat is open, so they are read.
            .doOnNext { (_, session) -> msgService.clearUnreadCount(session.id, session.type) }
            .map { (receivedMessages, session) -> receivedMessages.filter { it.sessionId == session.id } }
            .withLatestFrom(messageUpdate)
            .map(MessageListWithMessagesMapper())
            .subscribe(messageUpdate)
            .addTo(disposables)

        // Receipts are not filtered by session. Each one is combined with the current list.
        msgServiceObserver.observeMessageReceipts()
            .withLatestFrom(messageUpdate)
            .map(MessageReceiptMapper())
            .subscribe(messageUpdate)
            .addTo(disposables)

        msgServiceObserver.observeTeamMessageReceipts()
            .withLatestFrom(messageUpdate)
            .map(TeamMessageReceiptMapper())
            .subscribe(messageUpdate)
            .addTo(disposables)

        // The message is resent with the flag set to true, and the list is not changed here.
        resendMessageInput
            .subscribe { msgService.sendMessage(it, true) }
            .addTo(disposables)

        // flatMap lets RevokeMessageFunction emit any number of results. Each result is combined
        // with the list and replaced through ReplaceMessageMapper.
        revokeMessageInput
            .flatMap(RevokeMessageFunction(this, msgService))
            .withLatestFrom(messageUpdate)
            .map(ReplaceMessageMapper(user, teamService, realm, msgService))
            .subscribe(messageUpdate)
            .addTo(disposables)

        downloadAttachmentInput
            .subscribe { msgService.downloadAttachment(it, true) }
            .addTo(disposables)

        // flatMap is used here, so RevokeReplaceMapper can emit any number of lists for each
        // revoked message.
        msgServiceObserver.observeRevokedMessages()
            .withLatestFrom(messageUpdate)
            .flatMap(RevokeReplaceMapper(user, teamService, realm, msgService))
            .subscribe(messageUpdate)
            .addTo(disposables)

        // The list runs newest first. A forward fetch (older messages) needs more history, an idle
        // status and a non-empty list, whose last message is the anchor. Requests within one
        // second collapse into the first. The status is not set back to LOADED here, so later
        // fetches are filtered out until markLoaded is called, including after an error.
        fetchForwardMessagesInput
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .withLatestFrom(hasMoreForward)
            .filter { it.second }
            .withLatestFrom(loadingStatus)
            .filter { !it.second.isLoading }
            .withLatestFrom(messageUpdate)
            .map { it.second.messages.lastOrNull().toOptional() }
            .unwrapSome()
            .flatMap { anchor ->
                loadingStatus.accept(LoadingStatus.FORWARD_LOADING)
                // Pages are 20 messages long. Only an empty page turns hasMoreForward false, so a
                // short page still allows another request.
                msgService.fetchMessagesBefore(anchor, 20).toObservable()
                    .doOnNext { hasMoreForward.accept(it.isNotEmpty()) }
                    .doOnError(errorRelay::accept)
                    .onErrorResumeNext(Observable.empty())
            }
            .withLatestFrom(messageUpdate)
            .map(AppendMessagesMapper)
            .subscribe(messageUpdate)
            .addTo(disposables)

        // Same rules as the forward fetch, anchored on the first message for newer ones.
        fetchBackwardMessagesInput
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .withLatestFrom(hasMoreBackward)
            .filter { it.second }
            .withLatestFrom(loadingStatus)
            .filter { !it.second.isLoading }
            .withLatestFrom(messageUpdate)
            .map { it.second.messages.firstOrNull().toOptional() }
            .unwrapSome()
            .flatMap { anchor ->
                loadingStatus.accept(LoadingStatus.BACKWARD_LOADING)
                // The same rules apply here: 20 per page, and an empty page ends backward paging.
                msgService.fetchMessagesAfter(anchor, 20).toObservable()
                    .doOnNext { hasMoreBackward.accept(it.isNotEmpty()) }
                    .doOnError(errorRelay::accept)
                    .onErrorResumeNext(Observable.empty())
            }
            .withLatestFrom(messageUpdate)
            .map(PrependMessagesMapper)
            .subscribe(messageUpdate)
            .addTo(disposables)

        // The title is updated only when SessionTitleMapper gives a present value. Otherwise the
        // previous title stays.
        sessionInput
            .map(SessionTitleMapper(realm, teamService))
            .unwrapSome()
            .subscribe(title)
            .addTo(disposables)

        // switchMap drops a pending load when a new session arrives, so only the latest session's
        // messages are shown. Unread counts are cleared only after the load succeeds. A failed
        // load emits nothing, which leaves messageUpdate empty.
        sessionInput
            .switchMap { session ->
                AnchorMessagesLoader(msgService).apply(session).toObservable()
                    .doOnNext { msgService.clearUnreadCount(session.id, session.type) }
                    .onErrorResumeNext(Observable.empty())
            }
            .subscribe(messageUpdate)
            .addTo(disposables)

        // Nothing here subscribes to this stream, so requests count only while the UI is
        // subscribed. The P2P loader is deferred, so it runs only when the merge is subscribed,
        // and it runs alongside the team loader.
        parentUpdates = parentUpdateRequestInput
            .withLatestFrom(sessionInput)
            .flatMap { pair ->
                Observable.merge(TeamParentIdLoader(teamService).apply(pair), Observable.defer { P2pParentIdLoader.apply(pair) })
                    .onErrorResumeNext(Observable.empty())
            }

        // This emits the session's userId and stays silent when it is null.
        userNotifications = userNotificationsRequestInput
            .withLatestFrom(sessionInput)
            .flatMap { (_, session) ->
                val userId = session.userId
                if (userId != null) {
                    Observable.just(userId)
                } else {
                    Observable.empty()
                }
            }

        // Errors go to errorRelay and are swallowed inside the flatMap, so one failed update does
        // not end the stream for later ratings.
        completeRatingInput
            .flatMap { (id, rating, review) ->
                adminRatingRepository.update(id, AdminRatingApi.UpdateRequest(rating, review))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(errorRelay::accept)
                    .onErrorResumeNext(Observable.empty())
            }
            .subscribe()
            .addTo(disposables)

        // Only team sessions can request a rating.
        requestRatingInput
            .withLatestFrom(sessionInput)
            .filter(TeamSessionPredicate)
            .flatMap(TeamParentPairLoader(teamService))
            .flatMap {
                // The pair from TeamParentPairLoader gives both arguments of PostRequest. Failures
                // are reported and swallowed in the same way as for updates.
                adminRatingRepository.post(AdminRatingApi.PostRequest(it.first, it.second))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(errorRelay::accept)
                    .onErrorResumeNext(Observable.empty())
            }
            .subscribe()
            .addTo(disposables)

        // The total unread count is read from msgService once per session change, and it is not
        // refreshed when messages arrive.
        sessionInput
            .map { msgService.totalUnreadCount }
            .subscribe(unreadMessagesCount)
            .addTo(disposables)
    }

    /**
     * This must be called before any send or fetch has an effect. Each call reloads the messages
     * and refreshes the title and the unread count.
     */
    fun updateSession(session: Session) {
        sessionInput.accept(session)
    }

    /**
     * The duration is passed along with the file as a pair to AudioSendCombiner.
     */
    fun sendAudio(file: File, duration: Long) {
        audioInput.accept(file to duration)
    }

    fun sendFile(file: File) {
        fileInput.accept(file)
    }

    fun sendText(text: String) {
        textInput.accept(text)
    }

    /**
     * Messages passed here skip the session lookup that text, file and audio sends need.
     */
    fun sendMessage(message: IMMessage) {
        messageInput.accept(message)
    }

    /**
     * This requests newer messages, anchored on the first message in the list.
     */
    fun fetchBackwardMessages() {
        fetchBackwardMessagesInput.accept(Unit)
    }

    /**
     * This requests older messages, anchored on the last message in the list.
     */
    fun fetchForwardMessages() {
        fetchForwardMessagesInput.accept(Unit)
    }

    fun resendMessage(message: IMMessage) {
        resendMessageInput.accept(message)
    }

    fun revokeMessage(message: IMMessage) {
        revokeMessageInput.accept(message)
    }

    fun downloadAttachment(message: IMMessage) {
        downloadAttachmentInput.accept(message)
    }

    fun requestParentUpdate() {
        parentUpdateRequestInput.accept(Unit)
    }

    fun requestUserNotifications() {
        userNotificationsRequestInput.accept(Unit)
    }

    fun completeRating(message: IMMessage, rating: Int, review: String) {
        // The attachment must be a CustomAttachment or this throws ClassCastException. Its
        // timestamp is the id passed to the rating update.
        completeRatingInput.accept(Triple((message.attachment as CustomAttachment).timestamp, rating, review))
    }

    /**
     * The request is ignored unless the current session passes TeamSessionPredicate.
     */
    fun requestRating() {
        requestRatingInput.accept(Unit)
    }

    /**
     * No other code sets the status back to LOADED. The UI must call this after the first load and
     * after each page, or every later fetch is filtered out.
     */
    fun markLoaded() {
        loadingStatus.accept(LoadingStatus.LOADED)
    }
}
