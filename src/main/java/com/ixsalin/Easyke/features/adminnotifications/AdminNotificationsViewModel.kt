/*
 * Holds the admin notification list state. PaginatedState turns refresh and load-more signals into
 * repository page queries, and its list, loading and error outputs are pushed into relays that the
 * fragment observes. Custom push notifications aimed at admin notifications also feed the refresh
 * relay. Marking an item as read sends an update only for unread items and swaps the returned
 * notification into the current list. Every subscription is added to disposables.
 */
package com.ixsalin.Easyke.features.adminnotifications

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.netease.nimlib.sdk.NIMSDK
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.util.observeCustomNotifications
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.util.PaginatedState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import javax.inject.Inject

class AdminNotificationsViewModel @Inject constructor(repository: AdminNotificationRepository) : BaseViewModel() {
    private val refreshRelay = PublishRelay.create<Unit>()
    private val loadMoreRelay = PublishRelay.create<Unit>()

    /**
     * The BehaviorRelay keeps the latest list, so a view that subscribes later receives it at
     * once, and the mark-as-read path can read it through withLatestFrom.
     */
    private val elementsRelay = BehaviorRelay.create<List<Notification>>()
    val elements: Observable<List<Notification>> get() = elementsRelay

    private val isLoadingRelay = BehaviorRelay.create<Pair<Int, Boolean>>()
    val isLoading: Observable<Pair<Int, Boolean>> get() = isLoadingRelay

    private val markAsReadRelay: PublishRelay<Notification> = PublishRelay.create()

    init {
        PaginatedState.Factory.create(
                requestParams = Observable.just(Unit),
                request = { page, _ -> repository.query(page) },
                refreshTrigger = refreshRelay,
                nextPageTrigger = loadMoreRelay
        )
                .run {
                    isLoading.subscribe(isLoadingRelay).addTo(disposables)
                    error.subscribe(errorRelay).addTo(disposables)
                    elements.subscribe(elementsRelay).addTo(disposables)
                }

        // Reload from the first page when an admin notification push arrives
        NIMSDK.getMsgServiceObserve()
                .observeCustomNotifications()
                .filter { it.pushPayload != null && it.pushPayload["target_type"] == "admin_notification" }
                .map { Unit }
                .subscribe(refreshRelay)
                .addTo(disposables)

        // Already-read items are dropped, so tapping them sends no request. A failed update is
        // swallowed by onErrorResumeNext and leaves the list unchanged. An update that finishes
        // before any list has been emitted is discarded by withLatestFrom.
        markAsReadRelay
                .filter { !it.isRead }
                .flatMap { repository.update(it.id, AdminNotificationApi.UpdateRequest())
                        .onErrorResumeNext(Observable.empty())
                        .observeOn(AndroidSchedulers.mainThread())
                }
                // Replace the updated notification in the current list
                .withLatestFrom(elementsRelay) { notification, elements ->
                    val index = elements.indexOfFirst { it.id == notification.id }
                    // If no element has this id, the current list is re-emitted unchanged.
                    // Otherwise a copy is emitted with that slot replaced. For example, id 7 at
                    // index 2 yields a new list whose element 2 is the server's copy.
                    if (index == -1) elements else elements.toMutableList().apply { set(index, notification) }
                }
                .subscribe(elementsRelay)
                .addTo(disposables)
    }

    fun refresh() {
        refreshRelay.accept(Unit)
    }

    fun loadMore() {
        loadMoreRelay.accept(Unit)
    }

    fun markAsRead(notification: Notification) {
        markAsReadRelay.accept(notification)
    }
}
