/*
 * Runs a live search over a changeable set of search strategies and publishes the merged result
 * groups for the screen to observe. Text and strategies arrive through their setters into relays,
 * and the init pipeline recomputes results whenever either changes. Results appear only after both
 * setters have been called at least once.
 */
package com.ixsalin.Easyke.features.search

import com.jakewharton.rxrelay2.BehaviorRelay
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.ui.data.SearchResultGroup
import com.ixsalin.Easyke.ui.data.SearchStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

class SearchViewModel @Inject constructor() : BaseViewModel() {
  private val sections = BehaviorRelay.create<List<SearchResultGroup>>()
  private val searchText = BehaviorRelay.create<String>()
  private val searchContexts = BehaviorRelay.create<List<SearchStrategy>>()

  val searchResults: Observable<List<SearchResultGroup>>
    get() = sections

  /**
   * Whitespace-only text also counts as empty, and a value is emitted only when the answer flips.
   */
  val isEmpty: Observable<Boolean>
    get() = searchText.map { it.isBlank() }.distinctUntilChanged()

  init {
    val toSearch = searchText.distinctUntilChanged()

    // switchMap drops a search still running when new text or strategies arrive. If any strategy
    // fails, the error is logged and that search emits nothing, so sections keeps its previous
    // groups.
    Observables.combineLatest(toSearch, searchContexts)
        .switchMap { (text, strategies) ->
          if (text.isBlank()) Observable.just(emptyList())
          else {
            // Runs every search strategy and merges their result groups into one list
            Single.zip(strategies.map { it.search(text) }) { results ->
              val resultGroups = mutableListOf<SearchResultGroup>()
              // Groups keep the order of the strategies list, and any result that is not a list is
              // skipped.
              results.forEach { group ->
                (group as? List<SearchResultGroup>)?.let { resultGroups.addAll(it) }
              }
              return@zip resultGroups
            }
                .toObservable()
                .doOnError { Timber.e(it) }
                .doOnNext { Timber.d(it.toString()) }
                .onErrorResumeNext(Observable.empty())
          }
        }
        .subscribe(sections)
        .addTo(disposables)
  }

  fun setSearchText(searchText: String) {
    this.searchText.accept(searchText)
  }

  fun setSearchContexts(searchContexts: List<SearchStrategy>) {
    this.searchContexts.accept(searchContexts)
  }

  fun getSearchText(): String {
    // Throws if called before setSearchText has ever been called.
    return searchText.value!!
  }

}
