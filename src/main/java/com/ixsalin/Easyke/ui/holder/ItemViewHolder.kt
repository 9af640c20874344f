package com.ixsalin.Easyke.ui.holder

import android.content.Context
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

abstract class ItemViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    /**
     * A relay never emits a terminal event, so the recycle stream stays usable across rebinds.
     */
    private val recycledRelay = PublishRelay.create<Unit>()

    protected val context: Context get() = itemView.context

    abstract fun bind(model: Any)

    /**
     * Overrides must call super, or recycledEvents() subscribers never see the recycle.
     */
    @CallSuper
    open fun recycle() {
        recycledRelay.accept(Unit)
    }

    fun recycledEvents(): Observable<Unit> = recycledRelay

    companion object Factory {
        /**
         * Returns a holder whose bind does nothing.
         */
        fun create(view: View): ItemViewHolder {
            return EmptyViewHolder(view)
        }
    }

    private class EmptyViewHolder(view: View) : ItemViewHolder(view) {
        override fun bind(model: Any) {
            // No Op
        }
    }

}
