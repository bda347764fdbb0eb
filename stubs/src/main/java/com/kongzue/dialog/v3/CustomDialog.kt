// Stand-in for the Kongzue DialogV3 library, which no registry here serves: a dialog showing a
// layout of the app's, built on android.app.Dialog.
package com.kongzue.dialog.v3

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.kongzue.dialog.util.BaseDialog

/**
 * Inflates [layoutResId] when shown and hands the view to [onBindView] before it appears.
 */
class CustomDialog private constructor(
    private val activity: Activity,
    private val layoutResId: Int,
    private val onBindView: OnBindView
) : BaseDialog() {

    private var align = BaseDialog.ALIGN.DEFAULT
    private var cancelable = true

    fun setAlign(align: BaseDialog.ALIGN): CustomDialog {
        this.align = align
        return this
    }

    fun setCancelable(cancelable: Boolean): CustomDialog {
        this.cancelable = cancelable
        return this
    }

    fun show(): CustomDialog {
        val customDialog = Dialog(activity)
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        customDialog.setContentView(layoutResId)
        customDialog.setCancelable(cancelable)
        customDialog.window?.setGravity(
            when (align) {
                BaseDialog.ALIGN.DEFAULT -> Gravity.CENTER
            }
        )
        dialog = customDialog
        val view = customDialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        onBindView.onBind(this, view)
        customDialog.show()
        return this
    }

    interface OnBindView {
        fun onBind(dialog: CustomDialog, v: View)
    }

    companion object {

        @JvmStatic
        fun build(activity: Activity, layoutResId: Int, onBindView: OnBindView): CustomDialog =
            CustomDialog(activity, layoutResId, onBindView)
    }
}
