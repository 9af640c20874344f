/*
 * Models an operation's state for the UI as InProgress, Success with data, or Failure with a
 * message and cause. isInProgress is fixed per subtype and is true only for InProgress.
 */
package com.ixsalin.Easyke.core

sealed class Result<out T>(val isInProgress: Boolean) {

    val isSuccess: Boolean get() = this is Success

    data class Success<out T>(val data: T) : Result<T>(false)

    object InProgress : Result<Nothing>(true)

    data class Failure(val errorMessage: String, val error: Throwable) : Result<Nothing>(false)

    companion object {
        /**
         * The factories return the Result supertype, so callers need no cast to mix states.
         */
        fun <T> success(data: T): Result<T> = Success(data)

        fun <T> failure(errorMessage: String, error: Throwable): Result<T> = Failure(errorMessage, error)
    }
}
