package com.rz.community.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds styled text for [mTextView] piece by piece. The calls only append to [mSpanBuilder]; the
 * caller puts it on the view.
 */
class KtxSpan {

    lateinit var mTextView: TextView

    val mSpanBuilder = SpannableStringBuilder()

    fun with(textView: TextView): KtxSpan {
        mTextView = textView
        return this
    }

    /**
     * Appends [text], in [textColor] when one is given, then a line break when [isNewLine].
     */
    fun text(text: CharSequence, isNewLine: Boolean, textColor: Int? = null): KtxSpan {
        val start = mSpanBuilder.length
        mSpanBuilder.append(text)
        textColor?.let {
            mSpanBuilder.setSpan(
                ForegroundColorSpan(it), start, mSpanBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (isNewLine) mSpanBuilder.append("\n")
        return this
    }
}
