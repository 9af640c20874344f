package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.AuthState

class ProfileSettingViewHolder(
    view: View,
    delegate: AbstractItemHolder.ItemClickListener
) : AbstractItemHolder(view,
                       delegate) {
    /**
     * The base bind runs before the title and detail are set here.
     */
    override fun bind(model: Any) {
        super.bind(model)
        // A non-AuthState model throws ClassCastException. The when covers each listed AuthState
        // subtype.
        val authState = model as AuthState
        when (authState) {
            is AuthState.UserAuthState -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text =
                    context.getString(R.string.profile_setting_phone_number)
                // A null or blank value shows the "add" prompt instead of an empty detail.
                if (authState.user.secondaryPhone.isNullOrBlank()) {
                    itemView.findViewById<TextView>(R.id.detailTextView).text = context.getString(R.string.profile_setting_add)
                } else {
                    itemView.findViewById<TextView>(R.id.detailTextView).text = authState.user.secondaryPhone
                }
            }
            is AuthState.ParentAuthState -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text = context.getString(R.string.profile_setting_email)
                if (authState.parent.email.isNullOrBlank()) {
                    itemView.findViewById<TextView>(R.id.detailTextView).text = context.getString(R.string.profile_setting_add)
                } else {
                    itemView.findViewById<TextView>(R.id.detailTextView).text = authState.parent.email
                }
            }
            is AuthState.PendingAdminAuthState -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text = context.getString(R.string.profile_setting_profile)
                // The detail is cleared so a recycled row keeps no text from an earlier bind.
                itemView.findViewById<TextView>(R.id.detailTextView).text = null
            }
            is AuthState.SignedOutAuthState -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text =
                    context.getString(R.string.profile_setting_about_app)
                itemView.findViewById<TextView>(R.id.detailTextView).text = null
            }
            is AuthState.EmptyAuthState -> {
                itemView.findViewById<TextView>(R.id.titleTextView).text = context.getString(R.string.profile_setting_password)
                itemView.findViewById<TextView>(R.id.detailTextView).text = null
            }
            else -> {
            }
        }
    }
}
