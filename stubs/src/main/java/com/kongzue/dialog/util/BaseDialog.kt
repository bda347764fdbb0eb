// Stand-in for the Kongzue DialogV3 library, which no registry here serves: the common base of
// its dialogs, built on Android's own android.app.Dialog.
package com.kongzue.dialog.util

import android.app.Dialog

/**
 * Holds the Android dialog that really shows on screen.
 */
abstract class BaseDialog {

    protected var dialog: Dialog? = null

    fun doDismiss() {
        dialog?.dismiss()
    }

    /**
     * Where a dialog sits on the screen. DEFAULT is the centre.
     */
    enum class ALIGN {
        DEFAULT
    }
}
