/*
 * Wraps the RxJava 2 call adapter so that every Observable, Single or Completable returned by a
 * Retrofit service fails with a Failure instead of a raw exception. The factory asks the stock Rx
 * factory for an adapter and wraps it if one exists. adapt() lets the stock adapter build the
 * stream, then attaches onErrorResumeNext to translate the error. HTTP errors are parsed into
 * ServerError, I/O errors become NetworkConnection, and everything else becomes GenericError.
 */
package com.ixsalin.Easyke.core.network

import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RxErrorCallAdapterFactory : CallAdapter.Factory() {

    companion object

    private val rxAdapter: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // A null from the Rx factory, for a non-Rx return type, is passed on as null so Retrofit
        // can try its other factories.
        return rxAdapter.get(returnType, annotations, retrofit)?.let {
            @Suppress("UNCHECKED_CAST")
            ErrorCallAdapter(retrofit, it as CallAdapter<Any, Any>)
        }
    }

    private class ErrorCallAdapter(
            private val retrofit: Retrofit,
            private val wrapped: CallAdapter<Any, Any>
    ) : CallAdapter<Any, Any> {

        // Maps errors of the wrapped Rx type to Failure
        override fun adapt(call: Call<Any>): Any {
            return wrapped.adapt(call).let { returnValue ->
                when (returnValue) {
                    is Observable<*> -> returnValue.onErrorResumeNext(Function { error: Throwable -> Observable.error<Nothing>(toFailure(error, retrofit)) })
                    is Single<*> -> returnValue.onErrorResumeNext(Function { error: Throwable -> Single.error<Nothing>(toFailure(error, retrofit)) })
                    is Completable -> returnValue.onErrorResumeNext(Function { error: Throwable -> Completable.error(toFailure(error, retrofit)) })
                    else -> throw IllegalStateException("Unrecognized response type ${returnValue.javaClass}")
                }
            }
        }

        override fun responseType(): Type {
            return wrapped.responseType()
        }

        private fun toFailure(error: Throwable, retrofit: Retrofit): Failure {
            return when (error) {
                is HttpException -> {
                    try {
                        val converter = retrofit.responseBodyConverter<Failure.ServerError>(Failure.ServerError::class.java, arrayOf<Annotation>())
                        // A null error body, or one the converter can't parse, throws, and the
                        // catch turns that into GenericError.
                        converter.convert(error.response().errorBody()!!)
                    } catch (exception: Exception) {
                        Failure.GenericError(exception)
                    }

                }
                is IOException -> Failure.NetworkConnection()
                else -> Failure.GenericError(error)
            }
        }
    }
}
