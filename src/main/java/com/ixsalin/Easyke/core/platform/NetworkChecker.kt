/*
 * Reports connectivity from the context's networkInfo: no info means false, and a connection still
 * being set up counts as available.
 */
package com.ixsalin.Easyke.core.platform

import android.content.Context
import com.ixsalin.Easyke.core.util.networkInfo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkChecker @Inject constructor(private val context: Context) {
    fun isNetworkAvailable(): Boolean {
        val info = context.networkInfo
        return info?.run { isConnectedOrConnecting } ?: false
    }
}
