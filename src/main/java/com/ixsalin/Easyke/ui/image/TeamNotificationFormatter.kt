/*
 * Turns team notification messages into short Chinese display strings. describe returns a cached
 * text or calls buildMessage, which picks a per-type builder from the notification type. Each
 * builder turns account ids into names through memberNames and displayName. displayName checks the
 * signed-in user first, then the team member's team nickname, then the Realm-stored Account
 * nickname. The cache map lives on this single instance, so each text is built once per message
 * uuid for as long as the instance lives.
 */
package com.ixsalin.Easyke.ui.image

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.models.Account

import io.realm.Realm

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TeamNotificationFormatter @Inject constructor(
    private val userManager: SessionManager,
    private val teamService: TeamService,
    private val realm: Realm
) {

    // Notification texts already built, keyed by message uuid
    private val cache = mutableMapOf<String, String>()

    /**
     * The message's attachment must be a NotificationAttachment, or the cast below throws. Texts
     * are cached per uuid, so a later nickname change does not alter a text that was already
     * built.
     */
    fun describe(message: IMMessage): String {
        return cache[message.uuid] ?: run {
            val result = buildMessage(message.sessionId, message.fromAccount, message.attachment as NotificationAttachment)
            // The key is stored only after buildMessage returns normally, so a failed cast or
            // lookup leaves nothing cached and the next call tries again.
            cache[message.uuid] = result
            return result
        }
    }

    private fun buildMessage(sessionId: String, from: String, attachment: NotificationAttachment): String {
        // A null type ends the method at once with the unknown-message text, so it never reaches
        // the when branches.
        when (attachment.type ?: return "未知消息") {
            // Each branch casts to the attachment subclass that goes with its type, and a
            // mismatched pair throws ClassCastException. Types without a branch fall to the
            // unknown-message text.
            NotificationType.InviteMember -> return inviteMessage(sessionId, from, attachment as MemberChangeAttachment)
            NotificationType.KickMember -> return kickMessage(sessionId, attachment as MemberChangeAttachment)
            NotificationType.LeaveTeam -> return leaveTeamMessage(sessionId, from)
            NotificationType.DismissTeam -> return dismissTeamMessage(sessionId, from)
            NotificationType.UpdateTeam -> return updateTeamMessage(sessionId, from, attachment as UpdateTeamAttachment)
            NotificationType.TransferOwner -> return transferOwnerMessage(sessionId, from, attachment as MemberChangeAttachment)
            NotificationType.AddTeamManager -> return addTeamManagerMessage(sessionId, attachment as MemberChangeAttachment)
            NotificationType.RemoveTeamManager -> return removeTeamManagerMessage(sessionId, attachment as MemberChangeAttachment)
            NotificationType.AcceptInvite -> return acceptMessage(sessionId, from, attachment as MemberChangeAttachment)
            NotificationType.MuteTeamMember -> return muteMessage(sessionId, attachment as MuteMemberAttachment)
            NotificationType.PassTeamApply -> return passApplyMessage(sessionId, attachment as MemberChangeAttachment)
            else -> return "未知消息" } } private fun inviteMessage(sessionId: String, from: String, attachment: MemberChangeAttachment): String { return displayName(sessionId, from) + " 邀请 " + memberNames(sessionId, attachment.targets, from) + " 加入群"
    }

    private fun kickMessage(sessionId: String, attachment: MemberChangeAttachment): String {
        return memberNames(sessionId, attachment.targets) + " 已被移出群"
    }

    private fun leaveTeamMessage(sessionId: String, from: String): String {
        return displayName(sessionId, from) + " 离开了群"
    }

    private fun dismissTeamMessage(sessionId: String, from: String): String {
        return displayName(sessionId, from) + " 解散了群"
    }

    private fun updateTeamMessage(sessionId: String, from: String, attachment: UpdateTeamAttachment): String {

        val sb = StringBuilder()

        // Every updated field adds exactly one line, even unrecognised keys, which get the generic
        // text. Lines follow the iteration order of updatedFields.
        attachment.updatedFields.forEach {
            when (it.key) {
                TeamFieldEnum.Name -> {
                    sb.append("名称被更新为 ${it.value}")
                }
                TeamFieldEnum.Introduce -> {
                    sb.append("群介绍被更新为 ${it.value}")
                }
                TeamFieldEnum.Announcement -> {
                    sb.append(displayName(sessionId, from) + " 修改了群公告")
                }
                TeamFieldEnum.Ext_Server, TeamFieldEnum.Extension -> {
                    sb.append("群扩展字段已更新")
                }
                TeamFieldEnum.VerifyType -> {
                    sb.append("群身份验证权限更新为 ${it.value}")
                }
                TeamFieldEnum.ICON -> {
                    sb.append("群头像已更新")
                }
                TeamFieldEnum.InviteMode -> {
                    sb.append("群邀请其他人权限被更新为 ${it.value}")
                }
                TeamFieldEnum.TeamUpdateMode -> {
                    sb.append("群资料修改权限被更新为 ${it.value}")
                }
                TeamFieldEnum.BeInviteMode -> {
                    sb.append("群被邀请人身份权限被更新为 ${it.value}")
                }
                TeamFieldEnum.AllMute -> {
                    // The AllMute value is cast to TeamAllMuteModeEnum. Any mode other than Cancel
                    // is shown as full-team mute.
                    val mode = it.value as TeamAllMuteModeEnum
                    if (mode == TeamAllMuteModeEnum.Cancel) {
                        sb.append("取消群全员禁言")
                    } else {
                        sb.append("群全员禁言")
                    }
                }
                TeamFieldEnum.TeamExtensionUpdateMode -> {
                    sb.append("群扩展字段修改权限被更新为 ${it.value}")
                }
                else -> {
                    sb.append("群已更新")
                }
            }
            // A line break follows every entry, including the last, and the return below removes
            // it.
            sb.append("\r\n")
        }

        // Drop the trailing line break
        return if (sb.length < 2) {
            "未知通知"
        } else {
            // For a single Name update to X, the builder holds "名称被更新为 X\r\n", and cutting the
            // last two characters leaves "名称被更新为 X". An empty field map leaves the builder at
            // length 0, so the text is "未知通知" instead.
            sb.delete(sb.length - 2, sb.length).toString()
        }

    }

    private fun transferOwnerMessage(sessionId: String, from: String, attachment: MemberChangeAttachment): String {
        return displayName(sessionId, from) + " 将群转移给 ${memberNames(sessionId, attachment.targets)}"
    }

    private fun addTeamManagerMessage(sessionId: String, attachment: MemberChangeAttachment): String {
        return memberNames(sessionId, attachment.targets) + " 被任命为管理员"
    }

    private fun removeTeamManagerMessage(sessionId: String, attachment: MemberChangeAttachment): String {
        return memberNames(sessionId, attachment.targets) + " 被撤销管理员身份"
    }

    private fun acceptMessage(sessionId: String, from: String, attachment: MemberChangeAttachment): String {
        return displayName(sessionId, from) + " 接受了 ${memberNames(sessionId, attachment.targets)} 的入群邀请"
    }

    private fun muteMessage(sessionId: String, attachment: MuteMemberAttachment): String {
        val sb = StringBuilder()
        sb.append(memberNames(sessionId, attachment.targets))
        // This gives, for example, "A,B 被管理员 禁言". When isMute is false, it gives "解除禁言" instead.
        sb.append(" 被管理员 ").append(if (attachment.isMute) "禁言" else "解除禁言")
        return sb.toString()
    }

    private fun passApplyMessage(sessionId: String, attachment: MemberChangeAttachment): String {
        return "管理员通过用户 ${memberNames(sessionId, attachment.targets)} 的入群申请"
    }

    // Team nickname, falling back to the stored account nickname
    private fun displayName(sessionId: String, account: String): String {
        // When appUser is null, me?.accId is null and never equals a non-null account, so no name
        // becomes "你".
        val me = userManager.appUser

        if (account == me?.accId) {
            return "你"
        }

        // This lookup runs once for every account passed in, so a notification with many targets
        // makes as many team-member queries.
        val teamMember = teamService.queryTeamMemberBlock(sessionId, account)

        // A null member record or a blank team nickname falls back to the Account record in Realm.
        // A missing Account leaves the name null.
        val name: String? = if (teamMember?.teamNick.isNullOrBlank()) {
            Account.find(account, realm)?.nickname
        } else {
            teamMember?.teamNick
        }

        return name ?: "未知用户"

    }

    private fun memberNames(sessionId: String, accounts: List<String>, remove: String? = null): String {
        // Passing remove drops that account from the list. inviteMessage uses this so the inviter
        // is not listed among the invitees: when A invites [A, B], the text is "A 邀请 B 加入群". Names
        // are joined with a bare comma, and an empty list gives an empty string, so a kick with no
        // targets reads " 已被移出群".
        return accounts.filterNot { it == remove }.map { displayName(sessionId, it) }.joinToString(",")
    }

}
