/*
 * Wraps a NetEase failure code as an unchecked exception whose message reads "Error code: N".
 */
package com.ixsalin.Easyke.core

class NetEaseException(private val errorCode: Int) : RuntimeException() {

    override val message: String?
        get() = "Error code: $errorCode"

}
