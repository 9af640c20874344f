package com.ixsalin.Easyke.ui.chat.item

import android.content.Context
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.makeGone
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.ui.data.MessageItem
import io.reactivex.subjects.PublishSubject

/**
 * RecyclerView holder that hands content binding to a binder created once per holder.
 */
abstract class BaseMessageViewHolder<VM : MessageItem>(itemView: View, protected val delegate: MessageActionListener) :
        RecyclerView.ViewHolder(itemView){

    private val context: Context = itemView.context

    var presenter: MessageItemBinder<VM>? = null
        private set

    private val timeView = itemView.findViewById<TextView?>(R.id.timeTextView)

    private val recycledEvents = PublishSubject.create<Unit>()

    /**
     * Called once per holder, from the first bind.
     */
    abstract fun createPresenter(viewModel: VM): MessageItemBinder<VM>

    /**
     * An action methods which is called when the view holder is going to display message data.
     */
    @CallSuper
    open fun bind(viewModel: VM) {
        // Built from the first view model only and reused for every later bind, so a holder must
        // only receive items its binder accepts.
        val presenter = presenter ?: createPresenter(viewModel).also {
            presenter = it
        }
        // The binder runs before the time label is updated.
        presenter.bind(viewModel)
        timeView?.run {
            // The time appears only with showTimestamp; otherwise the label is removed from the
            // layout.
            if (viewModel.showTimestamp) {
                show()
                // Shows day-level relative text such as "yesterday" with the time; anything older
                // than 48 hours switches to an absolute date.
                text = DateUtils.getRelativeDateTimeString(context, viewModel.message.time, DateUtils.DAY_IN_MILLIS,
                    DateUtils.HOUR_IN_MILLIS * 48L, 0)
            } else {
                makeGone()
            }
        }
    }

    /**
     * An action method which is called when this view holder was recycled.
     */
    @CallSuper
    open fun recycle() {
        // This holder's own event fires before the binder recycles.
        recycledEvents.onNext(Unit)
        presenter?.recycle()
    }

    interface MessageActionListener {

        fun onMessageFailed(message: IMMessage, errorCode: Int, exception: String?)

        fun onMessageRead(message: IMMessage)

        fun onMessageRetry(message: IMMessage)

        /**
         * Call when the message was clicked.
         *
         * @param view The view which is clicked.
         * @param message      The message object.
         */
        fun onMessageClick(view: View, message: IMMessage)

        /**
         * Call when user clicks his/her avatar.
         */
        fun onAvatarClick(message: IMMessage)

        /**
         * Call when the message was long-clicked.
         *
         * @param view The view which is clicked.
         * @return Return `true` to consume the long press event.
         */
        fun onMessageLongClick(view: View, message: IMMessage): Boolean

        /**
         * Call when binding the message content to UI.
         *
         * @param message The message object.
         */
        fun isPlaying(message: IMMessage): Boolean
    }
}
