/*
 * Turns a list of IMMessage objects into the rows of a chat RecyclerView. applyUpdate hands the
 * list to rebuildItems, which filters and converts each message into a MessageItem. It then sets
 * each item's timestamp, sender label, avatar and read-receipt flags and may insert a "new
 * messages" divider row. The layout resource id of each row doubles as its view type:
 * getItemViewType picks it, onCreateViewHolder inflates it and pairs it with a holder class, and
 * onBindViewHolder casts the item back to what that holder expects. The messages list and
 * dividerUuid carry state across rebuilds.
 */
package com.ixsalin.Easyke.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.FileAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserService
import com.ixsalin.Easyke.CustomAttachment
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.inflateView
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.ui.chat.item.IncomingAudioMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.OutgoingImageMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.BaseMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.IncomingFileMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.OutgoingFileMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.IncomingImageMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.OutgoingAudioMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.CompletedRatingViewHolder
import com.ixsalin.Easyke.ui.chat.item.PendingRatingViewHolder
import com.ixsalin.Easyke.ui.chat.item.ReadReceiptViewHolder
import com.ixsalin.Easyke.ui.chat.item.IncomingTextMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.NoticeMessageViewHolder
import com.ixsalin.Easyke.ui.chat.item.DividerMessageViewHolder
import com.ixsalin.Easyke.ui.data.MessageList
import com.ixsalin.Easyke.ui.data.MessageItem
import com.ixsalin.Easyke.ui.image.CallRecordFormatter
import com.ixsalin.Easyke.ui.image.TeamNotificationFormatter
import com.ixsalin.Easyke.util.UserInfoCache
import io.realm.Realm
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * dividerIndex is read only on rebuilds before dividerUuid is set, and it is an index into the
 * filtered item list, not into the raw message list.
 */
class MessageAdapter(
    private val realm: Realm,
    private val userService: UserService,
    private val dividerIndex: Int,
    private val account: Account,
    private val teamNotificationFormatter: TeamNotificationFormatter,
    private val delegate: BaseMessageViewHolder.MessageActionListener
) : RecyclerView.Adapter<BaseMessageViewHolder<*>>() {
    /**
     * Replaced wholesale by every rebuildItems call; all the RecyclerView callbacks read from it.
     */
    private val messages = mutableListOf<MessageItem>()
    /**
     * Set once from dividerIndex and then kept, so the divider stays attached to the same message
     * as later updates shift positions.
     */
    private var dividerUuid: String? = null
    /**
     * Fixed at construction; every item gets this same value as its read-receipt flag.
     */
    private val isAdminUser =
        account.accountType == AccountType.ADMIN_USER

    /**
     * Returns a layout id rather than a small constant, so onCreateViewHolder can inflate viewType
     * directly; every id returned here needs a branch there or creation throws.
     */
    override fun getItemViewType(position: Int): Int {
        val item = messages[position]
        return when {
            item is MessageItem.TextMessageItem -> {
                // Direction picks between the outgoing and incoming variant of the same message
                // kind.
                if (item.message.direct == MsgDirectionEnum.Out) {
                    R.layout.item_message_text_outgoing
                } else {
                    R.layout.item_message_text_incoming
                }
            }
            item is MessageItem.ImageMessageItem -> if (item.message.direct == MsgDirectionEnum.Out) {
                R.layout.item_message_image_outgoing
            } else {
                R.layout.item_message_image_incoming
            }
            item is MessageItem.AudioMessageItem -> if (item.message.direct == MsgDirectionEnum.Out) {
                R.layout.item_message_audio_outgoing
            } else {
                R.layout.item_message_audio_incoming
            }
            item is MessageItem.NoticeMessageItem -> R.layout.item_message_notification
            item is MessageItem.EmptyMessageItem -> if (item.message.direct == MsgDirectionEnum.Out) {
                R.layout.item_message_text_outgoing
            } else {
                R.layout.item_message_text_incoming
            }
            item is MessageItem.FileMessageItem -> {
                if (item.message.direct == MsgDirectionEnum.Out) {
                    R.layout.item_message_file_outgoing
                } else {
                    R.layout.item_message_file_incoming
                }
            }
            item is MessageItem.CustomMessageItem -> {
                // A custom item whose attachment has a count renders as a completed rating, and
                // one without renders as a pending rating.
                if (item.attachment.hasCount()) {
                    R.layout.item_message_rating_completed
                } else {
                    R.layout.item_message_rating_pending
                }
            }
            item is MessageItem.DividerMessageItem -> R.layout.item_message_new_divider
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun getItemCount(): Int = messages.size

    /**
     * Each cast holds only while the layout-to-holder pairs in onCreateViewHolder match the layout
     * chosen per item in getItemViewType. Change both together. A holder type with no branch here,
     * such as the divider's DividerMessageViewHolder, is never bound.
     */
    override fun onBindViewHolder(holder: BaseMessageViewHolder<*>, position: Int) {
        val item = messages[position]
        when {
            holder is ReadReceiptViewHolder -> holder.bind(item as MessageItem.TextMessageItem)
            holder is IncomingTextMessageViewHolder -> holder.bind(item as MessageItem.TextMessageItem)
            holder is OutgoingImageMessageViewHolder -> holder.bind(item as MessageItem.ImageMessageItem)
            holder is IncomingImageMessageViewHolder -> holder.bind(item as MessageItem.ImageMessageItem)
            holder is OutgoingAudioMessageViewHolder -> holder.bind(item as MessageItem.AudioMessageItem)
            holder is IncomingAudioMessageViewHolder -> holder.bind(item as MessageItem.AudioMessageItem)
            holder is OutgoingFileMessageViewHolder -> holder.bind(item as MessageItem.FileMessageItem)
            holder is IncomingFileMessageViewHolder -> holder.bind(item as MessageItem.FileMessageItem)
            holder is NoticeMessageViewHolder -> holder.bind(item as MessageItem.NoticeMessageItem)
            holder is PendingRatingViewHolder -> holder.bind(item as MessageItem.CustomMessageItem)
            holder is CompletedRatingViewHolder -> holder.bind(item as MessageItem.CustomMessageItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder<*> {
        // viewType is the layout id from getItemViewType, so it is inflated as is.
        val view = parent.inflateView(viewType)
        return when (viewType) {
            R.layout.item_message_text_incoming -> IncomingTextMessageViewHolder(view, delegate)
            // Outgoing text rows use ReadReceiptViewHolder, so onBindViewHolder checks for that
            // holder to bind outgoing text.
            R.layout.item_message_text_outgoing -> ReadReceiptViewHolder(
                view,
                delegate
            )
            R.layout.item_message_image_incoming -> IncomingImageMessageViewHolder(
                view,
                delegate
            )
            R.layout.item_message_image_outgoing -> OutgoingImageMessageViewHolder(
                view,
                delegate
            )
            R.layout.item_message_audio_incoming -> IncomingAudioMessageViewHolder(
                view,
                delegate
            )
            R.layout.item_message_audio_outgoing -> OutgoingAudioMessageViewHolder(
                view,
                delegate
            )
            R.layout.item_message_notification -> NoticeMessageViewHolder(
                view,
                delegate
            )
            R.layout.item_message_file_incoming -> IncomingFileMessageViewHolder(
                view,
                delegate
            )
            R.layout.item_message_file_outgoing -> OutgoingFileMessageViewHolder(
                view,
                delegate
            )
            R.layout.item_message_rating_completed -> CompletedRatingViewHolder(
                view,
                delegate
            )
            R.layout.item_message_rating_pending -> PendingRatingViewHolder(
                view,
                delegate
            )
            // Created so the divider row has a view, but onBindViewHolder has no branch for it, so
            // bind is never called on it.
            R.layout.item_message_new_divider -> DividerMessageViewHolder(
                view,
                delegate
            )
            else -> throw IllegalStateException("Unsupported viewType $viewType")
        }
    }

    override fun onViewRecycled(holder: BaseMessageViewHolder<*>) {
        super.onViewRecycled(holder)
        // Called after the framework's own handling, each time a row leaves the screen and its
        // holder goes to the pool.
        holder.recycle()
    }

    /**
     * @return The adapter position that messageUuid is intended to anchored to, if there is one.
     */
    fun applyUpdate(messageUpdate: MessageList): Int? {
        // The list is rebuilt and the whole adapter refreshed before the anchor is looked up, so
        // the returned position matches the new rows.
        rebuildItems(messageUpdate.messages)
        // Gives null only when the update has no anchor; an anchor uuid not among the rows gives
        // -1 from indexOfFirst. The divider row carries its source message and sits just before
        // it, so an anchor on that message resolves to the divider's position.
        return messageUpdate.anchor?.let { messageUuid ->
            messages.indexOfFirst {
                it.message.uuid == messageUuid
            }
        }
    }

    private fun rebuildItems(list: List<IMMessage>) {
        // Clearing before building means a failure below leaves the adapter empty until the notify
        // at the end.
        messages.clear()
        // Scan ahead and capture all the updated count timestamps.
        val customCountTimestamps = list.mapNotNull {
            if (it.msgType == MsgTypeEnum.custom) {
                val attachment = it.attachment as? CustomAttachment
                attachment?.let {
                    if (attachment.hasCount()) {
                        // Only attachments with a count add their timestamp. Duplicates collapse
                        // when the list is turned into a set.
                        attachment.timestamp
                    } else {
                        null
                    }
                }
            } else {
                null
            }
        }.toSet()
        // Pending custom messages are dropped when a counted one with the same timestamp exists.
        val items = list.mapNotNull {
            when (it.msgType) {
                MsgTypeEnum.text -> {
                    // Blank text is skipped so no empty bubble is drawn.
                    if (it.content.isNullOrBlank()) {
                        null
                    } else {
                        MessageItem.TextMessageItem(it.content, it)
                    }
                }
                MsgTypeEnum.image -> {
                    (it.attachment as? ImageAttachment)?.let { attachment ->
                        MessageItem.ImageMessageItem(attachment, it)
                    }
                }
                MsgTypeEnum.audio -> (it.attachment as? AudioAttachment)?.let { attachment ->
                    MessageItem.AudioMessageItem(attachment, it)
                }
                MsgTypeEnum.file -> (it.attachment as? FileAttachment)?.let { attachment ->
                    MessageItem.FileMessageItem(attachment, it)
                }
                MsgTypeEnum.notification -> {
                    // A notification is only shown when its attachment really is a
                    // NotificationAttachment; the formatter turns the whole message into notice
                    // text.
                    if (it.attachment is NotificationAttachment) {
                        MessageItem.NoticeMessageItem(
                            teamNotificationFormatter.describe(it),
                            it
                        )
                    } else {
                        null
                    }
                }
                MsgTypeEnum.avchat -> {
                    if (it.attachment is AVChatAttachment) {
                        // Call records also become plain notice rows, so they use the notification
                        // layout.
                        MessageItem.NoticeMessageItem(CallRecordFormatter.describe(it), it)
                    } else {
                        null
                    }
                }
                MsgTypeEnum.tip -> {
                    if (it.content.isNullOrBlank()) {
                        null
                    } else {
                        // Tips show their own content as a notice.
                        MessageItem.NoticeMessageItem(it.content, it)
                    }
                }
                MsgTypeEnum.custom -> {
                    if (account.accountType == AccountType.USER) {
                        // Custom items are not shown to users.
                        null
                    } else {
                        (it.attachment as? CustomAttachment)?.let { attachment ->
                            when {
                                // Counted ratings always show, whatever the account type, as long
                                // as the account is not a plain user.
                                attachment.hasCount() -> {
                                    MessageItem.CustomMessageItem(attachment, it)
                                }
                                // A pending survey is hidden once a counted reply with the same
                                // timestamp appears in the same list.
                                customCountTimestamps
                                    .contains(attachment.timestamp) -> null
                                else -> {
                                    (account as? AdminUser)?.let { admin ->
                                        MessageItem.NoticeMessageItem(
                                            if (admin.accId == it.fromAccount) {
                                                "服务满意度调查已发送，请等待家长回复"
                                            } else {
                                                "SDC已向家长发出服务满意度调查"
                                            },
                                            it
                                        )
                                    } ?: MessageItem.CustomMessageItem(attachment, it)
                                }
                            }
                        }
                    }
                }
                else -> null
            }
        }.toMutableList()
        // Decoration runs before the divider is inserted, so divider rows keep their defaults.
        // Timestamps are judged against the next visible item, not the next raw message.
        items.forEachIndexed { index, messageItem ->
            messageItem.apply {
                // needsTimestamp compares each item with the one after it, so the flag marks the
                // last message of a time group.
                showTimestamp = needsTimestamp(items, index)
                senderLabel = getSenderLabel(messageItem.message)
                // Labels and avatars come only for incoming messages; outgoing ones get null from
                // both helpers.
                avatarUrl = getSenderAvatarUrl(messageItem.message)
                showReadReceipt = isAdminUser
            }
        }
        if (items.isNotEmpty()) {
            // Once a divider uuid is known, the divider is re-inserted just before that message at
            // its current position. If that message was filtered out or is no longer in the list,
            // no divider is shown.
            if (dividerUuid != null) {
                val index = items.indexOfFirst { it.message.uuid == dividerUuid }
                if (index != -1) {
                    val sourceItem = items[index].message
                    items.add(index, MessageItem.DividerMessageItem(sourceItem))
                }
            } else {
                // Only file a new divider when we have a valid anchor.
                if (dividerIndex > 0 && dividerIndex < items.size) {
                    items.apply {
                        val sourceItem = items[dividerIndex].message
                        // The uuid is recorded before insertion, so later rebuilds follow the
                        // message, not the index.
                        dividerUuid = sourceItem.uuid
                        add(dividerIndex, MessageItem.DividerMessageItem(sourceItem))
                    }
                }
            }
        }
        messages.addAll(items)
        // Every rebuild redraws all rows, because no per-item diff is computed.
        notifyDataSetChanged()
    }

    private fun needsTimestamp(list: List<MessageItem>, index: Int): Boolean {
        // The last item always shows its time because it has no following item to group with.
        if (index == list.size - 1) {
            return true
        }
        // If two consecutive messages are separated by 10 minutes or more or they got sent in
        // different timeslot of the hour, we need to display the timestamp.
        // i.e. 10:09 AM and 10:19 AM are sent separately while 10:11 AM and 10:12 AM are treated
        // as one.
        val firstMessageTime = list[index].message.time
        // Example: 10:09 and 10:19 differ by 10 minutes, so true. 10:11 and 10:12 share minute
        // slot 1, so false. 10:19 and 10:21 are two minutes apart but fall in slots 1 and 2, so
        // true.
        val secondMessageTime = list[index + 1].message.time
        // Both times go through Calendar in the default time zone, and only the minute-of-hour
        // field is compared, split into ten-minute slots.
        val calendar = Calendar.getInstance().apply {
            time = Date(firstMessageTime)
        }
        val tenMinutesInMillis = TimeUnit.MINUTES.toMillis(10)
        return when {
            // Differences of ten minutes or more return here, so the slot test below only sees
            // messages less than ten minutes apart.
            secondMessageTime - firstMessageTime >= tenMinutesInMillis -> true
            else -> calendar[Calendar.MINUTE] / 10 != Calendar.getInstance().apply {
                time = Date(secondMessageTime)
            }[Calendar.MINUTE] / 10
        }
    }

    private fun getSenderLabel(message: IMMessage): String? {
        return when (message.sessionType) {
            // Only team sessions get a label, and only for incoming messages; one-to-one chats
            // need no sender name.
            SessionTypeEnum.Team -> {
                if (message.direct == MsgDirectionEnum.In) {
                    // Prefers the locally stored account, shown as role then nickname. If Realm
                    // has no matching account, it falls back to the nickname carried on the
                    // message.
                    Account.find(message.fromAccount, realm)?.let { account ->
                        "${account.role} ${account.nickname}"
                    } ?: message.fromNick
                } else {
                    null
                }
            }
            else -> null // No label required
        }
    }

    private fun getSenderAvatarUrl(message: IMMessage): String? {
        return if (message.direct == MsgDirectionEnum.In) {
            // The avatar URL comes from UserInfoCache by sender account, and it may be null if the
            // cache returns none.
            UserInfoCache.getAvatarUrl(message.fromAccount)
        } else {
            null // No label required for outgoing messages
        }
    }
}
