package com.ixsalin.Easyke.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.view.inputmethod.InputMethodManager
import com.ixsalin.Easyke.App
import com.ixsalin.Easyke.AppComponent
import c.a.a_2
import java.io.File
import java.io.IOException

/**
 * Resolved through App.get on every access.
 */
val Context.appComponent get(): AppComponent = App.get(this).component2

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
            // A failed marker write is passed to a_2.b and the directory is still returned.
            try {
                File(cacheDir.absolutePath, ".nomedia").createNewFile()
            } catch (e: IOException) {
                a_2.b(e)
            }
        }

        return cacheDir
    }
