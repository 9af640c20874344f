/*
 * Keeps a single non-cancellable progress dialog per activity under a fixed fragment tag. show()
 * reuses a dialog already registered under the tag and just updates its text; otherwise it creates
 * one with the text in its arguments. dismiss() removes it. onCreateDialog builds the
 * MaterialDialog from those arguments, so the text survives fragment recreation.
 */
package com.ixsalin.Easyke.core.platform

import android.app.Dialog
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.KeyEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.ixsalin.Easyke.R

class LoadingDialogFragment : DialogFragment() {

    companion object {

        private const val TAG = "LoadingDialogFragment"
        private const val PARAM_CONTENT = "PARAM_CONTENT"

        fun show(activity: FragmentActivity, @StringRes contentRes: Int = R.string.loading) {
            val content = activity.getString(contentRes)
            show(activity, content)
        }

        fun show(activity: FragmentActivity, content: String) {
            // Lookup by TAG is what lets repeated calls update the text instead of stacking
            // dialogs.
            val existing = activity.supportFragmentManager.findFragmentByTag(TAG)
            when (existing) {
                is LoadingDialogFragment -> existing.setContent(content)
                else -> newInstance(content)
                        .show(activity.supportFragmentManager, TAG)
            }
        }

        fun dismiss(activity: FragmentActivity) {
            (activity.supportFragmentManager.findFragmentByTag(TAG) as? LoadingDialogFragment)?.dismiss()
        }

        private fun newInstance(content: String): LoadingDialogFragment {
            val fragment = LoadingDialogFragment()
            fragment.arguments = Bundle().apply { putString(PARAM_CONTENT, content) }
            return fragment
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments or a missing key yield an empty message.
        val content = arguments?.getString(PARAM_CONTENT, "") ?: ""

        return MaterialDialog.Builder(activity!!)
                .progress(true, 0)
                .content(content)
                // Consume the back key so the dialog can't be cancelled by it
                .keyListener { _, keyCode, event ->
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // Only the Back key-up is consumed; key-down events and other keys
                            // return false and are handled normally.
                            if (event.action == KeyEvent.ACTION_UP) {
                                true
                            } else {
                                false
                            }
                        }
                        else -> false
                    }
                }
                .build()
    }

    private fun setContent(content: String) {
        // Writing to the arguments too keeps the new text if the dialog is rebuilt later.
        arguments?.putString(PARAM_CONTENT, content)
        (dialog as? MaterialDialog)?.setContent(content)
    }
}
