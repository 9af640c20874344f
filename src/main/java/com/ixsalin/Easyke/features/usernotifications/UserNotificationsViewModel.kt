/*
 * Drives a paged notification list through relays: public methods feed input relays, a paginator
 * turns the triggers and the current user id into elements, loading state and errors, and behavior
 * relays replay the latest of each to the view. Matching custom push notifications force a reload
 * from page one, and marking as read swaps the server's returned notification into the list. Every
 * subscription is tied to the inherited disposables.
 */
package com.ixsalin.Easyke.features.usernotifications

import com.seldario.None
import com.seldario.Option
import com.seldario.rx.unwrapSome
import com.seldario.toOptional
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.netease.nimlib.sdk.NIMSDK
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.util.observeCustomNotifications
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.User
import com.ixsalin.Easyke.util.PaginatedState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import io.realm.Realm
import javax.inject.Inject

class UserNotificationsViewModel @Inject constructor(
    repository: UserNotificationRepository,
    realm: Realm
) : BaseViewModel() {
    private val reloadFromFirstPageInput = PublishRelay.create<Unit>()
    private val loadNextPageInput = PublishRelay.create<Unit>()

    /**
     * Written both by the paginator and by the mark-as-read chain, which reads its latest value to
     * patch one item.
     */
    private val elements = BehaviorRelay.create<List<Notification>>()
    private val isLoading = BehaviorRelay.create<Pair<Int, Boolean>>()

    private val markAsReadInput = PublishRelay.create<Notification>()
    /**
     * Starts as None, so the paginator and the mark-as-read filter see no user until setUserId is
     * called.
     */
    private val userId = BehaviorRelay.createDefault<Option<Long>>(None)
    private val title = BehaviorRelay.create<String>()

    init {
        val paginator = PaginatedState.Factory.create(
            requestParams = userId,
            request = { page, id ->
                repository.query(page, id.unwrap())
            },
            nextPageTrigger = loadNextPageInput,
            refreshTrigger = reloadFromFirstPageInput
        )

        paginator.isLoading
            .subscribe(this.isLoading)
            .addTo(disposables)

        paginator.error
            .subscribe(errorRelay)
            .addTo(disposables)

        paginator.elements
            .subscribe(this.elements)
            .addTo(disposables)

        // Each custom notification whose payload targets user notifications becomes a Unit reload
        // signal; the empty map exists only to produce that Unit.
        NIMSDK.getMsgServiceObserve().observeCustomNotifications()
            .filter {
                it.pushPayload != null &&
                        it.pushPayload["target_type"] == "user_notification"
            }
            .map {
            }
            .subscribe(reloadFromFirstPageInput)
            .addTo(disposables)

        // The title comes from the locally stored user's nickname; when no user with that id
        // exists or the nickname is null, nothing is emitted and the previous title stays.
        userId
            .unwrapSome()
            .map { id ->
                realm.where(User::class.java)
                    .equalTo("id", id)
                    .findFirst()
                    ?.nickname
                    .toOptional()
            }
            .unwrapSome()
            .subscribe(this.title)
            .addTo(disposables)

        // Only unread notifications are marked, and only while no user id is set
        markAsReadInput
            .withLatestFrom(userId)
            .filter { (notification, id) ->
                !notification.isRead && id == None
            }
            .flatMap { (notification, id) ->
                repository.update(
                    id = notification.id,
                    request = UserNotificationApi.UpdateRequest()
                )
                    .onErrorResumeNext(Observable.empty())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .withLatestFrom(elements) { notification, elements ->
                val position = elements.indexOfFirst { it.id == notification.id }
                // Example: if the updated notification's id sits at index 2 of a 5-item list, a
                // copy with index 2 replaced is emitted; a failed update emits nothing earlier in
                // the chain, so the list is left untouched.
                if (position != -1) {
                    elements.toMutableList()
                        .apply {
                            set(position, notification)
                        }
                } else {
                    // An id that is no longer in the list re-emits the current list unchanged.
                    elements
                }
            }
            .subscribe(this.elements)
            .addTo(disposables)
    }

    fun reload() {
        reloadFromFirstPageInput.accept(Unit)
    }

    fun loadNextPage() {
        loadNextPageInput.accept(Unit)
    }

    fun getElements(): Observable<List<Notification>> {
        return elements
    }

    fun getIsLoading(): Observable<Pair<Int, Boolean>> {
        return isLoading
    }

    fun getTitle(): Observable<String> = title

    /**
     * Takes effect only once elements has a value, since withLatestFrom drops input that arrives
     * before it.
     */
    fun markAsRead(notification: Notification) {
        markAsReadInput.accept(notification)
    }

    fun setUserId(userId: Long) {
        this.userId.accept(userId.toOptional())
    }
}
