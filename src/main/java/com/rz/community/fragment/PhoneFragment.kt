/*
 * Shows a list of common phone numbers and dials one when it is tapped. update() fetches the list
 * for the villageId stored in Preference and replaces the adapter contents; it runs from initData
 * and again on resume when the shared isRefresh flag is set. A tap dials at once if CALL_PHONE is
 * granted; otherwise requestPermission asks for the phone permission group, dials after a grant
 * and shows a toast on denial.
 */
package com.rz.community.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.rz.community.R
import com.rz.community.adapter.PhoneAdapter
import com.rz.community.data.PhoneBean
import com.rz.community.ext.gone
import com.rz.community.ext.toast
import com.rz.community.network.apiService
import com.rz.community.util.Preference
import kotlinx.coroutines.launch

class PhoneFragment : BaseFragment() {

    companion object{
        /**
         * Shared by all instances; other code can set it to true so that the next onResume reloads
         * the list once.
         */
        var isRefresh = false
    }

    private val mAdapter by lazy { PhoneAdapter() }
    override fun getLayoutResId(): Int = R.layout.fragment_phone

    override fun initView() {

        view!!.findViewById<ImageView>(R.id.ivBack).gone()
        view!!.findViewById<TextView>(R.id.tvTitle).text = "常用电话"
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: PhoneBean = mAdapter.getItem(position)
                // Without CALL_PHONE the tapped number is passed to requestPermission, which dials
                // only after the grant.
                if (ActivityCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.CALL_PHONE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    PhoneUtils.dial(item.phone)
                } else {
                    requestPermission(item.phone)
                }
            }
        })

        view!!.findViewById<RecyclerView>(R.id.rvCommonPhone).run {
            adapter = mAdapter
        }
    }

    override fun initData() {

        update()
    }

    private fun update(){
        //常用电话
        request({
            // villageId defaults to 0 when nothing is stored.
            apiService.commonPhone(Preference.getValue("villageId", 0))
        }, {
            // setList replaces the whole list, so a refresh does not append duplicates.
            mAdapter.setList(it)
        })
    }
    private fun requestPermission(phone:String){
        PermissionUtils.permission(PermissionConstants.PHONE).rationale(object :
            PermissionUtils.OnRationaleListener {
            override fun rationale(
                activity: UtilsTransActivity?,
                request: PermissionUtils.OnRationaleListener.ShouldRequest?
            ) {
                // Asks again right away when a rationale would be shown, without showing the user
                // an explanation first.
                launch {
                    request?.again(true)
                }
            }

        }).callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {
                // Dials only if CALL_PHONE itself is granted, not just some other permission of
                // the PHONE group.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    PhoneUtils.dial(phone)
                }
            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>,
                permissionsDenied: MutableList<String>
            ) {
                // A non-empty forever-denied list picks the message for permanent denial.
                if (permissionsDeniedForever.isNotEmpty()){
                    mContext.toast("拨打电话权限被永远拒绝，请去设置中打开")
                }else{
                    mContext.toast("拨打电话权限被拒绝，请去设置中打开")
                }
            }

        }).request()
    }

    override fun onResume() {
        super.onResume()

        if (isRefresh){
            // Cleared before update() so that one setting of the flag causes only one reload.
            isRefresh = false
            update()
        }
    }
}
