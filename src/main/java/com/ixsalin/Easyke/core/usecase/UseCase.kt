package com.ixsalin.Easyke.core.usecase

import io.reactivex.Observable

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 */
abstract class UseCase<in Params, out Type> {
    abstract fun execute(params: Params): Observable<out Type>
}
