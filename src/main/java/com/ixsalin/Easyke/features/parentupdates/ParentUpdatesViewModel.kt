/*
 * Holds the paged list of updates for one parent screen and keeps it current through relays. A
 * PaginatedState built from parentId and the repository fills elements, isLoading and errorRelay,
 * and it is driven by refresh, loadMore and incoming custom notifications. markAsRead, delete and
 * insert each patch the latest emitted list in place rather than reloading it. delete does nothing
 * until setParentId has been called, while markAsRead acts only while no parent id is set.
 */
package com.ixsalin.Easyke.features.parentupdates

import com.seldario.None
import com.seldario.Option
import com.seldario.rx.unwrapSome
import com.seldario.toOptional
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.netease.nimlib.sdk.NIMSDK
import com.ixsalin.Easyke.util.PaginatedState
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.util.observeCustomNotifications
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.ParentUpdate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import io.realm.Realm
import javax.inject.Inject

class ParentUpdatesViewModel @Inject constructor(
  repository: ParentUpdateRepository,
  realm: Realm
) : BaseViewModel() {

  private val reloadFromFirstPageInput: PublishRelay<Unit> = PublishRelay.create()
  private val loadMoreInput: PublishRelay<Unit> = PublishRelay.create()

  /**
   * The single list the screen sees; PaginatedState and the three patch streams below all write
   * into it.
   */
  private val elements: BehaviorRelay<List<ParentUpdate>> = BehaviorRelay.create()
  private val isLoading: BehaviorRelay<Pair<Int, Boolean>> = BehaviorRelay.create()

  private val markAsReadInput: PublishRelay<ParentUpdate> = PublishRelay.create()
  private val parentUpdateInsertInput: PublishRelay<ParentUpdate> = PublishRelay.create()
  private val deleteInput: PublishRelay<ParentUpdate> = PublishRelay.create()

  /**
   * Starting at None gives withLatestFrom(parentId) a value from the start; without a default,
   * markAsRead and delete inputs would be dropped until setParentId.
   */
  private val parentId: BehaviorRelay<Option<Long>> = BehaviorRelay.createDefault(None)
  private val title: BehaviorRelay<String> = BehaviorRelay.create()

  init {
    // While no id is set, unwrap() passes null to repository.query.
    PaginatedState
      .create(parentId, { page, parentId -> repository.query(page, parentId.unwrap()) }, reloadFromFirstPageInput, loadMoreInput)
      .also {
        it.isLoading.subscribe(isLoading).addTo(disposables)
        it.error.subscribe(errorRelay).addTo(disposables)
        it.elements.subscribe(elements).addTo(disposables)
      }

    // Reload from the first page whenever a parent update notification arrives
    NIMSDK.getMsgServiceObserve()
      .observeCustomNotifications()
      .filter { it.pushPayload != null && it.pushPayload["target_type"] == "parent_update" }
      .map { Unit }
      .subscribe(reloadFromFirstPageInput).addTo(disposables)

    // Title emits only when an id is set and Realm holds a Parent with that id and a non-null
    // nickname; otherwise nothing is emitted.
    parentId
      .unwrapSome()
      .map {
        val parent = realm.where(Parent::class.java)
          .equalTo("id", it)
          .findFirst()
        parent?.nickname.toOptional()
      }
      .unwrapSome()
      .subscribe(title)
      .addTo(disposables)

    // Passes only unread updates, and only while parentId is still None.
    markAsReadInput.withLatestFrom(parentId)
      .filter { !it.first.isRead && it.second == None }
      .flatMap {
        // A failed request becomes empty, so the list stays unchanged and no error is reported.
        repository.update(it.first.id, ParentUpdateApi.UpdateRequest())
          .onErrorResumeNext(Observable.empty<ParentUpdate>())
          .observeOn(AndroidSchedulers.mainThread())
      }
      .withLatestFrom(elements) { read, elements ->
        val index = elements.indexOfFirst { it.id == read.id }

        // An update no longer in the list re-emits the list unchanged.
        if (index == -1) {
          elements
        } else {
          elements.toMutableList().also { it[index] = read }
        }
      }
      .subscribe(elements)
      .addTo(disposables)

    // Deletes are skipped while no parent id is set.
    deleteInput.withLatestFrom(parentId)
      .filter { it.second.unwrap() != null }
      .flatMap {
        // andThen emits the deleted item once the Completable finishes; errors go to errorRelay
        // and are then swallowed so later deletes still run.
        repository.delete(it.second.unwrap()!!, it.first.id)
          .observeOn(AndroidSchedulers.mainThread())
          .andThen(Observable.just(it.first))
          .doOnError(errorRelay::accept)
          .onErrorResumeNext(Observable.empty<ParentUpdate>())
      }
      .withLatestFrom(elements) { deleted, elements ->
        val index = elements.indexOfFirst { it.id == deleted.id }

        if (index == -1) {
          elements
        } else {
          elements.toMutableList().also { it.removeAt(index) }
        }
      }
      .subscribe(elements)
      .addTo(disposables)

    // Replaces by id, or else prepends: with [A(1), B(2)], inserting C(3) gives [C, A, B] and
    // inserting B'(2) gives [A, B'].
    parentUpdateInsertInput
      .withLatestFrom(elements)
      .map {
        val list = it.second.toMutableList()
        val update = it.first

        val indexToReplace = list.indexOfFirst { update.id == it.id }
        if (indexToReplace == -1) {
          list.add(0, update)
        } else {
          list[indexToReplace] = update
        }

        list
      }
      .subscribe(elements)
      .addTo(disposables)
  }

  fun refresh() {
    reloadFromFirstPageInput.accept(Unit)
  }

  fun loadMore() {
    loadMoreInput.accept(Unit)
  }

  fun getElements(): Observable<List<ParentUpdate>> = elements

  fun getIsLoading(): Observable<Pair<Int, Boolean>> = isLoading

  fun getTitle(): Observable<String> = title

  fun markAsRead(parentUpdate: ParentUpdate) {
    markAsReadInput.accept(parentUpdate)
  }

  fun delete(parentUpdate: ParentUpdate) {
    deleteInput.accept(parentUpdate)
  }

  fun insert(parentUpdate: ParentUpdate) {
    parentUpdateInsertInput.accept(parentUpdate)
  }

  fun setParentId(parentId: Long) {
    this.parentId.accept(parentId.toOptional())
  }

}
