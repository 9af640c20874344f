/*
 * Shows a file message as its display name, falling back to a fixed label, and a readable size.
 * Clicks and long clicks on the container go to the shared listener.
 */
package com.ixsalin.Easyke.ui.chat.item

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.ui.data.MessageItem.FileMessageItem
import kotlin.math.ln
import kotlin.math.pow

class FileMessageBinder(itemView: View, delegate: BaseMessageViewHolder.MessageActionListener) :
        MessageItemBinder<FileMessageItem>(itemView, delegate) {

    private val fileNameView = itemView.findViewById<TextView>(R.id.fileNameTextView)
    private val fileSizeView = itemView.findViewById<TextView>(R.id.fileSizeTextView)
    private val containerView = itemView.findViewById<ViewGroup>(R.id.containerLayout)

    override fun bind(viewModel: FileMessageItem) {
        fileNameView.text = viewModel.attachment.displayName ?: "文件"
        fileSizeView.text = formatSize(viewModel.attachment.size)
        containerView.setOnClickListener {
            delegate.onMessageClick(it, viewModel.message)
        }
        containerView.setOnLongClickListener {
            delegate.onMessageLongClick(it, viewModel.message)
        }
    }

    /**
     * Picks the exponent from the logarithm of the size in the unit's base. For example, 1500000
     * bytes with base 1000 gives exp 2, prefix M, and "1.5 MB". 999 gives "999 B". With si false,
     * the base is 1024 and an "i" is added, as in "KiB". The decimal separator follows the default
     * locale.
     */
    private fun formatSize(bytes: Long, si: Boolean = true): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        val exp = (ln(bytes.toDouble()) / ln(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + (if (si) "" else "i")
        return String.format("%.1f %sB", bytes / unit.toDouble().pow(exp.toDouble()), pre)
    }
}
