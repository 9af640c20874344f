/*
 * Runs the profile settings screen: it lists the settings sections from the view model, turns taps
 * into screen launches or a logout prompt, and swaps a decorative cover image. Avatar changes take
 * two trips through onActivityResult: the image picker result is sent to a square crop, and the
 * crop result goes to the view model. Logout also takes two steps: the dialog calls
 * viewModel.logout, and the view model's logoutEvents stream then opens the login screen.
 * coverResId is the only state kept between calls, so that the next cover differs from the current
 * one.
 */
package com.ixsalin.Easyke.features.profile

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.afollestad.materialdialogs.MaterialDialog
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseFragment
import com.ixsalin.Easyke.features.adminratings.AdminRatingsActivity
import com.ixsalin.Easyke.features.login.LoginActivity
import com.ixsalin.Easyke.features.password.PasswordUpdateActivity
import com.ixsalin.Easyke.ui.adapter.ProfileSettingsAdapter
import com.ixsalin.Easyke.ui.data.ProfileSetting
import com.ixsalin.Easyke.ui.decoration.SectionDividerDecoration
import com.ixsalin.Easyke.ui.image.ImagePicker
import com.theartofdev.edmodo.cropper.CropImage
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.fragment_profile_settings.*

class ProfileSettingsFragment : BaseFragment(), ProfileSettingsAdapter.ProfileDelegate {

    // Lazy, so the view model is created on first use in onViewCreated rather than when the
    // fragment is constructed.
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(ProfileSettingsViewModel::class.java)
    }

    // Drawable id of the cover now shown. It is null before the first updateCover call, so that
    // call may pick any of the three covers.
    private var coverResId: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = ProfileSettingsAdapter(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(SectionDividerDecoration(requireActivity()))
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = adapter

        // bindToLifecycle ends each subscription with the lifecycle, so a recreated view
        // subscribes again with its new adapter and nothing stays tied to the old one.
        viewModel.sectionsObservable
            .bindToLifecycle(this)
            .subscribe(adapter::setProfileSettings)

        viewModel.logoutEvents
            .bindToLifecycle(this)
            .subscribe {
                // Finishing the host keeps back navigation from returning here. Calling
                // overridePendingTransition after finish swaps the default transition for a fade.
                activity?.let {
                    LoginActivity.start(it)
                    it.finish()
                    it.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            }

        // The factory builds each child view the switcher alternates between, each filling the
        // frame and center-cropped.
        coverImageView.setFactory {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            imageView
        }

        coverImageView.setOnClickListener {
            updateCover()
        }

        // The first cover is shown without a fade. In and out animations are only attached once a
        // click calls updateCover with animate true.
        updateCover(false)
    }

    // Shows a random cover image other than the one currently displayed.
    private fun updateCover(animate: Boolean = true) {
        // Covers are looked up by name as profile_cover_image_1 to profile_cover_image_3 in this
        // app's drawables.
        val resIds = listOf(1, 2, 3)
            .map { "profile_cover_image_$it" }
            .map { context!!.resources.getIdentifier(it, "drawable", context!!.packageName) }

        // For example, if cover 2 is showing, the filter leaves covers 1 and 3 and the shuffle
        // picks one of them. On the first call, all three remain.
        val drawableResId = resIds.filter { it != coverResId }.shuffled().first()
        coverResId = drawableResId
        val drawable = ContextCompat.getDrawable(context!!, drawableResId)

        // Animations are loaded only once and then stay on the switcher, so every later cover
        // change fades.
        if (animate) {
            if (coverImageView.inAnimation == null) {
                coverImageView.inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
            }

            if (coverImageView.outAnimation == null) {
                coverImageView.outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
            }
        }

        coverImageView.setImageDrawable(drawable)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes permission results on so the image picker can go on after the user answers.
        ImagePicker.onPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // First trip: if this is the picker's result, the lambda gets the chosen image URI and
        // starts a 1:1 crop. The crop is started with this fragment, so its result comes back
        // here.
        ImagePicker.handleActivityResult(
            requireActivity(),
            requestCode,
            resultCode,
            data
        ) { uri ->
            CropImage
                .activity(uri)
                .setAspectRatio(1, 1)
                .start(requireActivity(), this)
        }

        // Second trip, from the crop screen. Success hands the cropped URI to the view model, an
        // error shows its message, and a cancel is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                viewModel.selectAvatar(result.uri)
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                showSnackbar(result.error.localizedMessage)
            }
        }
    }

    private fun showLogoutDialog() {
        MaterialDialog.Builder(requireContext())
            .content(R.string.logout_prompt_content)
            .positiveText(R.string.logout_prompt_positive)
            .negativeText(R.string.logout_prompt_negative)
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.greyish_brown))
            .negativeColor(ContextCompat.getColor(requireContext(), R.color.accent))
            .onPositive { _, _ -> viewModel.logout() }
            .show()
    }

    // Opens the given activity with a slide in from the right and the current screen sliding out
    // to the left.
    private fun <T : Activity> launchActivity(cls: Class<T>) {
        val intent = Intent(requireActivity(), cls)
        val option = ActivityOptionsCompat.makeCustomAnimation(
            requireActivity(),
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left
        )
        ActivityCompat.startActivity(requireActivity(), intent, option.toBundle())
    }

    override fun onItemClick(profileSetting: ProfileSetting) {
        // Each setting opens its own screen, except logout, which asks for confirmation first, and
        // the account row, which does nothing.
        when (profileSetting) {
            is ProfileSetting.RatingSetting -> launchActivity(AdminRatingsActivity::class.java)
            is ProfileSetting.PasswordSetting -> launchActivity(PasswordUpdateActivity::class.java)
            is ProfileSetting.PhoneNumberSetting -> launchActivity(PhoneNumberUpdateActivity::class.java)
            is ProfileSetting.EmailSetting -> launchActivity(EmailUpdateActivity::class.java)
            is ProfileSetting.AdminProfileSetting -> launchActivity(ProfileUpdateActivity::class.java)
            is ProfileSetting.AboutAppSetting -> launchActivity(AboutAppActivity::class.java)
            is ProfileSetting.LogoutSetting -> {
                showLogoutDialog()
            }
            is ProfileSetting.AccountSetting -> {}
        }
    }

    override fun onAvatarClick() {
        // Starts the avatar flow, which ends in onActivityResult above.
        ImagePicker.showPickerDialog(this)
    }
}
