/*
 * Assembles the rows of a session groups screen and two status flags, all wired once in the
 * constructor through Rx relays whose subscriptions go into disposables. Recent contacts and teams
 * from the NIM SDK are fetched only after login sync completes and are combined with the account's
 * target users and session drafts into one group item per target user. Depending on the account
 * type, a paginated list of parent updates or of notifications is appended after those items. The
 * public methods only push events into input relays. Mark-as-read events send an update request
 * and swap the returned element into the held list, which re-emits the sections.
 */
package com.ixsalin.Easyke.features.sessiongroups

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.team.model.Team
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.LoadState
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.observeRecentContacts
import com.ixsalin.Easyke.core.util.observeTeamList
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateApi
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateRepository
import com.ixsalin.Easyke.features.usernotifications.UserNotificationApi
import com.ixsalin.Easyke.features.usernotifications.UserNotificationRepository
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.ParentUpdate
import com.ixsalin.Easyke.ui.data.ListItem
import com.ixsalin.Easyke.ui.data.RecentSessionEntry
import com.ixsalin.Easyke.util.EventBus
import com.ixsalin.Easyke.util.LoginSyncObserver
import com.ixsalin.Easyke.util.PaginatedState
import com.ixsalin.Easyke.util.SyncState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class SessionGroupsViewModel
@Inject
constructor(
    userManager: SessionManager,
    parentUpdateRepository: ParentUpdateRepository,
    userNotificationRepository: UserNotificationRepository
) : BaseViewModel() {
    // Behavior relays replay their latest value, so a view that subscribes late still gets the
    // current sections and flags.
    private val sections = BehaviorRelay.create<List<ListItem>>()
    private val isLoading = BehaviorRelay.create<Boolean>()
    private val isFailure = BehaviorRelay.create<Boolean>()

    // Publish relays carry one-off events and keep no value; the init chains subscribe to them
    // before any public method can be called.
    private val reloadFromFirstPageInput = PublishRelay.create<Unit>()
    private val loadNextPageInput = PublishRelay.create<Unit>()
    private val notificationReadInput = PublishRelay.create<Notification>()
    private val parentUpdateReadInput = PublishRelay.create<ParentUpdate>()

    init {
        // Only SYNC_COMPLETED statuses pass, mapped to Unit, so this stream is just a trigger;
        // each completion starts another inner subscription through flatMap below.
        val loginSyncCompleted = LoginSyncObserver
            .getSyncStatusFlow()
            .filter { it == LoginSyncStatus.SYNC_COMPLETED }
            .map { }

        // startWith an empty list lets combineLatest emit before sync finishes, with no recent
        // contacts yet.
        val sessions =
            loginSyncCompleted
                .flatMap { NIMSDK.getMsgService().observeRecentContacts() }
                .startWith(listOf<RecentContact>())

        val teamList =
            loginSyncCompleted
                .flatMap { NIMSDK.getTeamService().observeTeamList() }
                .startWith(listOf<Team>())

        // Throws if account is null; only emissions flagged isLoaded pass.
        val targetUsers = userManager.account!!.targetUsers().asFlowable().filter { it.isLoaded }.map { it.toList() }

        val appUser = userManager.appUser!!

        // Mapped to Unit because the drafts are only a trigger: any draft change re-runs the
        // combine below, and its value is ignored there.
        val sessionDrafts = appUser.sessionDrafts!!.asFlowable().toObservable().map { }

        // combineLatest waits until all four sources have emitted once; teams and sessions are
        // seeded, so the first list waits on target users and drafts. Three target users yield
        // three group items.
        val sessionGroupItems =
            Observable
                .combineLatest(
                    targetUsers.toObservable(),
                    teamList,
                    sessions,
                    sessionDrafts,
                    Function4 { users, teams, recentContacts, _ ->
                        users.map {
                            ListItem.SessionGroupItem(
                                RecentSessionEntry(
                                    it,
                                    appUser,
                                    teams,
                                    recentContacts
                                )
                            )
                        }
                    }
                )

        when (appUser.accountIdentifier.accountType) {
            AccountType.ADMIN_USER -> {
                // Admin users see only the group items, with no paginated section.
                sessionGroupItems.subscribe(sections).addTo(disposables)
            }
            AccountType.PARENT -> {
                // The query lambda ignores its second argument and always passes null;
                // Observable.just(Unit) is passed as the first trigger alongside the reload and
                // next-page relays.
                val paginatorState =
                    PaginatedState.create(
                        Observable.just(Unit),
                        { page, _ -> parentUpdateRepository.query(page, null) },
                        reloadFromFirstPageInput,
                        loadNextPageInput
                    )

                // Seeded with an empty list so the combine below shows group items before the
                // first page arrives.
                val parentUpdates = BehaviorRelay.createDefault<List<ParentUpdate>>(listOf())

                paginatorState.elements
                    .subscribe(parentUpdates)
                    .addTo(disposables)

                // The update item always goes last: two group items give a three-element list.
                Observable.combineLatest(sessionGroupItems, parentUpdates, BiFunction { groupItems, updates ->
                    val items = groupItems.toMutableList<ListItem>()
                    items.add(ListItem.ParentUpdateItem(updates))

                    items
                }).subscribe(sections).addTo(disposables)

                parentUpdateReadInput
                    .flatMap {
                        parentUpdateRepository
                            .update(
                                it.id,
                                ParentUpdateApi.UpdateRequest()
                            ).onErrorResumeNext(Observable.empty<ParentUpdate>())
                            .observeOn(AndroidSchedulers.mainThread())
                    }
                    .withLatestFrom(parentUpdates, BiFunction { read, updates ->
                        val index = updates.indexOfFirst { it.id == read.id }
                        if (index != -1) {
                            updates.toMutableList().also { it[index] = read }
                        } else {
                            updates
                        }
                    })
                    .subscribe(parentUpdates)
                    .addTo(disposables)
            }
            // Same wiring as the parent branch, but over user notifications.
            AccountType.USER -> {
                val paginatorState =
                    PaginatedState.create(
                        Observable.just(Unit),
                        { page, _ -> userNotificationRepository.query(page, null) },
                        reloadFromFirstPageInput,
                        loadNextPageInput
                    )

                val notifications = BehaviorRelay.createDefault<List<Notification>>(listOf())

                paginatorState.elements
                    .subscribe(notifications)
                    .addTo(disposables)

                Observable.combineLatest(sessionGroupItems, notifications, BiFunction { groupItems, notificationList ->
                    val items = groupItems.toMutableList<ListItem>()
                    items.add(ListItem.NotificationItem(notificationList))

                    items
                }).subscribe(sections).addTo(disposables)

                notificationReadInput
                    .flatMap {
                        // Errors are swallowed the same way as for parent updates.
                        userNotificationRepository
                            .update(
                                it.id,
                                UserNotificationApi.UpdateRequest()
                            ).onErrorResumeNext(Observable.empty<Notification>())
                            .observeOn(AndroidSchedulers.mainThread())
                    }
                    .withLatestFrom(notifications, BiFunction { read, notificationList ->
                        val index = notificationList.indexOfFirst { it.id == read.id }
                        if (index != -1) {
                            notificationList.toMutableList().also { it[index] = read }
                        } else {
                            notificationList
                        }
                    })
                    .subscribe(notifications)
                    .addTo(disposables)
            }
        }

        // True only when there are no target users and the latest sync status is LOADING; nothing
        // emits until the first SyncState.Status event arrives. Non-empty target users give false.
        Observable
            .combineLatest(
                targetUsers.toObservable().map { it.isEmpty() },
                EventBus.observeEvents(SyncState.Status::class.java).map { it.status == LoadState.LOADING }
            ) { noTargetUsers: Boolean, syncLoading: Boolean -> noTargetUsers to syncLoading }
            .map { it.first && it.second }
            .subscribe(isLoading)
            .addTo(disposables)

        // Same pairing as the loading flag, but true when the latest sync status is ERROR.
        Observable
            .combineLatest(
                targetUsers.toObservable().map { it.isEmpty() },
                EventBus.observeEvents(SyncState.Status::class.java).map { it.status == LoadState.ERROR }
            ) { noTargetUsers: Boolean, syncFailed: Boolean -> noTargetUsers to syncFailed }
            .map { it.first && it.second }
            .subscribe(isFailure)
            .addTo(disposables)
    }

    fun getSections(): Observable<List<ListItem>> = sections

    // distinctUntilChanged keeps repeated identical flags from reaching observers.
    fun getIsLoading(): Observable<Boolean> = isLoading.distinctUntilChanged()

    fun getIsFailure(): Observable<Boolean> = isFailure.distinctUntilChanged()

    // Only the PARENT and USER branches subscribe to the paging inputs, so for admin users these
    // calls have no effect.
    fun reloadFromFirstPage() = reloadFromFirstPageInput.accept(Unit)

    fun loadNextPage() = loadNextPageInput.accept(Unit)

    // Only the USER branch listens to this input; for other account types the event is dropped.
    fun markNotificationAsRead(notification: Notification) = notificationReadInput.accept(notification)

    // Only the PARENT branch listens to this input.
    fun markParentUpdateAsRead(parentUpdate: ParentUpdate) = parentUpdateReadInput.accept(parentUpdate)
}
