package com.ixsalin.Easyke.ui.chat.item

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.ixsalin.Easyke.App
import com.ixsalin.Easyke.CustomAttachment
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.TestWorld
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.features.allText
import com.ixsalin.Easyke.features.conversation.ConversationViewModel
import com.ixsalin.Easyke.features.rows
import com.ixsalin.Easyke.ui.adapter.MessageAdapter
import com.ixsalin.Easyke.ui.data.MessageList
import com.ixsalin.Easyke.ui.image.TeamNotificationFormatter
import com.ixsalin.Easyke.util.RatingHelper
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.NimCloud
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The parent's rating card in a team chat, in the chat's MessageAdapter; submit goes on to the chat's view model. */
@RunWith(RobolectricTestRunner::class)
class RatingCardTest {

    class Host : BaseActivity()

    private lateinit var list: RecyclerView
    private lateinit var adapter: MessageAdapter
    private lateinit var viewModel: ConversationViewModel
    private val submitted = mutableListOf<Triple<IMMessage, Int, String?>>()

    @Before
    fun setUp() {
        TestWorld.start()
        TestWorld.signIn("parent1", "parent1pass")
        NimCloud.createTeam("team-1", "Zhang family", null, "adminuser-1", "parent-1", "user-1")
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        viewModel = ViewModelProviders.of(host, host.viewModelFactory)[ConversationViewModel::class.java]
        val userManager = (RuntimeEnvironment.application as App).userManager
        val realm = userManager.account!!.appUser!!.realm
        val teamService = NIMSDK.getTeamService()
        adapter = MessageAdapter(realm, NIMSDK.getUserService(), -1, userManager.account!!,
                TeamNotificationFormatter(userManager, teamService, realm), object : BaseMessageViewHolder.MessageActionListener {
            override fun onMessageFailed(message: IMMessage, errorCode: Int, exception: String?) {
                submitted += Triple(message, errorCode, exception)
                viewModel.completeRating(message, errorCode, exception!!)
            }
            override fun onMessageRead(message: IMMessage) = Unit
            override fun onMessageRetry(message: IMMessage) = Unit
            override fun onMessageClick(view: View, message: IMMessage) = Unit
            override fun onAvatarClick(message: IMMessage) = Unit
            override fun onMessageLongClick(view: View, message: IMMessage) = false
            override fun isPlaying(message: IMMessage) = false
        })
        list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = this@RatingCardTest.adapter }
        host.setContentView(list)
    }

    private fun card(json: String): View {
        NimCloud.deliverCustom("adminuser-1", SessionTypeEnum.Team, "team-1", "{\"attachment_type\":\"admin_rating\",$json}")
        adapter.applyUpdate(MessageList(NimCloud.messagesOf("parent-1").reversed()))
        return list.rows().first()
    }

    @Test
    fun theParentRatesAndReviewsAndTheCompletedCardReplacesThePendingOne() {
        val pending = card("\"timestamp\":2")
        val stars = pending.findViewById<RadioGroup>(R.id.ratingRadioGroup)
        (0 until stars.childCount).map { stars.getChildAt(it) }.first { it.tag == "3" }.performClick()
        pending.findViewById<EditText>(R.id.reviewEditText).setText("Kind and patient")
        assertEquals(3 to "Kind and patient", RatingHelper.getRatingAndReview(NimCloud.messagesOf("parent-1").last()))
        pending.findViewById<View>(R.id.submitButton).performClick()
        assertEquals(listOf(3, "Kind and patient"), submitted.map { listOf(it.second, it.third) }.single())
        assertTrue(TestWorld.idleUntil { TestWorld.backend.dump().contains("\"review\":\"Kind and patient\"") })

        // The server sends the completed card from the parent's account; the parent's own copy replaces the pending card.
        assertTrue(TestWorld.idleUntil { NimCloud.messagesOf("parent-1").any { (it.attachment as? CustomAttachment)?.hasCount() == true } })
        adapter.applyUpdate(MessageList(NimCloud.messagesOf("parent-1").reversed()))
        assertEquals(listOf("Kind and patient"), list.rows().map { it.allText() })
        assertTrue(list.rows().first().findViewById<View>(R.id.iconImageView) != null)
        assertEquals("一般", card("\"timestamp\":3,\"count\":3").allText())
    }

    @Test
    fun aNewCardInARecycledRowLeavesTheEarlierCardsRatingAlone() {
        val stars = card("\"timestamp\":2").findViewById<RadioGroup>(R.id.ratingRadioGroup)
        val earlier = NimCloud.messagesOf("parent-1").last()
        (0 until stars.childCount).map { stars.getChildAt(it) }.first { it.tag == "3" }.performClick()
        card("\"timestamp\":4")
        assertEquals(3 to "", RatingHelper.getRatingAndReview(earlier))
    }

    @Test
    fun aServerErrorOnSubmitReachesTheChatsErrors() {
        val errors = viewModel.errors.test()
        card("\"timestamp\":99").findViewById<View>(R.id.submitButton).performClick()
        TestWorld.idleUntil { errors.valueCount() > 0 }
        errors.assertValueCount(1)
        assertEquals(5, submitted.single().second)
    }
}
