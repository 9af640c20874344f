/*
 * Shows profile settings as sections, turning each inner list of ProfileSetting into one section
 * in the order given. getViewType picks a layout from the setting's subtype, and createViewHolder
 * builds the matching holder. Every holder receives the same delegate, which handles avatar and
 * item clicks.
 */
package com.ixsalin.Easyke.ui.adapter

import android.view.View
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.ProfileSetting
import com.ixsalin.Easyke.ui.holder.AbstractItemHolder
import com.ixsalin.Easyke.ui.holder.AccountHolder
import com.ixsalin.Easyke.ui.holder.ItemViewHolder
import com.ixsalin.Easyke.ui.holder.ProfileSettingViewHolder
import com.ixsalin.Easyke.ui.holder.RatingHolder
import com.ixsalin.Easyke.ui.holder.SettingsViewHolder

class ProfileSettingsAdapter(private val delegate: ProfileDelegate) : SectionedAdapter() {

    interface ProfileDelegate: AccountHolder.AvatarListener, AbstractItemHolder.ItemClickListener

    /**
     * Rebuilds everything: it clears the old sections, adds one section per inner list, then
     * refreshes the whole list.
     */
    fun setProfileSettings(profileSettings: List<List<ProfileSetting>>) {
        clearSections()
        addSections(profileSettings)
        notifyDataSetChanged()
    }

    override fun getViewType(sectionRow: SectionPosition): Int {
        val model = getItem(sectionRow)
        // Any ProfileSetting subtype not listed falls through to the default setting row.
        return when (model) {
            is ProfileSetting.LogoutSetting -> R.layout.item_profile_setting_logout
            is ProfileSetting.RatingSetting -> R.layout.item_profile_setting_rating
            is ProfileSetting.AccountSetting -> R.layout.item_profile_account
            else -> R.layout.item_profile_setting_default
        }
    }

    /**
     * Any layout id not matched falls back to ProfileSettingViewHolder, which mirrors the default
     * branch in getViewType.
     */
    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder {
        return when (viewType) {
            R.layout.item_profile_setting_logout -> SettingsViewHolder(view, delegate)
            R.layout.item_profile_setting_rating -> RatingHolder(view, delegate)
            R.layout.item_profile_account -> AccountHolder(view, delegate)
            else -> ProfileSettingViewHolder(view, delegate)
        }
    }

    /**
     * An AccountSetting row is treated as a section header wherever it appears in a section.
     */
    override fun isSectionHeader(position: Int): Boolean {
        return getItemAt(position) is ProfileSetting.AccountSetting
    }

    override fun isSectionFooter(position: Int): Boolean {
        return false
    }

    override fun isPlaceholder(position: Int): Boolean {
        return false
    }
}
