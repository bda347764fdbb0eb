/*
 * Profile page fragment: it loads the current user's info from apiService using the villageId and
 * bindId stored in Preference, fills in the avatar, name, address, face status and duty phone, and
 * routes taps to other activities. initData loads once, and onResume reloads only when the
 * companion flag isNeedUpdate is set. mUserInfoBean is the shared state: the dial, face upload and
 * user info handlers do nothing until a request has filled it. Dialling checks CALL_PHONE first
 * and falls back to requestPermission, which dials from its grant callback.
 */
package com.rz.community.fragment

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.rz.community.R
import com.rz.community.activity.FeeListActivity
import com.rz.community.activity.FeeRecordActivity
import com.rz.community.activity.FeedbackActivity
import com.rz.community.activity.HouseManageListActivity
import com.rz.community.activity.RepairActivity
import com.rz.community.activity.SelectHouseTypeActivity
import com.rz.community.activity.UploadFaceActivity
import com.rz.community.activity.UserInfoActivity
import com.rz.community.data.UserInfoBean
import com.rz.community.ext.gone
import com.rz.community.ext.toast
import com.rz.community.ext.visible
import com.rz.community.network.apiService
import com.rz.community.util.GlideImageLoader
import com.rz.community.util.Preference
import kotlinx.android.synthetic.main.fragment_my.*
import kotlinx.coroutines.launch

class MyFragment : BaseFragment() {
    /**
     * Setting isNeedUpdate to true makes the next onResume reload user info exactly once; being in
     * the companion, it is shared by every instance of this fragment.
     */
    companion object {
        //为true时在onResume中刷新用户信息
        var isNeedUpdate = false
    }

    private var mVillageId = 0
    /**
     * 0 means no house is bound; it gates face upload and is sent as null to the API.
     */
    private var mBindId = 0
    /**
     * Stays null until the first successful request returns.
     */
    private var mUserInfoBean: UserInfoBean? = null

    override fun getLayoutResId() = R.layout.fragment_my

    override fun initView() {
        //不显示返回键
        ivBack.gone()
        tvTitle.text = "我的"

        //绑定房屋
        tvBindHouse.setOnClickListener {
            ActivityUtils.startActivity(SelectHouseTypeActivity::class.java)
        }

        //物业值班电话
        tvPropertyDial.setOnClickListener {
            // Before user info has loaded this tap does nothing, not even a toast.
            mUserInfoBean?.let {
                if (!it.today_phone.isNullOrEmpty()) {
                    if (ActivityCompat.checkSelfPermission(
                            mContext,
                            Manifest.permission.CALL_PHONE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        PhoneUtils.dial(it.today_phone)
                    } else {
                        // Not yet granted: requestPermission asks for it and dials only after it
                        // is granted.
                        requestPermission(it.today_phone)
                    }
                } else {
                    toast(mContext, "暂无物业值班电话")
                }
            }
        }

        //房屋管理
        llHouseManage.setOnClickListener {
            ActivityUtils.startActivity(HouseManageListActivity::class.java)
        }

        //缴纳公共水电
        llUtilities.setOnClickListener {
            ActivityUtils.startActivity(FeeListActivity::class.java)
        }

        //上传人脸
        llUploadFace.setOnClickListener {
            // mBindId is read from Preference and is replaced whenever the server reports a
            // non-zero bind_id.
            if (mBindId != 0) {
                mUserInfoBean?.apply {
                    // An existing face image is passed under the "faceImg" key; otherwise
                    // UploadFaceActivity starts with no extras.
                    if (!face_img.isNullOrEmpty()) {
                        ActivityUtils.startActivity(
                            bundleOf("faceImg" to face_img),
                            UploadFaceActivity::class.java
                        )
                    } else {
                        ActivityUtils.startActivity(UploadFaceActivity::class.java)
                    }
                }
            } else {
                toast(mContext, "请先绑定房屋")
            }
        }


        //我的个人信息部分头像，名称点击跳转
        ivMeAvatar.setOnClickListener {
            gotoUserInfoActivity()
        }
        tvMeName.setOnClickListener {
            gotoUserInfoActivity()
        }
        tvMeAddress.setOnClickListener {
            gotoUserInfoActivity()
        }

        //缴费记录
        rlFeeRecord.setOnClickListener {
            ActivityUtils.startActivity(FeeRecordActivity::class.java)
        }

        //我要报修
        rlRepair.setOnClickListener {
            ActivityUtils.startActivity(RepairActivity::class.java)
        }

        //我要建议
        rlFeedback.setOnClickListener {
            ActivityUtils.startActivity(FeedbackActivity::class.java)
        }
    }

    private fun gotoUserInfoActivity() {
        mUserInfoBean?.let {
            ActivityUtils.startActivity(
                bundleOf("userInfo" to it),
                UserInfoActivity::class.java
            )
        }
    }

    override fun initData() {
        updateUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so one set triggers one refresh.
        if (isNeedUpdate) {
            isNeedUpdate = false
            updateUserInfo()
        }
    }

    private fun updateUserInfo() {
        mVillageId = Preference.getValue("villageId", 0)
        mBindId = Preference.getValue("bindId", 0)
        // A stored 0 is sent as null rather than 0. For example, a stored 0 gives
        // userPerson(villageId, null), and a stored 12 gives userPerson(villageId, 12).
        val bindId = if (mBindId == 0) null else mBindId

        // request runs the API call, and the trailing block receives its result.
        request({
            apiService.userPerson(
                mVillageId,
                bindId
            )
        }) {
            mUserInfoBean = it
            //如果bind_id不等于0（也就是绑定了房屋）重新存到本地,并显示房屋地址
            if (it.bind_id != 0) {
                mBindId = it.bind_id
                Preference.putValue("bindId", it.bind_id)
                tvMeAddress.visible()
                tvBindHouse.gone()
            } else {
                //没有绑定房时显示绑定房
                tvMeAddress.gone()
                tvBindHouse.visible()
            }

            //如果未上传人脸,在我的模块显示待上传
            if (it.face_img.isNullOrEmpty()) {
                tvFaceNoUpload.visible()
            } else {
                tvFaceNoUpload.gone()
            }

            //头像
            if (!it.avatar.isNullOrEmpty()) {
                GlideImageLoader.loadCircleImage(
                    mContext,
                    "http:app.community.example" + it.avatar, ivMeAvatar
                )
            }
            //昵称
            tvMeName.text = it.nickname
            //房屋地址
            tvMeAddress.text = it.vacancy_address

            //如果有今天的值班电话把它设置一下
            if (!it.today_phone.isNullOrEmpty()) {
                tvPropertyPhone.text = "物业值班电话：${it.today_phone}"
            }
        }
    }

    /**
     * 申请打电话权限
     */
    private fun requestPermission(phone: String) {
        // "PHONE" names a PermissionUtils permission group, not the single CALL_PHONE permission.
        PermissionUtils.permission("PHONE")
            .rationale { _, shouldRequest ->
                launch {
                    // No explanation is shown; the request is simply repeated from inside launch.
                    shouldRequest.again(true)
                }
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    // The granted list covers the whole group, so CALL_PHONE is checked again
                    // before dialling.
                    if (ActivityCompat.checkSelfPermission(
                            mContext,
                            Manifest.permission.CALL_PHONE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        PhoneUtils.dial(phone)
                    }
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    // A non-empty forever-denied list selects the message that the permission was
                    // refused permanently.
                    if (permissionsDeniedForever.isNotEmpty()) {
                        toast(mContext, "拨打电话权限被永远拒绝，请去设置中打开")
                    } else {
                        toast(mContext, "拨打电话权限被拒绝，请去设置中打开")
                    }
                }
            })
            .request()
    }
}
