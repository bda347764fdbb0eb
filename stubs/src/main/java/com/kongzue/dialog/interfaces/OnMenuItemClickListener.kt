// Stand-in for the Kongzue DialogV3 library, which no registry here serves: the listener of a
// BottomMenu item.
package com.kongzue.dialog.interfaces

fun interface OnMenuItemClickListener {

    /**
     * [text] is the tapped item's text and [index] its position in the menu.
     */
    fun onClick(text: String?, index: Int)
}
