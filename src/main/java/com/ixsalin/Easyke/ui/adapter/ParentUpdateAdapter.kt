/*
 * Builds a date-grouped list of parent updates for a sectioned list. setParentUpdates runs each
 * update through DateFormatter.formatDate, groups the updates under the title it returns, and
 * hands each group to the base adapter as a title string followed by its updates. With no updates,
 * it adds one section holding only the account. getViewType maps each row model to a layout id and
 * createViewHolder maps that id to a holder, so the two when blocks must stay in step.
 * DateFormatter is a singleton, so its cache is shared by every adapter instance.
 */
package com.ixsalin.Easyke.ui.adapter

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.View
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.ParentUpdate
import com.ixsalin.Easyke.ui.holder.ItemViewHolder
import com.ixsalin.Easyke.ui.holder.ParentPrimerViewHolder
import com.ixsalin.Easyke.ui.holder.StringViewHolder
import com.ixsalin.Easyke.ui.holder.UpdateHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ParentUpdateAdapter(
        private val account: Account,
        private val context: Context,
        private val delegate: ParentUpdateDelegate
) : SectionedAdapter() {

    object EmptyMarker

    interface ParentUpdateDelegate : UpdateHolder.UpdateListener

    /**
     * Turns an update's creation time into a section title relative to the current day, and caches
     * each title per update and per day.
     */
    object DateFormatter {

        /**
         * Keyed by update id and the day the title was made, so relative titles such as today are
         * made again on a later day.
         */
        private val cache = mutableMapOf<Pair<Long, String>, String>()

        private val weekFormat by lazy {
            // The week, month and year patterns are all built for Locale.CHINA, whatever the
            // device locale is.
            // 'c' (stand-alone weekday) reads as 'E'; java.text.SimpleDateFormat rejects 'c'.
            SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.CHINA, "EEE").replace('c', 'E'), Locale.CHINA)
        }

        /**
         * As with weekFormat, the skeleton is resolved for Locale.CHINA, so the order and
         * separators of the fields follow that locale rather than the literal "MMM dd".
         */
        private val monthFormat by lazy {
            SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.CHINA, "MMM dd"), Locale.CHINA)
        }

        private val yearFormat by lazy {
            SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.CHINA, "yyyy MMM dd"), Locale.CHINA)
        }

        fun formatDate(parentUpdate: ParentUpdate, context: Context): String {
            val key = parentUpdate.id to DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString()
            val existed = cache[key]
            if (existed != null) return existed

            // createdAt is in seconds
            val date = Date(parentUpdate.createdAt * 1000)
            // The branches are tried in order, so an update from yesterday is titled yesterday
            // even when it also falls in the current week. Only older dates reach the week, month
            // and year formats.
            val updated = when {
                DateUtils.isToday(date.time) -> context.getString(R.string.date_today)
                // Shifting the date forward one day and testing for today detects yesterday: an
                // update at 23:00 yesterday becomes 23:00 today after the shift.
                DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS) -> context.getString(R.string.date_yesterday)
                isSameWeek(date) -> weekFormat.format(date)
                isSameYear(date) -> monthFormat.format(date)
                else -> yearFormat.format(date)
            }

            cache[key] = updated
            return updated
        }

        /**
         * Two dates share a week when they have equal WEEK_OF_YEAR and YEAR in the default
         * Calendar, so the first day of the week follows the device locale.
         */
        private fun isSameWeek(date: Date): Boolean {
            val current = Calendar.getInstance()
            val currentWeek = current.get(Calendar.WEEK_OF_YEAR)
            val currentYear = current.get(Calendar.YEAR)

            val target = Calendar.getInstance().apply { time = date }
            val targetWeek = target.get(Calendar.WEEK_OF_YEAR)
            val targetYear = target.get(Calendar.YEAR)

            return currentWeek == targetWeek && currentYear == targetYear
        }

        private fun isSameYear(date: Date): Boolean {
            val current = Calendar.getInstance()
            val currentYear = current.get(Calendar.YEAR)

            val target = Calendar.getInstance().apply { time = date }
            val targetYear = target.get(Calendar.YEAR)

            return currentYear == targetYear
        }
    }

    /**
     * Replaces all content: the old sections are cleared, the new ones are built, and
     * notifyDataSetChanged redraws the whole list.
     */
    fun setParentUpdates(parentUpdates: List<ParentUpdate>) {
        clearSections()

        // The account object forms a section on its own, and its row type comes from whichever
        // getViewType branch matches its runtime class.
        if (parentUpdates.isEmpty()) {
            // Add the placeholder section
            addSection(listOf(account))
        } else {
            // Organize the updates by date
            val sections = mutableMapOf<String, MutableList<ParentUpdate>>()
            // Sections come out in the order each title first appears in the input. Updates with
            // the same title join one section even when they are not adjacent: titles today,
            // yesterday, today give two sections, and the first holds updates 1 and 3.
            val sectionTitles = mutableListOf<String>()

            parentUpdates.forEach {
                val title = DateFormatter.formatDate(it, context)

                // Try to add to a existing list, or add a new section
                val existed = sections[title]
                if (existed != null) {
                    existed.add(it)
                } else {
                    sectionTitles.add(title)
                    sections[title] = mutableListOf(it)
                }
            }

            // Construct the section models
            val models = sectionTitles.mapNotNull {
                // Every title in sectionTitles was also stored in sections, so this lookup finds a
                // list.
                val section = sections[it] ?: return@mapNotNull null

                val sectionModels = mutableListOf<Any>()
                // The title goes first, and isSectionHeader and getViewType recognise it only
                // because it is a String.
                sectionModels.add(it)
                sectionModels.addAll(section)
                return@mapNotNull sectionModels
            }

            // Report the models
            addSections(models)
        }

        notifyDataSetChanged()
    }

    /**
     * An unknown model type throws IllegalStateException, so any new model placed in a section
     * needs a branch here and a matching holder in createViewHolder.
     */
    override fun getViewType(sectionRow: SectionPosition): Int {
        return when (getItem(sectionRow)) {
            is String -> R.layout.item_parent_update_title
            is Parent -> R.layout.item_parent_update_primer
            is AdminUser -> R.layout.item_parent_update_empty
            is ParentUpdate -> R.layout.item_parent_update
            is EmptyMarker -> R.layout.item_parent_update_primer
            else -> throw IllegalStateException("Unsupported model")
        }
    }

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder {
        return when (viewType) {
            R.layout.item_parent_update_title -> StringViewHolder(view)
            R.layout.item_parent_update_empty -> ItemViewHolder.Factory.create(view)
            R.layout.item_parent_update -> UpdateHolder(view, delegate)
            R.layout.item_parent_update_primer -> ParentPrimerViewHolder(view)
            else -> throw IllegalStateException("Unsupported layout of resId $viewType")
        }
    }

    override fun isSectionHeader(position: Int): Boolean {
        return getItemAt(position) is String
    }

    override fun isSectionFooter(position: Int): Boolean {
        return false
    }

    override fun isPlaceholder(position: Int): Boolean {
        return getItemAt(position) == EmptyMarker
    }
}
