package com.ixsalin.Easyke.ui.holder

import android.view.View
import android.widget.EditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.ParentUpdateSegment

class EditTextViewHolder(itemView: View) : ItemViewHolder(itemView) {

    override fun bind(model: Any) {
        model as ParentUpdateSegment.TextSegment
        itemView.findViewById<EditText>(R.id.editText).setText(model.text)
        // The initial value is skipped so setText is not counted as an edit. Updates stop after
        // the holder is first recycled.
        RxTextView
            .textChanges(itemView.findViewById<EditText>(R.id.editText))
            .skipInitialValue()
            .takeUntil(recycledEvents())
            .subscribe(TextChangeConsumer(model))
    }
}
