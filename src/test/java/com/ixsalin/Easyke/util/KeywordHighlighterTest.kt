/*
 * A Robolectric test that KeywordHighlighter.highlightKeyword colours each case-insensitive match,
 * and that the text it returns is the input in lower case.
 */
package com.ixsalin.Easyke.util

import android.text.style.ForegroundColorSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeywordHighlighterTest {

    @Test
    fun highlightsEveryMatchIgnoringCase() {
        val spanned = KeywordHighlighter.highlightKeyword("Tom and TOM", "tom")
        assertEquals("tom and tom", spanned.toString())
        assertEquals(2, spanned.getSpans(0, spanned.length, ForegroundColorSpan::class.java).size)
    }
}
