/*
 * Small extensions used across screens: short toasts, view visibility, error logging under the
 * "community" tag, dp to pixel conversion and a TextWatcher set up with a lambda.
 */
package com.rz.community.ext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast

fun toast(context: Context, msg: String?) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * This extension and toast above both compile to toast(Context, String) on the JVM, so this one
 * needs another JVM name; loge works the same way.
 */
@JvmName("toastOn")
fun Context.toast(msg: String?) = toast(this, msg)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun loge(msg: String?) {
    // A null msg is logged as the text "null".
    Log.e("community", msg.toString())
}

@JvmName("logeOf")
fun String.loge() = loge(this)

/**
 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
fun Context.dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Adds a [KtxTextWatcher] set up by [init], e.g. `editText.textWatcher { afterTextChanged { } }`.
 */
fun EditText.textWatcher(init: KtxTextWatcher.() -> Unit) {
    addTextChangedListener(KtxTextWatcher().apply(init))
}

class KtxTextWatcher : TextWatcher {

    private var mAfterTextChanged: ((Editable?) -> Unit)? = null

    /**
     * [block] runs after each change of the text.
     */
    fun afterTextChanged(block: (Editable?) -> Unit) {
        mAfterTextChanged = block
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        mAfterTextChanged?.invoke(s)
    }
}
