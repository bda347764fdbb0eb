package com.rz.community.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.rz.community.activity.launchRequest
import com.rz.community.data.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The fragments' base: inflates the layout, then calls initView and initData. Coroutines launched
 * from a fragment run on the main thread and end with it.
 */
abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {

    lateinit var mContext: Context

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
    ) = launchRequest(requireActivity(), block, success, error, isShowDialog, loadingMessage)

    /** The form callers use with success as a trailing lambda: `request({ ... }) { ... }`. */
    fun <T> request(block: suspend () -> ApiResponse<T>, success: (T) -> Unit) = request(block, success, null)
}
