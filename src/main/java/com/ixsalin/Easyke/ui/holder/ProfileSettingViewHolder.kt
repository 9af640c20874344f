/*
 * Fills a settings row's title and detail text from the ProfileSetting subtype it is bound to:
 * phone and email rows show the stored value or an add prompt, and the other known rows show a
 * title only. AbstractItemHolder's bind runs before any of this.
 */
package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.ProfileSetting

class ProfileSettingViewHolder(
    view: View,
    delegate: AbstractItemHolder.ItemClickListener
) : AbstractItemHolder(view,
                       delegate) {
    override fun bind(model: Any) {
        super.bind(model)
        // A non-ProfileSetting model throws ClassCastException. The when covers each listed
        // ProfileSetting subtype.
        val profileSetting = model as ProfileSetting
        when (profileSetting) {
            is ProfileSetting.PhoneNumberSetting -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text =
                    context.getString(R.string.profile_setting_phone_number)
                // isNullOrBlank treats null, empty and whitespace-only numbers alike, so "   "
                // shows the add prompt, not a blank detail.
                if (profileSetting.user.secondaryPhone.isNullOrBlank()) {
                    itemView.findViewById<TextView>(R.id.detailTextView).text = context.getString(R.string.profile_setting_add)
                } else {
                    itemView.findViewById<TextView>(R.id.detailTextView).text = profileSetting.user.secondaryPhone
                }
            }
            is ProfileSetting.EmailSetting -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text = context.getString(R.string.profile_setting_email)
                // Email is read from the parent while the phone is read from the user; both fall
                // back to the same add prompt.
                if (profileSetting.parent.email.isNullOrBlank()) {
                    itemView.findViewById<TextView>(R.id.detailTextView).text = context.getString(R.string.profile_setting_add)
                } else {
                    itemView.findViewById<TextView>(R.id.detailTextView).text = profileSetting.parent.email
                }
            }
            is ProfileSetting.AdminProfileSetting -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text = context.getString(R.string.profile_setting_profile)
                // Setting null clears detail text left by an earlier bind when the view is
                // recycled.
                itemView.findViewById<TextView>(R.id.detailTextView).text = null
            }
            is ProfileSetting.AboutAppSetting -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text =
                    context.getString(R.string.profile_setting_about_app)
                itemView.findViewById<TextView>(R.id.detailTextView).text = null
            }
            is ProfileSetting.PasswordSetting -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text = context.getString(R.string.profile_setting_password)
                itemView.findViewById<TextView>(R.id.detailTextView).text = null
            }
            else -> {
            }
        }
    }
}
