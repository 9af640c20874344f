/*
 * Lists a team's members in a single flat section with one layout and no headers, footers or
 * placeholders. setTeamMembers swaps in the new members and refreshes the view. Each holder gets
 * the realm and user service it needs to fill in member details.
 */
package com.ixsalin.Easyke.ui.adapter

import android.view.View
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.UserService
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.holder.ItemViewHolder
import com.ixsalin.Easyke.ui.holder.TeamMemberViewHolder
import io.realm.Realm

class TeamMembersAdapter(
    private val userService: UserService,
    private val realm: Realm
) : SectionedAdapter() {

    override fun isPlaceholder(sectionRow: Int) = false

    override fun isSectionHeader(sectionRow: Int) = false

    override fun isSectionFooter(sectionRow: Int) = false

    fun setTeamMembers(teamMembers: List<TeamMember>) {
        // Clearing first means each call replaces the previous members instead of adding to them.
        clearSections()
        addSection(teamMembers)
        notifyDataSetChanged()
    }

    override fun getViewType(sectionRow: SectionPosition) =
            R.layout.item_team_member

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder
            = TeamMemberViewHolder(view, realm, userService)
}
