// Stand-in for the Kongzue DialogV3 library, which no registry here serves: a message with an OK
// and a cancel button, built on android.app.AlertDialog.
package com.kongzue.dialog.v3

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

/**
 * The cancel button closes the dialog. The OK button calls the listener and closes the dialog
 * unless the listener returns true.
 */
class MessageDialog private constructor(
    activity: Activity,
    title: CharSequence,
    message: CharSequence,
    okText: CharSequence,
    cancelText: CharSequence
) : BaseDialog() {

    private var okListener: OnDialogButtonClickListener? = null

    init {
        val alertDialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okText, null)
            .setNegativeButton(cancelText, null)
            .show()
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->
            if (okListener?.onClick(this, v) != true) {
                alertDialog.dismiss()
            }
        }
        dialog = alertDialog
    }

    fun setOnOkButtonClickListener(listener: OnDialogButtonClickListener): MessageDialog {
        okListener = listener
        return this
    }

    companion object {

        @JvmStatic
        fun show(
            activity: Activity,
            title: CharSequence,
            message: CharSequence,
            okText: CharSequence,
            cancelText: CharSequence
        ): MessageDialog = MessageDialog(activity, title, message, okText, cancelText)
    }
}
