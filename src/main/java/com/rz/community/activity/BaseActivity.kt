package com.rz.community.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.kongzue.dialog.v3.WaitDialog
import com.rz.community.data.ApiResponse
import com.rz.community.ext.loge
import com.rz.community.ext.toast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Every screen's base: sets the layout, then calls initView and initData. Coroutines launched
 * from a screen run on the main thread and end with it.
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    lateinit var mContext: Context

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        mContext = this
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    fun <T> request(
        block: suspend () -> ApiResponse<T>,
        success: (T) -> Unit,
        error: ((String) -> Unit)? = null,
        isShowDialog: Boolean = false,
        loadingMessage: String = "请求网络中..."
    ) = launchRequest(this, block, success, error, isShowDialog, loadingMessage)

    /** The form callers use with success as a trailing lambda: `request({ ... }) { ... }`. */
    fun <T> request(block: suspend () -> ApiResponse<T>, success: (T) -> Unit) = request(block, success, null)
}

/**
 * The request of BaseActivity and BaseFragment: runs [block] and hands its data to [success] when
 * the server answers success. Otherwise it toasts the server's msg, or a short message when the
 * call throws, and then calls [error]. With [isShowDialog] a WaitDialog shows [loadingMessage]
 * while [block] runs.
 */
fun <T> CoroutineScope.launchRequest(
    activity: Activity,
    block: suspend () -> ApiResponse<T>,
    success: (T) -> Unit,
    error: ((String) -> Unit)?,
    isShowDialog: Boolean,
    loadingMessage: String
) = launch {
    if (isShowDialog) WaitDialog.show(activity, loadingMessage)
    val response = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        loge(e.toString())
        null
    } finally {
        if (isShowDialog) WaitDialog.dismiss()
    }
    if (response != null && response.isSucces()) {
        success(response.data)
    } else {
        val msg = response?.msg ?: "网络请求失败"
        activity.toast(msg)
        error?.invoke(msg)
    }
}
