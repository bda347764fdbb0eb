// Stand-in for the Kongzue DialogV3 library, which no registry here serves: the "please wait"
// dialog, built on android.app.Dialog.
package com.kongzue.dialog.v3

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * One wait dialog at a time: a spinner and a message, shown until dismiss is called.
 */
object WaitDialog {

    private var current: Dialog? = null

    @JvmStatic
    fun show(activity: Activity, message: CharSequence) {
        dismiss()
        val waitDialog = Dialog(activity)
        val context = waitDialog.context
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = message
                setPadding(padding, 0, 0, 0)
            })
        }
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        waitDialog.setContentView(content)
        waitDialog.setCanceledOnTouchOutside(false)
        waitDialog.show()
        current = waitDialog
    }

    @JvmStatic
    fun dismiss() {
        current?.dismiss()
        current = null
    }
}
