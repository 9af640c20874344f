package com.ixsalin.Easyke.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.view.inputmethod.InputMethodManager
import com.ixsalin.Easyke.App
import com.ixsalin.Easyke.AppComponent
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Resolved through App.from on every access.
 */
val Context.appComponent get(): AppComponent = App.from(this).component

val Context.inputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * Null when there is no active network.
 */
val Context.networkInfo: NetworkInfo?
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

/**
 * External cache directory while external storage is mounted, otherwise the internal one.
 */
val Context.cacheDirectory: File
    get() {
        val cacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
            externalCacheDir
        else
            cacheDir

        // A freshly created cache directory gets a .nomedia marker so media scanners skip it
        if (!cacheDir.exists() && cacheDir.mkdirs()) {
            // A failed marker write is logged and the directory is still returned.
            try {
                File(cacheDir.absolutePath, ".nomedia").createNewFile()
            } catch (e: IOException) {
                Timber.w(e)
            }
        }

        return cacheDir
    }
