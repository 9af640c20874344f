package com.ixsalin.Easyke.ui.chat.item

import android.content.Context
import android.support.annotation.CallSuper
import android.view.View
import com.ixsalin.Easyke.ui.data.MessageItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Base class for binding a message view model to the views of a message item.
 */
abstract class MessageItemBinder<in VM : MessageItem>(protected val itemView: View, protected val delegate: BaseMessageViewHolder.MessageActionListener) {

    protected val context: Context = itemView.context

    /**
     * Subscribers only see recycle events emitted after they subscribe; nothing is replayed.
     */
    private val recycledEvents = PublishSubject.create<Unit>()

    abstract fun bind(viewModel: VM)

    /**
     * An event stream notifying when the item is recycled.
     */
    fun getRecycledEvents(): Observable<Unit> = recycledEvents

    /**
     * An action method which is called when the owning view holder was recycled.
     */
    @CallSuper
    open fun recycle() {
        // Overrides must call super so that subscribers still receive this event.
        recycledEvents.onNext(Unit)
    }
}
