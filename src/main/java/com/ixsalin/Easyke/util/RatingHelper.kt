/*
 * Converts a rating between its stored, displayed and selected forms. Defaults come from a string
 * array, icons are found by drawable name, and the rating and review are kept in a message's local
 * extension. In radio groups each button's tag holds its rating as a string. A missing rating
 * reads as 5 throughout.
 */
package com.ixsalin.Easyke.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.RadioButton
import android.widget.RadioGroup
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.R

object RatingHelper {

    /**
     * Ratings are 1-based: rating 1 reads element 0, and a rating outside the array's range
     * throws.
     */
    fun getDefaultReview(context: Context, rating: Int): String =
        context.resources.getStringArray(R.array.admin_rating_default_reviews)[rating - 1]

    fun getRatingDrawable(
        context: Context,
        rating: Int,
        lightTheme: Boolean = false
    ): Drawable? {
        // Rating 3 with the light theme looks up "ic_rating_3_lt".
        val resourceStr = with("ic_rating_$rating") {
            if (lightTheme) "${this}_lt" else this
        }
        // An unknown name yields id 0 rather than an exception.
        val resourceId = context.resources.getIdentifier(resourceStr,
            "drawable", context.packageName)
        return ContextCompat.getDrawable(context, resourceId)
    }

    fun getRatingAndReview(message: IMMessage): Pair<Int, String> {
        val extension = message.localExtension ?: emptyMap<String, Any>()
        // Values of any other type fall back to the defaults below.
        val rating = extension["rating"] as? Int
        val review = extension["review"] as? String
        return Pair(rating ?: 5, review ?: "")
    }

    fun setRating(message: IMMessage, rating: Int?, review: String?) {
        // The whole local extension is replaced, so any other keys on it are lost.
        message.localExtension = mapOf(
            "rating" to (rating ?: 5),
            "review" to (review ?: "")
        )
    }

    /**
     * A caller inside a change listener can pass the new id before the group reports it; -1 means
     * nothing is checked, giving 5.
     */
    fun getCheckedRating(radioGroup: RadioGroup, checkedButtonId: Int? = null): Int =
        with(checkedButtonId ?: radioGroup.checkedRadioButtonId) {
            if (this == -1) 5
            else (radioGroup.findViewById<RadioButton>(this)
                .tag as String).toInt()
        }

    fun checkRating(radioGroup: RadioGroup, rating: Int) {
        for (index in 0 until radioGroup.childCount) {
            // Non-RadioButton children are skipped; the first matching tag is checked, and with no
            // match the selection stays as it was.
            val button = radioGroup.getChildAt(index) as? RadioButton ?: continue
            if ((button.tag as? String)?.toInt() == rating) {
                radioGroup.check(button.id)
                return
            }
        }
    }

}
