/*
 * Makes a circular PNG copy of an image behind a content Uri. The image is decoded, scaled to a
 * square twice the radius wide, masked to a circle and written to a file named by timestamp in the
 * app cache directory. saveCircularImage wraps these steps in a Single, so decoding and writing
 * happen only on subscription, on whatever scheduler the caller picks. Any exception along the way
 * reaches the subscriber as an error.
 */
package com.ixsalin.Easyke.ui.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import com.ixsalin.Easyke.core.util.cacheDirectory
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object CircleImageUtil {

  @Throws(FileNotFoundException::class)
  private fun decodeCircularBitmap(context: Context, uri: Uri, radius: Int): Bitmap {
    val size = radius * 2
    // The input stream is closed by use before masking starts, and only the scaled bitmap leaves
    // that block; scaling ignores aspect ratio, so a non-square image is stretched to fit the
    // square.
    return context.contentResolver.openInputStream(uri)
      .use {
        val original = BitmapFactory.decodeStream(it, null, null)
        Bitmap.createScaledBitmap(original, size, size, true)
      }
      .let { scaled ->
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
          .let { output ->
            val canvas = Canvas(output)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.color = 0xFF424242.toInt()
            // The scaled bitmap is exactly size by size, so this one rect serves as both source
            // and destination and the image fills the whole output.
            val rect = Rect(0, 0, scaled.width, scaled.height)
            // Draw a circle, then keep only the part of the image inside it
            canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), paint)
            // SRC_IN keeps image pixels only where the circle was already painted and leaves the
            // corners transparent, which is why the circle must be drawn first.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(scaled, rect, rect, paint)
            output
          }
      }
  }

  @Throws(FileNotFoundException::class)
  fun saveBitmapToFile(bitmap: Bitmap, cacheDir: File): File {
    return File(cacheDir, System.currentTimeMillis().toString()).apply {
        FileOutputStream(this).use {
          // PNG is lossless, so the quality value 100 is ignored by the compressor.
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
      }
  }

  fun saveCircularImage(context: Context, uri: Uri, radius: Int): Single<File> {
    return Single.create(object : SingleOnSubscribe<File> {
      override fun subscribe(emitter: SingleEmitter<File>) {
        try {
          val circleImage = decodeCircularBitmap(context, uri, radius)
          val file = saveBitmapToFile(circleImage, context.cacheDirectory)
          emitter.onSuccess(file)
        } catch (e: Exception) {
          Timber.e(e, "Failed to save circular image to file")
          emitter.onError(e)
        }
      }
    })
  }
}
