/*
 * Builds a sectioned dashboard list. setSections turns each session-group item into a sorted
 * section of SessionEntry rows, each pairing an account or team with a preview of its matching
 * recent contact or a saved draft. It then appends a titled notification section for USER
 * accounts, or parent-update sections for PARENT accounts. getViewType maps each row's item class
 * to a layout id, and createViewHolder maps that id back to a holder, handing leftover layouts to
 * the notification holder or to ParentUpdateAdapter depending on the account type. The account and
 * app user are read from the session manager once, at construction.
 */
package com.ixsalin.Easyke.ui.adapter

import android.content.Context
import android.view.View
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.team.model.Team
import com.ixsalin.Easyke.CustomAttachment
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.Either
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.matchesTarget
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.ParentUpdate
import com.ixsalin.Easyke.ui.data.ListItem
import com.ixsalin.Easyke.ui.data.MessagePreview
import com.ixsalin.Easyke.ui.data.MessagePreview.DeliveryStatus
import com.ixsalin.Easyke.ui.data.SessionEntry
import com.ixsalin.Easyke.ui.holder.ContactViewHolder
import com.ixsalin.Easyke.ui.holder.ItemViewHolder
import com.ixsalin.Easyke.ui.holder.NotificationViewHolder
import com.ixsalin.Easyke.ui.holder.RecentSessionViewHolder
import com.ixsalin.Easyke.ui.holder.TextViewHolder
import com.ixsalin.Easyke.util.RatingHelper

/**
 * Adapter for the session groups item list along with the list of
 * notifications for a user and recent parent updates.
 */
class SessionGroupsAdapter(
    private val context: Context,
    private val userManager: SessionManager,
    private val delegate: SessionGroupsDelegate
) : SectionedAdapter() {
    /**
     * Marks divider header rows, keeping them apart from plain String rows, which are
     * parent-update titles.
     */
    class TextItem(val text: String)

    /**
     * One delegate receives clicks from session rows, notification rows and parent-update rows.
     */
    interface SessionGroupsDelegate :
            BaseNotificationAdapter.NotificationClickListener,
            RecentSessionViewHolder.OnItemClickListener,
            ParentUpdateAdapter.ParentUpdateDelegate

    /**
     * The non-null assertions make construction throw if the session manager has no account or app
     * user at that moment.
     */
    private val account = userManager.account!!
    private val appUser = userManager.appUser!!
    /**
     * Gets the same context and delegate, so the rows it produces behave like this adapter's own
     * rows.
     */
    private val parentUpdateAdapter = ParentUpdateAdapter(account, context, delegate)

    /**
     * Turns a recent contact's last message into one line of text: raw content for text and tips,
     * a fixed string for each media or system type, and a rating summary for custom messages.
     */
    private fun getDigest(item: RecentContact): String {
        val digest = when (item.msgType) {
            MsgTypeEnum.text, MsgTypeEnum.tip -> {
                // Null content gives an empty digest rather than failing.
                item.content ?: ""
            }
            MsgTypeEnum.image -> {
                context.getString(R.string.msg_image_digest)
            }
            MsgTypeEnum.audio -> {
                context.getString(R.string.msg_audio_digest)
            }
            MsgTypeEnum.file -> {
                context.getString(R.string.msg_file_digest)
            }
            MsgTypeEnum.location -> {
                context.getString(R.string.msg_location_digest)
            }
            MsgTypeEnum.avchat -> {
                context.getString(R.string.msg_avchat)
            }
            MsgTypeEnum.notification -> {
                context.getString(R.string.msg_notification)
            }
            MsgTypeEnum.custom -> {
                // Any custom message whose attachment is not a CustomAttachment gets the unknown
                // digest.
                val attachment = item.attachment as? CustomAttachment
                if (attachment == null) {
                    context.getString(R.string.msg_unknown_digest)
                } else {
                    if (attachment.hasCount()) {
                        // This branch runs only when hasCount() is true. The count becomes a
                        // default review text that is inserted into the completed-rating string.
                        val defaultReview = RatingHelper.getDefaultReview(context, attachment.count!!)
                        context.getString(R.string.msg_completed_rating_digest, defaultReview)
                    } else {
                        context.getString(R.string.msg_pending_rating_digest)
                    }
                }
            }
            else -> {
                context.getString(R.string.msg_unknown_digest)
            }
        }
        // No sender prefix is added for one-to-one chats, tips or the user's own messages.
        // Otherwise the digest becomes "nick: text", for example "Ann: hi". If the nickname lookup
        // throws, the bare digest is returned.
        return try {
            if (item.sessionType == SessionTypeEnum.P2P ||
                item.msgType == MsgTypeEnum.tip || item.fromAccount == account.accId) {
                digest
            } else if (item.fromNick.isNotBlank()) {
                "${item.fromNick}: $digest"
            } else {
                // Fall back to the locally stored sender's nickname
                Account.find(item.fromAccount, appUser.realm)?.nickname?.let { "$it: $digest" } ?: digest
            }

        } catch (e: Exception) {
            digest
        }
    }

    /**
     * Only sending, fail and draft map to in-progress states; every other status counts as
     * delivered. The preview carries the message time, no draft date and the unread count.
     */
    private fun buildMessagePreview(recent: RecentContact): MessagePreview {
        val digest = getDigest(recent)
        val deliveryStatus = when (recent.msgStatus) {
            MsgStatusEnum.sending -> DeliveryStatus.DELIVERING
            MsgStatusEnum.fail -> DeliveryStatus.FAILED
            MsgStatusEnum.draft -> DeliveryStatus.DRAFTING
            else -> DeliveryStatus.DELIVERED
        }
        return MessagePreview(digest, deliveryStatus, recent.time, null, recent.unreadCount)
    }

    /**
     * For each session, the first recent contact matching its target supplies the preview. A saved
     * draft for that contact takes priority over the last message.
     */
    private fun buildEntries(sessions: List<Either<Account, Team>>,
                             recentItems: List<RecentContact>,
                             shouldFetchRecentSessions: Boolean): List<SessionEntry> {
        return sessions.map { session ->
            if (!shouldFetchRecentSessions) return@map SessionEntry(session, null)
            return@map recentItems.firstOrNull { it.matchesTarget(session) }?.let { recentItem ->
                val draft = appUser.getDraft(recentItem.contactId, recentItem.sessionType)
                if (draft != null) {
                    // A draft preview has no message time but carries the draft's date, and still
                    // shows the unread count from the recent contact.
                    SessionEntry(session, item = MessagePreview(draft.draft,
                            DeliveryStatus.DRAFTING,
                            null,
                            draft.date,
                            recentItem.unreadCount))
                } else {
                    SessionEntry(session, buildMessagePreview(recentItem))
                }
            } ?: SessionEntry(session, null)
        }
    }

    /**
     * Dividers and parent-update titles are the only header rows; footers and placeholders are
     * never used.
     */
    override fun isSectionHeader(sectionRow: Int): Boolean {
        val item = getItemAt(sectionRow)
        return item is String || item is TextItem
    }

    override fun isSectionFooter(sectionRow: Int) = false

    override fun isPlaceholder(sectionRow: Int) = false

    /**
     * Layout resource ids double as view type ids, so createViewHolder can switch on the same
     * values.
     */
    override fun getViewType(sectionRow: SectionPosition): Int {
        val item = getItem(sectionRow)
        return when (item) {
            is SessionEntry -> item.target.fold({
                if (account.isPrivateChatAllowed(it)) {
                    R.layout.item_session
                } else {
                    R.layout.item_session_small
                }
            }, { R.layout.item_session })
            is TextItem -> R.layout.item_dashboard_divider
            is String -> R.layout.item_parent_update_title
            is ParentUpdate -> R.layout.item_parent_update
            is Parent -> R.layout.item_parent_update_primer
            is Notification -> R.layout.item_user_notification
            else -> {
                // Any other item class cannot be displayed, so it fails loudly.
                throw IllegalStateException("Unsupported modal type ${item?.javaClass}")
            }
        }
    }

    /**
     * Rebuilds every section from scratch, so repeated calls replace the list instead of appending
     * to it.
     */
    fun setSections(sessions: List<ListItem>) {
        clearSections()

        // Only session-group items contribute here, ordered by the groups' natural sort order.
        val entries = sessions.mapNotNull { item -> (item as? ListItem.SessionGroupItem)?.sessionGroup }.sorted()

        val coaches = entries.map {
            val accountSessions: List<Either<Account, Team>> = it.accounts.map { account -> Either.Left(account) }
            val teamSessions: List<Either<Account, Team>> = it.teams.map { team -> Either.Right(team) }
            // For admins, accounts and teams are sorted as two separate runs, accounts first, and
            // account previews are fetched only when isSDC() is true. Everyone else gets one
            // combined sorted run with previews.
            if (account is AdminUser) {
                buildEntries(accountSessions, it.recentContacts, account.isSDC()).sorted() +
                        buildEntries(teamSessions, it.recentContacts, true).sorted()
            } else {
                buildEntries(accountSessions + teamSessions, it.recentContacts, true).sorted()
            }
        }
        addSections(coaches)

        when (account.accountType) {
            AccountType.USER -> {
                // The notifications are expected as the last list item. If the last item is of
                // another type, no section is added.
                val updates = sessions.lastOrNull() as? ListItem.NotificationItem
                if (updates != null) {
                    // The divider gets its own section, so isSectionHeader recognises it as a
                    // header row.
                    addSections(listOf(listOf(TextItem("消息"))))
                    addSections(listOf(updates.notifications))
                }
            }
            AccountType.PARENT -> {
                val updates = sessions.lastOrNull() as? ListItem.ParentUpdateItem
                if (updates != null) {
                    addSections(listOf(listOf(TextItem("跟进"))))
                    // The parent updates are loaded into the helper adapter first, then its
                    // sections are appended to this list.
                    parentUpdateAdapter.setParentUpdates(updates.updates)
                    addSections(parentUpdateAdapter.getSections())
                }
            }
            else -> { /* no-op */ }
        }

        // A full refresh is needed because the whole section structure may have changed.
        notifyDataSetChanged()
    }

    override fun createViewHolder(viewType: Int, view: View): ItemViewHolder {
        return when (viewType) {
            R.layout.item_dashboard_divider -> TextViewHolder(view)
            R.layout.item_session -> RecentSessionViewHolder(view, delegate)
            R.layout.item_session_small -> ContactViewHolder(view)
            else -> {
                // Any layout not matched above belongs to parent updates for PARENT accounts or to
                // notifications for USER accounts. Any other account type throws.
                when (account.accountType) {
                    AccountType.PARENT -> parentUpdateAdapter.createViewHolder(viewType, view)
                    AccountType.USER -> NotificationViewHolder(view, delegate)
                    else -> throw IllegalStateException("Unrecognized layout $viewType")
                }
            }
        }
    }
}
