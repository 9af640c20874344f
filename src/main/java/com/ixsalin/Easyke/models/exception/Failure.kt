/*
 * Puts the app's error kinds under one sealed exception, so that a `when` over Failure can cover
 * every case.
 */
package com.ixsalin.Easyke.models.exception

sealed class Failure : Exception() {
    class NetworkConnection : Failure()
    class ServerError(val statusCode: Int, val errorCode: String, override val message: String) : Failure()
    class NetEaseError(val code: Int) : Failure()
    class GenericError(val throwable: Throwable) : Failure() {
        override val message: String?
            get() = throwable.message
    }
    /**
     * Subclasses of this abstract class can be declared outside this file.
     */
    abstract class FeatureFailure : Failure()
}
