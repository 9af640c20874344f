/*
 * Hides the soft keyboard for the focused view, clearing focus first when it is an EditText.
 */
package com.ixsalin.Easyke.core.util

import android.app.Activity
import android.os.Build
import android.widget.EditText

fun Activity.hideKeyboard() {
    val view = currentFocus
    if (view != null) {
        (view as? EditText)?.clearFocus()

        // From API 26 the hide call is posted to the view's queue, so it runs after the current
        // work; older versions hide immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.post { inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0) }
        } else {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
