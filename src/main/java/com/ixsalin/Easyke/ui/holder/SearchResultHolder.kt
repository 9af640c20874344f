/*
 * Binds one search result row, which is a user, a team, a chat session or a single message. bind
 * casts the model to SearchResult, sets the row click to pass it to the SearchListener, then picks
 * a binder by subtype. Each binder fills the name, message and helper text views and the avatar,
 * and sets the text views it does not use to null so a reused row keeps no old text. Session and
 * message rows get their display name from TeamService or UserService by session id, using the
 * same lookup in both binders.
 */
package com.ixsalin.Easyke.ui.holder

import android.support.v4.content.ContextCompat
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.UserServiceObserve
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.SearchResult
import com.ixsalin.Easyke.util.AvatarLoader
import com.ixsalin.Easyke.util.KeywordHighlighter

class SearchResultHolder(
    itemView: View,
    private val userService: UserService,
    private val userServiceObserver: UserServiceObserve,
    private val teamService: TeamService,
    private val delegate: SearchListener
) : ItemViewHolder(itemView) {

  override fun bind(model: Any) {
    model as SearchResult
    itemView.setOnClickListener { delegate.onItemClick(model) }
    // This when is a statement, so a subtype with no branch here leaves the views as they were and
    // changes only the click listener.
    when (model) {
      is SearchResult.UserResult -> bindContact(model)
      is SearchResult.TeamResult -> bindTeam(model)
      is SearchResult.SessionResult -> bindSession(model)
      is SearchResult.MessageResult -> bindMessage(model)
    }
  }

  private fun bindContact(contact: SearchResult.UserResult) {
    // The nickname is asserted non-null with !!, so a user without one throws
    // NullPointerException; it is passed to KeywordHighlighter along with the search text.
    itemView.findViewById<TextView>(R.id.nameTextView).text = KeywordHighlighter.highlightKeyword(
        contact.targetUser.nickname!!,
        contact.searchText)
    itemView.findViewById<TextView>(R.id.messageTextView).text = null
    itemView.findViewById<TextView>(R.id.helperTextView).text = null
    AvatarLoader
        .loadUserAvatar(contact.targetUser.accId, itemView.findViewById<ImageView>(R.id.avatarImageView), recycledEvents())
  }

  private fun bindTeam(teamResult: SearchResult.TeamResult) {
    itemView.findViewById<TextView>(R.id.nameTextView).text = teamResult.team.name
    // Members' team nicknames are joined with ", " after the "成员: " prefix; for example, members A
    // and B give "成员: A, B", and this whole string is passed to KeywordHighlighter with the search
    // text.
    itemView.findViewById<TextView>(R.id.messageTextView).text = KeywordHighlighter.highlightKeyword(
        "成员: " + teamResult.members.map { it.teamNick } .joinToString(", "),
        teamResult.searchText)
    itemView.findViewById<TextView>(R.id.helperTextView).text = null
    // Teams always get the fixed group drawable, not a loaded avatar.
    itemView.findViewById<ImageView>(R.id.avatarImageView).setImageDrawable(
        ContextCompat.getDrawable(context, R.drawable.ic_avatar_group))
  }

  private fun bindSession(sessionResult: SearchResult.SessionResult) {
    itemView.findViewById<TextView>(R.id.nameTextView).text = when (sessionResult.sessionType) {
      // Team and P2P names come from service lookups by session id that return at once; any other
      // session type sets the name to null.
      SessionTypeEnum.Team -> teamService.queryTeamBlock(sessionResult.sessionId).name
      SessionTypeEnum.P2P -> userService.getUserInfo(sessionResult.sessionId).name
      else -> null
    }
    // A count of 3 gives "3条相关聊天记录".
    itemView.findViewById<TextView>(R.id.messageTextView).text = "${sessionResult.count}条相关聊天记录"
    itemView.findViewById<TextView>(R.id.helperTextView).text = null
    // Only Team and P2P sessions set the avatar; other session types leave the image unchanged.
    when (sessionResult.sessionType) {
      SessionTypeEnum.Team -> itemView.findViewById<ImageView>(R.id.avatarImageView).setImageDrawable(
          ContextCompat.getDrawable(context, R.drawable.ic_avatar_group))
      SessionTypeEnum.P2P -> AvatarLoader
          .loadUserAvatar(sessionResult.sessionId, itemView.findViewById<ImageView>(R.id.avatarImageView), recycledEvents())
      else -> {
      }
    }
  }

  private fun bindMessage(messageResult: SearchResult.MessageResult) {
    itemView.findViewById<TextView>(R.id.nameTextView).text = when (messageResult.sessionType) {
      SessionTypeEnum.Team -> teamService.queryTeamBlock(messageResult.sessionId).name
      SessionTypeEnum.P2P -> userService.getUserInfo(messageResult.sessionId).name
      else -> null
    }
    // Formats message.time in milliseconds relative to now, at day granularity, and switches to an
    // absolute date once it is more than a year old, with no extra format flags.
    itemView.findViewById<TextView>(R.id.helperTextView).text = DateUtils.getRelativeDateTimeString(
        context,
        messageResult.message.time,
        DateUtils.DAY_IN_MILLIS,
        DateUtils.YEAR_IN_MILLIS,
        0)
    // The message content goes to KeywordHighlighter together with the search text.
    itemView.findViewById<TextView>(R.id.messageTextView).text = KeywordHighlighter.highlightKeyword(
        messageResult.message.content,
        messageResult.searchText)
    when (messageResult.sessionType) {
      SessionTypeEnum.Team -> itemView.findViewById<ImageView>(R.id.avatarImageView).setImageDrawable(
          ContextCompat.getDrawable(context, R.drawable.ic_avatar_group))
      SessionTypeEnum.P2P -> AvatarLoader
          .loadUserAvatar(messageResult.sessionId, itemView.findViewById<ImageView>(R.id.avatarImageView), recycledEvents())
      else -> {
      }
    }
  }

  interface SearchListener {
    fun onItemClick(searchResult: SearchResult)
  }
}
