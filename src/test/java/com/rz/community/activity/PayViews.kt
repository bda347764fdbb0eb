package com.rz.community.activity

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView

/** Lays the list out and gives the view of row [i]. */
fun RecyclerView.payRow(i: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** A tap of the user's finger: the pay screens count only pressed boxes. */
fun CompoundButton.tapPressed() {
    isPressed = true
    performClick()
    isPressed = false
}
