/*
 * Helpers that move files between content URIs, the app cache directory and other apps. openFile
 * shares a local path through the app's FileProvider and starts a viewer, showing a toast when no
 * app can handle it. Both copy functions return a cache File, or null on failure. copyUriToCache
 * names the file after getDisplayName. copyUriToNewCacheFile makes a fresh uniquely named temp
 * file.
 */
package com.ixsalin.Easyke.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.ixsalin.Easyke.core.util.cacheDirectory
import java.io.File

object FileUtils {
  fun openFile(context: Context, path: String, extension: String) {
    val file = File(path)
    // The authority must match the FileProvider declared for the app, or getUriForFile throws.
    val uri = FileProvider.getUriForFile(
      context, "com.ixsalin.Easyke.fileprovider", file
    )
    // The extension is looked up without a leading dot, as in "pdf". An unknown extension gives a
    // null MIME type.
    val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    val intent = Intent(Intent.ACTION_VIEW).apply {
      setDataAndType(uri, mime)
      // The read grant lets the receiving app open the content URI; NEW_TASK allows starting from
      // a non-activity context.
      flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
    }

    if (intent.resolveActivity(context.packageManager) != null) {
      context.startActivity(intent)
    } else {
      Toast.makeText(context, "无法打开文件", Toast.LENGTH_LONG).show()
    }
  }

  fun copyUriToCache(context: Context, uri: Uri): File? {
    return try {
      val name = getDisplayName(context, uri)
      // only the last path segment of the provider-supplied name is used
      val file = File(context.cacheDirectory, File(name).name)
      val output = file.outputStream()
      val buffer = ByteArray(1024)
      var read: Int
      val input = context.contentResolver.openInputStream(uri)

      read = input.read(buffer)

      // read returns -1 at end of stream, which ends the loop.
      while (read > 0) {
        output.write(buffer, 0, read)
        read = input.read(buffer)
      }

      output.close()
      input.close()

      file
    } catch (e: Exception) {
      e.printStackTrace()

      null
    }
  }

  /**
   * Copies to a new cache file of its own (the camera reuses one temp file). Returns null when the
   * uri can't be read.
   */
  fun copyUriToNewCacheFile(context: Context, uri: Uri, prefix: String): File? {
    // Created outside the try, so a failure to create the temp file propagates instead of
    // returning null; with prefix "img" the name looks like img<random>.jpg.
    val file = File.createTempFile(prefix, ".jpg", context.cacheDirectory)
    return try {
      context.contentResolver.openInputStream(uri).use { input -> file.outputStream().use { input.copyTo(it) } }
      file
    } catch (e: Exception) {
      e.printStackTrace()
      // Removes the partly written file so a failed copy leaves nothing in the cache.
      file.delete()
      null
    }
  }

  /**
   * For content URIs the provider's DISPLAY_NAME is used. Otherwise, or when that column yields
   * null, the last path segment is used: "/sdcard/docs/a.pdf" gives "a.pdf", and a path with no
   * slash is returned whole.
   */
  fun getDisplayName(context: Context, uri: Uri): String {
    var filename: String? = null

    if (uri.scheme == "content") {
      context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use {
          val columnName = it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
          it.moveToFirst()
          filename = it.getString(columnName)
        }
    }

    if (filename == null) {
      // Throws when the URI has no path component.
      val path = uri.path!!
      val cutAt = path.lastIndexOf('/')
      filename = if (cutAt != -1) path.substring(cutAt + 1) else path
    }

    return filename!!
  }
}
