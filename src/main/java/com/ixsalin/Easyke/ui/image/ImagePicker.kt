/*
 * Lets an activity or fragment get an image from the camera or the gallery. showPickerDialog
 * offers the two sources, requestPermission either asks for the source's permission or launches it
 * at once, onPermissionsResult launches it after a grant, and handleActivityResult passes the
 * resulting Uri to the caller's action. The host must forward its permission and activity results
 * to these methods, because the ImageSource request codes link each callback back to its source.
 * The camera writes into one fixed temp file in the cache directory, shared through a
 * FileProvider, so each new capture replaces the previous one.
 */
package com.ixsalin.Easyke.ui.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.cacheDirectory
import java.io.File

/**
 * getUriForFile looks the provider up by this authority, so it must match a FileProvider the app
 * declares, and that provider must expose the cache directory.
 */
private const val FILE_PROVIDER_AUTHORITY = "com.ixsalin.Easyke.fileprovider"
private const val TEMP_FILE_NAME = "image_picker_temp.jpg"

object ImagePicker {

  /**
   * The positive button picks the camera and the negative button the gallery, and both go through
   * requestPermission.
   */
  fun showPickerDialog(activity: Activity, @StringRes titleRes: Int = R.string.avatar_dialog_title) {
    MaterialDialog.Builder(activity)
      .title(titleRes)
      .content(R.string.avatar_dialog_content)
      .positiveText(R.string.avatar_dialog_camera)
      .negativeText(R.string.avatar_dialog_gallery)
      .negativeColor(ContextCompat.getColor(activity, R.color.accent))
      .onPositive(MaterialDialog.SingleButtonCallback { _, _ -> requestPermission(activity, ImageSource.CAMERA) })
      .onNegative(MaterialDialog.SingleButtonCallback { _, _ -> requestPermission(activity, ImageSource.GALLERY) })
      .show()
  }

  /**
   * With a fragment, the permission and activity results arrive in the fragment, so they must be
   * passed to the fragment overloads below.
   */
  fun showPickerDialog(fragment: Fragment, @StringRes titleRes: Int = R.string.avatar_dialog_title) {
    MaterialDialog.Builder(fragment.requireActivity())
      .title(titleRes)
      .content(R.string.avatar_dialog_content)
      .positiveText(R.string.avatar_dialog_camera)
      .negativeText(R.string.avatar_dialog_gallery)
      .negativeColor(ContextCompat.getColor(fragment.requireActivity(), R.color.accent))
      .onPositive(MaterialDialog.SingleButtonCallback { _, _ -> requestPermission(fragment, ImageSource.CAMERA) })
      .onNegative(MaterialDialog.SingleButtonCallback { _, _ -> requestPermission(fragment, ImageSource.GALLERY) })
      .show()
  }

  fun requestPermission(activity: Activity, request: ImageSource) {
    // If the permission is missing, nothing launches now; the source starts only later, from
    // onPermissionsResult with the same request code.
    if (ContextCompat.checkSelfPermission(activity, request.permission) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(activity, arrayOf(request.permission), request.requestCode)
    } else {
      launchSource(activity, request)
    }
  }

  fun requestPermission(fragment: Fragment, request: ImageSource) {
    if (ContextCompat.checkSelfPermission(fragment.requireActivity(), request.permission) != PackageManager.PERMISSION_GRANTED) {
      // fragment.requestPermissions sends the result to the fragment's onRequestPermissionsResult
      // and not to the activity's.
      fragment.requestPermissions(arrayOf(request.permission), request.requestCode)
    } else {
      launchSource(fragment, request)
    }
  }

  fun onPermissionsResult(
    activity: Activity,
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    // Unknown request codes are ignored, so the host can forward every permission result here.
    ImageSource.fromRequestCode(requestCode)?.let {
      // Only the first result is read because each request asks for a single permission; an empty
      // array, as from an interrupted request, counts as denied.
      if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
        launchSource(activity, it)
      } else {
        Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_LONG).show()
      }
    }
  }

  fun onPermissionsResult(
    fragment: Fragment,
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    ImageSource.fromRequestCode(requestCode)?.let {
      if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
        launchSource(fragment, it)
      } else {
        Toast.makeText(fragment.requireActivity().applicationContext, R.string.permission_denied, Toast.LENGTH_SHORT).show()
      }
    }
  }

  fun handleActivityResult(
    context: Context,
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
    action: (Uri) -> Unit
  ) {
    // Cancelled or failed results are dropped without any message.
    if (resultCode != Activity.RESULT_OK) {
      return
    }
    ImageSource.fromRequestCode(requestCode)?.let {
      // The temp file Uri is rebuilt from the same fixed path that was used when the camera was
      // launched, which is how the two steps agree on where the photo is.
      val tempFileUri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, getTempFile(context))
      // A gallery result carries the picked Uri in data; a camera result has no data or echoes the
      // temp Uri, so it falls back to the temp file the camera was told to fill.
      val resolvedImageUri = (if (data != null && data.data != null && data.data != tempFileUri) data.data else null)
        ?: tempFileUri
      if (resolvedImageUri != null) {
        action(resolvedImageUri)
      } else {
        Toast.makeText(context, R.string.no_resolved_image, Toast.LENGTH_LONG).show()
      }
    }
  }

  private fun getTempFile(context: Context): File {
    // Fixed file name, so the launch step and the result step always compute the same path.
    return File(context.cacheDirectory.absolutePath, TEMP_FILE_NAME)
  }

  private fun launchSource(activity: Activity, request: ImageSource) {
    launchIntent(activity, request) {
      activity.startActivityForResult(it, request.requestCode)
    }
  }

  private fun launchSource(fragment: Fragment, request: ImageSource) {
    launchIntent(fragment.requireActivity(), request) {
      fragment.startActivityForResult(it, request.requestCode)
    }
  }

  private fun launchIntent(context: Context, request: ImageSource, launcher: (Intent) -> Unit) {
    val intent = request.createIntent(context)
    // resolveActivity returns null when no installed app handles the intent; starting it anyway
    // would throw ActivityNotFoundException, so a toast is shown instead.
    if (intent.resolveActivity(context.packageManager) != null) {
      launcher(intent)
    } else {
      Toast.makeText(context.applicationContext, request.errorMessageRes, Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * Each source holds the request code used for both its permission request and its activity
   * result, the permission to ask for, and the toast text shown when no app can handle it.
   */
  enum class ImageSource(val requestCode: Int, val permission: String, @StringRes val errorMessageRes: Int) {
    CAMERA(2003, android.Manifest.permission.CAMERA, R.string.no_camera_found),
    GALLERY(2004, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.no_gallery_found);

    fun createIntent(context: Context): Intent {
      return when (this) {
        CAMERA -> Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
          putExtra("return-data", true)
          // EXTRA_OUTPUT has the camera app write the full image to the temp file through a
          // content Uri.
          putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, getTempFile(context)))
        }
        GALLERY -> Intent().apply {
          setType("image/*")
          action = Intent.ACTION_GET_CONTENT
        }.let {
          // The chooser lets the user pick among the apps that accept ACTION_GET_CONTENT for
          // images.
          Intent.createChooser(it, context.getString(R.string.gallery_picker_chooser))
        }
      }
    }

    companion object {
      /**
       * Maps 2003 to CAMERA, 2004 to GALLERY and any other code to null, so the host's other
       * request codes must differ from these two.
       */
      fun fromRequestCode(requestCode: Int): ImageSource? {
        if (requestCode == CAMERA.requestCode) return CAMERA
        if (requestCode == GALLERY.requestCode) return GALLERY
        return null
      }
    }
  }
}
