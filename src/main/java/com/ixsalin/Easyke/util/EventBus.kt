/*
 * Broadcasts any object through one shared subject; subscribers receive only events posted after
 * subscribing, filtered by class.
 */
package com.ixsalin.Easyke.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object EventBus {

    private val subject = PublishSubject.create<Any>()

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T : Any> observeEvents(eventType: Class<T>): Observable<T> = subject.ofType(eventType)

}
