/*
 * A ViewFlipper that shows one single-line TextView per title. startWithList rebuilds the children
 * and binds each row's position into its click handler, so the listener set through
 * setOnItemClickListener gets that index and view. Every 3 seconds the next title slides up from
 * below while the current one slides out at the top.
 */
package com.rz.community.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper
import com.rz.community.data.MarqueeViewBean

/**
 * Shows the titles given to startWithList one after another, each scrolling up into view. A tap
 * on a title is reported with its position.
 */
class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(position: Int, textView: TextView)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    init {
        flipInterval = 3000
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    /**
     * Offsets are fractions of the view's own height: 1 starts one full height below and -1 ends
     * one full height above. Each slide lasts 500 ms.
     */
    private fun slide(fromY: Float, toY: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
    ).apply { duration = 500 }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun startWithList(list: List<MarqueeViewBean>) {
        // Flipping stops and the old views are removed first, so a repeated call never mixes two
        // lists.
        stopFlipping()
        removeAllViews()
        list.forEachIndexed { position, bean ->
            val textView = TextView(context).apply {
                text = bean.title
                gravity = Gravity.CENTER_VERTICAL
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                setOnClickListener { mOnItemClickListener?.onItemClick(position, this) }
            }
            addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // A list with one title, or none, stays still.
        if (list.size > 1) startFlipping()
    }
}
