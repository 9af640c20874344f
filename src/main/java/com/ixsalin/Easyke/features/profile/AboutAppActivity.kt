/*
 * Shows the app name followed by the build's version name, centred in a single TextView that is
 * built in code instead of inflated from a layout.
 */
package com.ixsalin.Easyke.features.profile

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ixsalin.Easyke.BuildConfig
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity

class AboutAppActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "${getString(R.string.app_name)} ${BuildConfig.VERSION_NAME}"
        })
    }
}
