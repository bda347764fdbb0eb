// Stand-in for the Kongzue DialogV3 library, which no registry here serves: the listener of a
// dialog button.
package com.kongzue.dialog.interfaces

import android.view.View
import com.kongzue.dialog.util.BaseDialog

fun interface OnDialogButtonClickListener {

    /**
     * Returns true to keep the dialog open, false to close it.
     */
    fun onClick(baseDialog: BaseDialog, v: View): Boolean
}
