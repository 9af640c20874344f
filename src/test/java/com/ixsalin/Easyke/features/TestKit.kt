package com.ixsalin.Easyke.features

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.features.main.MainActivity
import com.ixsalin.Easyke.models.Account
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric

/** The list's rows once laid out on a large area. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 8000)
    return (0 until childCount).map { getChildAt(it) }
}

/** The texts a screen shows now (a snackbar's among them). */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The texts shown in this view and below it, space-joined. */
fun View.allText(): String = when (this) {
    is TextView -> text.toString()
    is ViewGroup -> (0 until childCount).joinToString(" ") { getChildAt(it).allText() }.trim()
    else -> ""
}

/**
 * Runs the app's user sync (UserSyncController, as the main screen does after login) for the signed-in
 * account, until the Realm store holds [accId].
 */
fun syncUsers(main: Intent, accId: String) {
    val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
    activity.appComponent.inject(activity)
    activity.targetUserManager.refresh()
    val realm = activity.userManager.account!!.appUser!!.realm
    assertTrue(accId, TestWorld.idleUntil { Account.find(accId, realm)?.nickname != null })
}
