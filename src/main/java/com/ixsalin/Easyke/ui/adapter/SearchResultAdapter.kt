/*
 * Lists search results in sections, one section per SearchResultGroup. setSearchResults turns each
 * group into a title string plus either its results or an EmptyResultsMarker. getViewType and
 * createViewHolder then map those models to layouts and holders. The adapter only holds the NIM
 * user, team and observer services, and passes them with the delegate to each result row.
 */
package com.ixsalin.Easyke.ui.adapter

import android.view.View
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.UserServiceObserve
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.SearchResultGroup
import com.ixsalin.Easyke.ui.holder.ItemViewHolder
import com.ixsalin.Easyke.ui.holder.SearchResultHolder
import com.ixsalin.Easyke.ui.holder.TextHolder

class SearchResultAdapter(
        private val userService: UserService,
        private val teamService: TeamService,
        private val userServiceObserver: UserServiceObserve,
        private val delegate: SearchResultDelegate
) : SectionedAdapter() {

    object EmptyResultsMarker

    interface SearchResultDelegate : SearchResultHolder.SearchListener

    /**
     * Each group becomes one section: a title string, then either its results or one
     * EmptyResultsMarker. So a section never holds only a title.
     */
    fun setSearchResults(sections: List<SearchResultGroup>) {
        clearSections()

        sections.forEach { activeSection ->
            val section = mutableListOf<Any>()

            // Set the title
            if (activeSection is SearchResultGroup.ContactResults) {
                section.add("联系人")
            } else {
                section.add("历史消息")
            }

            // Set the models
            val models = activeSection.results
            if (models.isNotEmpty()) {
                section.addAll(models)
            } else {
                section.add(EmptyResultsMarker)
            }

            addSection(section)
        }

        notifyDataSetChanged()
    }

    /**
     * Anything that is neither a title nor the marker is treated as a result row, so the result
     * classes are not checked here.
     */
    override fun getViewType(sectionRow: SectionPosition): Int {
        return when (getItem(sectionRow)) {
            is String -> R.layout.item_search_result_title
            is EmptyResultsMarker -> R.layout.item_search_empty
            else -> R.layout.item_session
        }
    }

    /**
     * getViewType returns only these three layouts, so the else branch is not reached from it.
     */
    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder {
        return when (viewType) {
            R.layout.item_search_result_title -> TextHolder(view)
            R.layout.item_search_empty -> ItemViewHolder.Factory.create(view)
            R.layout.item_session -> SearchResultHolder(view, userService, userServiceObserver, teamService, delegate)
            else -> TextHolder(view)
        }
    }

    override fun isSectionHeader(position: Int): Boolean {
        // Only title strings are headers. EmptyResultsMarker is an ordinary row here, because
        // isPlaceholder is always false.
        return getItemAt(position) is String
    }

    override fun isSectionFooter(position: Int): Boolean {
        return false
    }

    override fun isPlaceholder(position: Int): Boolean {
        return false
    }
}
