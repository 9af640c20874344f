/*
 * Gives view models a shared error stream and disposables cleared with the view model.
 */
package com.ixsalin.Easyke.core.platform

import android.arch.lifecycle.ViewModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel : ViewModel() {

    /**
     * The relay never terminates and does not replay, so late subscribers miss earlier errors.
     */
    val errorRelay = PublishRelay.create<Throwable>()
    protected val disposables = CompositeDisposable()

    val errors: Observable<Throwable>
        get() = errorRelay

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
