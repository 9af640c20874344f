/*
 * Copies each text-change emission into the segment's text, casting the item to CharSequence, so
 * the segment holds the latest edited string.
 */
package com.ixsalin.Easyke.ui.holder

import com.ixsalin.Easyke.ui.data.ParentUpdateSegment
import io.reactivex.functions.Consumer

internal class TextChangeConsumer<T>(private val segment: ParentUpdateSegment.TextSegment) :
    Consumer<T> {
    override fun accept(t: T) {
        onTextChanged(t as CharSequence)
    }

    fun onTextChanged(s: CharSequence) {
        segment.text = s.toString()
    }
}
