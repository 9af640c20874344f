/*
 * Bridges data-binding observables to RxJava streams and adds an in-place boolean toggle.
 */
package com.ixsalin.Easyke.core.util

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import io.reactivex.Observable

/**
 * Emits the current value on subscribe, then one value per change; a null field value is replaced
 * by defaultValue.
 */
fun <T : Any> ObservableField<T>.asObservable(defaultValue: T): Observable<T> =
    Observable.create<T> { emitter ->
        emitter.onNext(get() ?: defaultValue)

        val callback = object : android.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: android.databinding.Observable, propertyId: Int) {
                // Every property id on this field is forwarded; only notifications from other
                // senders are skipped.
                if (sender == this@asObservable) {
                    emitter.onNext(get() ?: defaultValue)
                }
            }
        }

        addOnPropertyChangedCallback(callback)
        // Unregistering on dispose stops the field from holding the callback and its emitter after
        // unsubscribe.
        emitter.setCancellable { removeOnPropertyChangedCallback(callback) }
    }

fun ObservableBoolean.toggle() {
    set(!get())
}
