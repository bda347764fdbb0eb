/*
 * Shows the common phone numbers for the stored village and dials the one the user taps.
 * `initView` fetches the list through `request` and hands it to a lazily created `PhoneAdapter`.
 * The adapter's click listener, set in `initData`, dials at once when CALL_PHONE is already
 * granted. Otherwise `requestPermission` asks for the "PHONE" permission group, dials after a
 * recheck on grant, and shows a toast on denial.
 */
package com.rz.community.activity

import android.Manifest
import android.content.pm.PackageManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.rz.community.R
import com.rz.community.adapter.PhoneAdapter
import com.rz.community.ext.toast
import com.rz.community.network.apiService
import com.rz.community.util.Preference
import kotlinx.coroutines.launch

class CommonPhoneActivity : BaseActivity() {

    /**
     * Created lazily on first use, so the click listener and the later `setList` act on the same
     * adapter instance.
     */
    private val mAdapter by lazy {
        PhoneAdapter()
    }

    override fun getLayoutResId(): Int = R.layout.activity_common_phone

    override fun initData() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "常用电话"
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // Checked on every tap because the user can revoke the permission in settings between
            // taps.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CALL_PHONE
                ) == PackageManager.PERMISSION_GRANTED
            )
                PhoneUtils.dial(item.phone)
            else
                requestPermission(item.phone)
        }
        findViewById<RecyclerView>(R.id.rvCommonPhone).adapter = mAdapter
    }

    override fun initView() {
        request(
            {
                // The village id comes from `Preference`, with 0 as the default when none is
                // stored.
                apiService.commonPhone(Preference.getValue("villageId", 0))
            },
            {
                // `setList` replaces the adapter's contents with the fetched list.
                mAdapter.setList(it)
            }
        )
    }

    private fun requestPermission(phone: String) {
        PermissionUtils.permission("PHONE").callback(object :
            PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                // CALL_PHONE is checked on its own because the request was for the whole "PHONE"
                // group, so dialing happens only when this specific permission was granted.
                if (ActivityCompat.checkSelfPermission(
                        this@CommonPhoneActivity,
                        Manifest.permission.CALL_PHONE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    PhoneUtils.dial(phone)
                }
            }

            override fun onDenied(
                permissionsDeniedForever: List<String>,
                permissionsDenied: List<String>
            ) {
                // Permissions denied forever can no longer be requested through the system dialog,
                // so they get a separate message; both messages point the user to settings.
                if (permissionsDeniedForever.isNotEmpty()) {
                    toast(mContext, "拨打电话权限被永远拒绝，请去设置中打开")
                } else {
                    toast(mContext, "拨打电话权限被拒绝，请去设置中打开")
                }
            }
        }).rationale(object :
            PermissionUtils.OnRationaleListener {
            override fun rationale(
                activity: UtilsTransActivity?,
                shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest?
            ) {
                // The rationale step shows no explanation and immediately asks the library to
                // request again.
                launch {
                    shouldRequest!!.again(true)
                }
            }
        }).request()
    }
}
