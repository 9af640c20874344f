/*
 * Wraps each case-insensitive keyword match in a colored font tag, then parses the string as HTML.
 */
package com.ixsalin.Easyke.util

import android.text.Html
import android.text.Spanned

object KeywordHighlighter {

    fun highlightKeyword(text: String, keyword: String): Spanned {
        // Matches take the keyword's casing: "Hello" with keyword "hello" renders "hello".
        val htmlString = text.replace(keyword, "<font color='#31bbb4'>$keyword</font>",
            true)
        return Html.fromHtml(htmlString)
    }

}
