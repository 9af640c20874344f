/*
 * Robolectric tests for the profile settings tab and the screens it opens, plus shared helpers
 * that the password tests import. SettingsHost hosts the settings fragment in a plain activity,
 * settings signs in and waits for its rows, and tap clicks a row and reports which activity it
 * started. Each test signs in through TestWorld, drives a screen, and checks the backend dump,
 * Realm, the IM user service or the stored preferences. The save helpers work on the toolbar menu
 * item with id save.
 */
package com.ixsalin.Easyke.features.profile

import com.ixsalin.Easyke.features.texts
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.features.adminratings.AdminRatingsActivity
import com.ixsalin.Easyke.features.login.LoginActivity
import com.ixsalin.Easyke.features.password.PasswordUpdateActivity
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.ui.image.ImagePicker
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.NimCloud
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Hosts the settings tab the way the main screen does. */
class SettingsHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the fragment's views inflate with the app
        // theme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = 1 })
        // commitNow adds the fragment synchronously, so its list exists once setup() returns.
        supportFragmentManager.beginTransaction().add(1, ProfileSettingsFragment()).commitNow()
    }
}

fun str(id: Int): String = RuntimeEnvironment.application.getString(id)
/**
 * Returns null until the menu is inflated, which is why some tests first wait for it.
 */
fun saveItem(a: Activity) = a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.save)
/**
 * The condition never holds, so after setting the text this idles for the whole 200 timeout and
 * lets watchers update save.
 */
fun typeAndIdle(field: EditText, text: String) { field.setText(text); TestWorld.idleUntil(200) { false } }
/**
 * Triggers the save item through the menu, as a tap would, without needing a view for it.
 */
fun save(a: Activity) = a.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.save, 0)
/**
 * Null when no snackbar is showing.
 */
fun snackbar(a: Activity) = a.window.decorView.findViewById<TextView?>(android.support.design.R.id.snackbar_text)?.text?.toString()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ProfileTest {
    @Before
    fun setUp() = TestWorld.start()

    private fun settings(user: String): Pair<SettingsHost, RecyclerView> {
        // Every test account uses its username followed by "pass" as password.
        TestWorld.signIn(user, "${user}pass")
        val host = Robolectric.buildActivity(SettingsHost::class.java).setup().get()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        // More than five rows means the list has bound its account-dependent rows.
        TestWorld.idleUntil { list.childCount > 5 }
        return host to list
    }

    private fun tap(host: SettingsHost, list: RecyclerView, title: String): String? {
        (0 until list.childCount).map(list::getChildAt).first { title in it.texts() }.performClick()
        // The class name of the activity started by the tap, or null if the tap started none.
        return shadowOf(host).nextStartedActivity?.component?.className
    }

    @Test
    fun rowsFollowTheAccountTypeAndOpenTheirScreens() {
        // Each account type has its own contact or profile row and the screen that row opens.
        val typeRows = listOf(
            Triple("admin1", R.string.profile_setting_profile, ProfileUpdateActivity::class.java),
            Triple("parent1", R.string.profile_setting_email, EmailUpdateActivity::class.java),
            Triple("student1", R.string.profile_setting_phone_number, PhoneNumberUpdateActivity::class.java))
        for ((user, row, screen) in typeRows) {
            val (host, list) = settings(user)
            val all = list.texts()
            assertTrue(all.toString(), all.containsAll(listOf(str(row), str(R.string.profile_setting_password),
                str(R.string.profile_setting_about_app), str(R.string.profile_setting_logout))))
            // The rating row appears only for the admin account.
            assertEquals(user == "admin1", str(R.string.profile_setting_rating) in all)
            assertEquals(screen.name, tap(host, list, str(row)))
            assertEquals(PasswordUpdateActivity::class.java.name, tap(host, list, str(R.string.profile_setting_password)))
            assertEquals(AboutAppActivity::class.java.name, tap(host, list, str(R.string.profile_setting_about_app)))
            if (user == "admin1") assertEquals(AdminRatingsActivity::class.java.name, tap(host, list, str(R.string.profile_setting_rating)))
            if (user == "parent1") assertTrue("parent1@example.com" in all)
            if (user == "student1") assertTrue("13800000001" in all)
        }
        val cover = Robolectric.buildActivity(SettingsHost::class.java).setup().get().findViewById<ImageSwitcher>(R.id.coverImageView)
        // The set of drawable states in the switcher's two children, so a click that shows a new
        // image adds a state.
        fun covers() = (0..1).mapNotNull { (cover.getChildAt(it) as ImageView).drawable?.constantState }.toSet()
        val before = covers()
        cover.performClick()
        assertTrue((covers() - before).isNotEmpty())
    }

    @Test
    fun pickedAvatarIsCroppedUploadedAndSetAsTheImAvatar() {
        val (host, _) = settings("parent1")
        val picked = File(host.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Delivers a gallery result straight to the settings fragment with the picker's request
        // code and the file's Uri.
        host.supportFragmentManager.fragments[0].onActivityResult(ImagePicker.ImageSource.GALLERY.requestCode,
            Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(host).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component!!.className)
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        // Runs the crop activity on the request and hands its result back to the host, which then
        // uploads the avatar.
        shadowOf(host).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        assertTrue(TestWorld.idleUntil { NIMSDK.getUserService().getUserInfo("parent-1").avatar?.startsWith("file://") == true })
    }

    @Test
    fun adminProfileSaveIsEnabledOnlyForAChangedNameAndPatchesTheAccount() {
        TestWorld.signIn("admin1", "admin1pass")
        val screen = Robolectric.buildActivity(ProfileUpdateActivity::class.java).setup().get()
        val name = screen.findViewById<EditText>(R.id.fullnameInput)
        TestWorld.idleUntil { saveItem(screen) != null }
        // The name field is filled from the account before editing starts.
        assertEquals("Wang Fang", name.text.toString())
        assertFalse(saveItem(screen).isEnabled)
        // A blank name keeps save disabled.
        typeAndIdle(name, " ")
        assertFalse(saveItem(screen).isEnabled)
        typeAndIdle(screen.findViewById(R.id.profileInput), "Coach")
        // Changing only the profile field is not enough to enable save.
        assertFalse(saveItem(screen).isEnabled)
        typeAndIdle(name, "Wang Li")
        assertTrue(saveItem(screen).isEnabled)
        save(screen)
        assertTrue(TestWorld.idleUntil { screen.isFinishing })
        assertTrue(TestWorld.backend.dump().contains("\"Wang Li\""))
        val realm = Realm.getInstance(RealmConfiguration.Builder().build())
        // The default Realm configuration is read to check that the saved name also reaches the
        // stored AdminUser.
        assertTrue(TestWorld.idleUntil { realm.where(AdminUser::class.java).equalTo("id", 1L).findFirst()?.fullName == "Wang Li" })
    }

    @Test
    fun adminProfileShowsTheServerError() {
        TestWorld.signIn("admin1", "admin1pass")
        val screen = Robolectric.buildActivity(ProfileUpdateActivity::class.java).setup().get()
        typeAndIdle(screen.findViewById(R.id.fullnameInput), "Wang Li")
        // The account's login is gone on the server: it answers 401.
        TestWorld.backend.seed("""{"accounts": [{"type": "AdminUser", "id": 1, "username": "admin1"}]}""")
        save(screen)
        assertTrue(TestWorld.idleUntil { snackbar(screen) != null })
        assertFalse(screen.isFinishing)
    }

    @Test
    fun avatarThatCannotBeReadIsReportedAndNotSet() {
        TestWorld.signIn("admin1", "admin1pass")
        val screen = Robolectric.buildActivity(ProfileUpdateActivity::class.java).setup().get()
        val cropped = Intent().setData(Uri.fromFile(File(screen.cacheDir, "gone.png")))
        // onActivityResult is protected, so reflection calls it with the crop request code and a
        // Uri to a file that does not exist.
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(screen, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, cropped)
        assertTrue(TestWorld.idleUntil { snackbar(screen) != null })
        // The admin's IM avatar stays unset when the image cannot be read.
        assertNull(NIMSDK.getUserService().getUserInfo("adminuser-1").avatar)
    }

    @Test
    fun parentEmailSaveNeedsAValidChangedEmail() {
        TestWorld.signIn("parent1", "parent1pass")
        val screen = Robolectric.buildActivity(EmailUpdateActivity::class.java).setup().get()
        val email = screen.findViewById<EditText>(R.id.emailEditText)
        TestWorld.idleUntil { saveItem(screen) != null }
        assertEquals("parent1@example.com", email.text.toString())
        // An unchanged email keeps save disabled, and so does an invalid one.
        assertFalse(saveItem(screen).isEnabled)
        typeAndIdle(email, "not-an-email")
        assertFalse(saveItem(screen).isEnabled)
        typeAndIdle(email, "mum@example.com")
        save(screen)
        assertTrue(TestWorld.idleUntil { screen.isFinishing })
        // A toast confirms the change before the screen finishes.
        assertEquals(str(R.string.email_update_success), ShadowToast.getTextOfLatestToast())
        assertTrue(TestWorld.backend.dump().contains("mum@example.com"))
    }

    @Test
    fun studentPhoneSavePatchesTheAccount() {
        TestWorld.signIn("student1", "student1pass")
        val screen = Robolectric.buildActivity(PhoneNumberUpdateActivity::class.java).setup().get()
        val phone = screen.findViewById<EditText>(R.id.phoneNumberInput)
        assertEquals("13800000001", phone.text.toString())
        typeAndIdle(phone, "13900000002")
        val connectivity = shadowOf(screen.getSystemService(ConnectivityManager::class.java))
        val network = screen.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network, save fails with the generic unknown_error snackbar and the
        // screen stays open.
        connectivity.setActiveNetworkInfo(null)
        save(screen)
        assertTrue(TestWorld.idleUntil { snackbar(screen) == str(R.string.unknown_error) })
        assertFalse(screen.isFinishing)
        // The same network info is restored, so the second save reaches the backend.
        connectivity.setActiveNetworkInfo(network)
        save(screen)
        assertTrue(TestWorld.idleUntil { screen.isFinishing })
        assertTrue(TestWorld.backend.dump().contains("13900000002"))
    }

    @Test
    fun aboutShowsTheAppName() {
        val about = Robolectric.buildActivity(AboutAppActivity::class.java).setup().get()
        // The about screen shows the app name followed by the build's version name.
        assertTrue(about.window.decorView.texts().contains("${str(R.string.app_name)} ${com.ixsalin.Easyke.BuildConfig.VERSION_NAME}"))
    }

    @Test
    fun logoutAfterConfirmingClearsTheSessionAndReturnsToLogin() {
        val (host, list) = settings("student1")
        tap(host, list, str(R.string.profile_setting_logout))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        TestWorld.idleUntil { host.isFinishing }
        // After logout the host starts the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertNull(NimCloud.currentAccount())
        // Logout also clears the IM account and removes the stored credential from the default
        // preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host).contains("app_user_credential"))
    }
}
