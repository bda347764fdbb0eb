// Stand-in for the Kongzue DialogV3 library, which no registry here serves: a menu of texts at the
// bottom of the screen, built on android.app.AlertDialog.
package com.kongzue.dialog.v3

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.util.BaseDialog

/**
 * Shows [menuTexts] as a list; a tap closes the menu and hands the item to the listener. The
 * title stays hidden until setTitle gives one.
 */
class BottomMenu private constructor(
    activity: Activity,
    menuTexts: List<String>,
    listener: OnMenuItemClickListener
) : BaseDialog() {

    private val titleView: TextView

    init {
        val builder = AlertDialog.Builder(activity)
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        titleView = TextView(builder.context).apply {
            textSize = 18f
            setPadding(padding, padding, padding, padding / 2)
            visibility = View.GONE
        }
        val alertDialog = builder
            .setCustomTitle(titleView)
            .setItems(menuTexts.toTypedArray()) { _, which ->
                listener.onClick(menuTexts[which], which)
            }
            .create()
        alertDialog.window?.setGravity(Gravity.BOTTOM)
        alertDialog.show()
        dialog = alertDialog
    }

    fun setTitle(title: CharSequence): BottomMenu {
        titleView.text = title
        titleView.visibility = View.VISIBLE
        return this
    }

    companion object {

        @JvmStatic
        fun show(
            activity: Activity,
            menuTexts: List<String>,
            listener: OnMenuItemClickListener
        ): BottomMenu = BottomMenu(activity, menuTexts, listener)

        @JvmStatic
        fun show(
            activity: Activity,
            menuTexts: Array<String>,
            listener: OnMenuItemClickListener
        ): BottomMenu = BottomMenu(activity, menuTexts.toList(), listener)
    }
}
