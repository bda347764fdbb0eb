/*
 * Lets the user pick a face photo, preview it and save it to their profile. The shared field
 * mFaceImg drives everything: initData fills it with an existing image path from the intent,
 * onActivityResult replaces it with a local compressed file after picking, and the save button
 * chooses its action by what the field holds.
 */
package com.rz.community.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.rz.community.R
import com.rz.community.ext.toast
import com.rz.community.ext.visible
import com.rz.community.fragment.MyFragment
import com.rz.community.network.apiService
import com.rz.community.util.CommunityUtil
import com.rz.community.util.GlideImageLoader
import kotlinx.android.synthetic.main.activity_upload_face.*

/**
 * 上传人脸
 */
class UploadFaceActivity : BaseActivity() {

    // Holds an empty string, a path taken from the intent extras, or a local compressed file path
    // after a pick.
    private var mFaceImg = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_upload_face
    }

    override fun initData() {

        // A missing extras bundle or key leaves this empty, so no preview or change tip is shown.
        mFaceImg = intent.extras?.getString("faceImg", "") ?: ""
        if (mFaceImg.isNotEmpty()) {
            findViewById<TextView>(R.id.tvChangeTip).visible()
            GlideImageLoader.loadImage(mContext, "http:test.app.example" + mFaceImg, ivFace)
        }
    }

    override fun initView() {
        ivBack.setOnClickListener {
            finish()
        }

        tvTitle.text = "上传人脸"

        ivFace.setOnClickListener {
            // The picker's result comes back through onActivityResult under the same
            // CHOOSE_REQUEST code.
            CommunityUtil.addPicture(this, 1, PictureConfig.CHOOSE_REQUEST)
        }

        btnSave.setOnClickListener {
            when {
                mFaceImg.isEmpty() -> {
                    mContext.toast("请选择人脸照片")
                }
                // a local file path means a newly picked image that still has to be uploaded
                mFaceImg.startsWith("/storage") -> {
                    // The profile update is issued inside the upload request's callback and uses
                    // the upload's returned data, so it only runs after the upload completes.
                    request({ CommunityUtil.uploadImg("face", mFaceImg) }, {
                        request({ apiService.changeUserFaceImg(it.data) }, {
                            MyFragment.isNeedUpdate = true
                            mContext.toast("人脸上传成功")
                            finish()
                        })
                    }, isShowDialog = true, loadingMessage = "图片上传中")
                }
                else -> {
                    // The image still comes from the intent, so there is nothing new to send.
                    mContext.toast("保存成功")
                    finish()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val result = PictureSelector.obtainMultipleResult(data)
                    // Each compressed result overwrites mFaceImg, so the last compressed image is
                    // the one kept.
                    for (i in result.indices) {
                        if (result[i].isCompressed) {
                            findViewById<TextView>(R.id.tvChangeTip).visible()
                            mFaceImg = result[i].compressPath
                            GlideImageLoader.loadImage(mContext, mFaceImg, ivFace)
                        } else {
                            mContext.toast("图片压缩失败")
                        }
                    }
                }
            }
        }
    }

}
