/*
 * Shows the user's profile (avatar, nickname and sex) and handles logout. initData reads a
 * UserInfoBean from the intent extras and copies its values into the companion fields mNickname,
 * mSex and mAvatar. Every profile change sends all three fields through apiService.changeUserInfo,
 * so each field must hold the current value before any edit. A successful change updates the
 * matching field and sets MyFragment.isNeedUpdate. The avatar path runs from the picker to
 * onActivityResult, then an upload, then changeUserInfo.
 */
package com.rz.community.activity

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.v3.BottomMenu
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.rz.community.R
import com.rz.community.data.UserInfoBean
import com.rz.community.ext.toast
import com.rz.community.fragment.MyFragment
import com.rz.community.network.apiService
import com.rz.community.util.CommunityUtil
import com.rz.community.util.GlideImageLoader
import com.rz.community.util.Preference
import kotlinx.android.synthetic.main.activity_user_info.*

class UserInfoActivity : BaseActivity() {

    // Assigned only in initData; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var mUserInfo: UserInfoBean
    private val sexList = listOf("男", "女")

    // Companion fields outlive any single instance and can be read or written without a reference
    // to this activity. A stale value here would be sent back unchanged by the next changeUserInfo
    // call.
    companion object {
        var mNickname = ""
        var mSex = 1
        var mAvatar = ""
    }

    override fun getLayoutResId(): Int
        = R.layout.activity_user_info

    override fun initData() {
        // The "userInfo" extra is required; without it the !! throws NullPointerException.
        mUserInfo = intent.extras?.getParcelable("userInfo")!!
        // With no avatar, mAvatar is reset to "", so no earlier instance's avatar is sent.
        mAvatar = mUserInfo.avatar.orEmpty()
        if (!mUserInfo.avatar.isNullOrEmpty()) {
            GlideImageLoader.loadCircleImage(
                mContext,
                "http:test.host.example" + mUserInfo.avatar,
                findViewById(R.id.ivAvatar)
            )
        }
        mNickname = mUserInfo.nickname
        tvNickname.text = mUserInfo.nickname

        // Sex is 1-based: 1 maps to "男" and 2 to "女". Any other value makes the index throw, which
        // runCatching absorbs, so tvSex keeps its text and mSex keeps this user's own value.
        mSex = mUserInfo.sex
        val sexName = runCatching { sexList[mUserInfo.sex - 1] }
        if (sexName.isSuccess) {
            tvSex.text = sexName.getOrThrow()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies mNickname on every resume, so a value written to it while this screen was
        // paused shows on return. The nickname row opens EditNicknameActivity.
        tvNickname.text = mNickname
    }

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "个人信息"

        ivAvatar.setOnClickListener {
            // CHOOSE_REQUEST is the request code that onActivityResult matches for the avatar pick.
            CommunityUtil.addPicture(this, 1, PictureConfig.CHOOSE_REQUEST)
        }

        rlNickName.setOnClickListener {
            ActivityUtils.startActivity(EditNicknameActivity::class.java)
        }

        rlSex.setOnClickListener {
            val bottomMenu = BottomMenu.show(
                this, arrayOf("男", "女"),
                object : OnMenuItemClickListener {
                    override fun onClick(text: String?, index: Int) {
                        // Menu indices are 0-based and sex is 1-based; picking "女" gives index 1,
                        // so sex becomes 2.
                        val sex = index + 1
                        request({
                            apiService.changeUserInfo(mNickname, sex, mAvatar)
                        }) {
                            // State changes only in the success callback, so a failed request
                            // leaves mSex and tvSex as they were.
                            MyFragment.isNeedUpdate = true
                            mSex = sex
                            tvSex.text = sexList[mSex - 1]
                            mContext.toast("性别修改成功")
                        }
                    }
                }
            )
            bottomMenu.setTitle("请选择性别")
        }

        btnLogout.setOnClickListener {
            // Finishes MainActivity, clears the stored login keys, closes this screen and only
            // then opens LoginActivity.
            ActivityUtils.finishActivity(MainActivity::class.java)
            Preference.clearPreference("login")
            Preference.clearPreference("token")
            Preference.clearPreference("uid")
            Preference.clearPreference("ticket")
            Preference.clearPreference("villageId")
            Preference.clearPreference("vacancyId")
            Preference.clearPreference("bindId")
            finish()
            ActivityUtils.startActivity(LoginActivity::class.java)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled pick is ignored.
        when (resultCode) {
            // 处理成功选择多张图片
            RESULT_OK -> {
                when (requestCode) {
                    // 选择头像
                    PictureConfig.CHOOSE_REQUEST -> {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        // Each selected item starts its own upload and update chain.
                        for (media in selectList) {
                            // Only compressed images are uploaded; otherwise the user only sees a
                            // toast.
                            if (media.isCompressed) {
                                val imgPath = media.compressPath
                                // The two requests are nested: the upload must succeed before
                                // changeUserInfo is sent with the returned path in it.data, and
                                // mAvatar changes only after both succeed.
                                request({
                                    CommunityUtil.uploadImg("header", imgPath)
                                }, {
                                    val avatar = it.data
                                    request({
                                        apiService.changeUserInfo(mNickname, mSex, avatar)
                                    }) {
                                        MyFragment.isNeedUpdate = true
                                        mAvatar = avatar
                                        // Shows the local compressed file rather than the uploaded
                                        // path.
                                        GlideImageLoader.loadCircleImage(mContext, imgPath, ivAvatar)
                                        mContext.toast("头像修改成功")
                                    }
                                }, isShowDialog = true, loadingMessage = "图片上传中")
                            } else {
                                mContext.toast("图片压缩失败")
                            }
                        }
                    }
                }
            }
        }
    }
}
