/*
 * An EditText that puts its typeface back to Typeface.DEFAULT after every input type change, so a
 * password input type does not keep Android's monospace password font.
 */
package com.ixsalin.Easyke.ui.views

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

import com.ixsalin.Easyke.R

class PasswordEditText @JvmOverloads constructor(
    context: Context
    , attrs: AttributeSet? = null
    , defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    override fun setInputType(type: Int) {
        super.setInputType(type)
        typeface = Typeface.DEFAULT
    }
}
