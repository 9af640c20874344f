/*
 * Reads Android system properties by running the getprop shell command and keeping the first
 * output line. Any failure is logged and gives null. isMiui uses this to check for a non-blank
 * MIUI version-name property.
 */
package com.ixsalin.Easyke.util

import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStreamReader

object SystemPropertyReader {
  fun getSystemProperty(propName: String): String? {
    var property: String? = null
    var input: BufferedReader? = null

    try {
      val process = Runtime.getRuntime().exec("getprop $propName")
      input = BufferedReader(InputStreamReader(process.inputStream), 1024)
      // Only the first line is read; if the command produces no output, the result is null.
      property = input.readLine()
    } catch (e: Exception) {
      Timber.w(e)
    } finally {
      if (input != null) {
        try {
          input.close()
        } catch (e: Exception) {
          Timber.w(e)
        }
      }
    }

    return property
  }

  @JvmStatic
  fun isMiui(): Boolean {
    // A missing or empty property, or a failed read, all count as not MIUI.
    return !getSystemProperty("ro.miui.ui.version.name").isNullOrBlank()
  }
}
