package com.ixsalin.Easyke.features.parentupdates

import android.content.Context
import android.content.Intent
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.models.ParentUpdate

class ParentUpdateComposeActivity : BaseActivity() {

    companion object {
        fun callingIntent(context: Context, parentId: Long, parentUpdate: ParentUpdate? = null): Intent =
                Intent(context, ParentUpdateComposeActivity::class.java)
    }
}
