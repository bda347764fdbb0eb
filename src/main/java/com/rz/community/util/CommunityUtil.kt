/*
 * Shared helpers for screens: showing a request's error message as a toast, registering one JPush
 * tag, checking a password's form, opening the PictureSelector gallery and preview, and building a
 * multipart upload for one image. Each method stands alone and keeps no state between calls.
 * addPicture delivers its picks through the activity's result callback under the given request
 * code. uploadImg is suspend, so it must be called from a coroutine.
 */
package com.rz.community.util

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.RegexUtils
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import com.rz.community.App
import com.rz.community.R
import com.rz.community.data.ApiResponse
import com.rz.community.data.HttpResponse
import com.rz.community.data.UploadImgBean
import com.rz.community.ext.toast
import com.rz.community.network.apiService
import com.rz.community.push.jpush.TagAliasOperatorHelper
import com.rz.community.widget.GlideEngine
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * @desc:公共的工具方法类
 */
object CommunityUtil {

    /**
     * 接口统一错误处理
     *
     * @param response HttpResponse<*> 请求返回实体
     */
    fun requestErrorDeal(context: Context, response: HttpResponse<*>) {
        toast(context, response.errorMsg)
    }

    /**
     * 极光设置tag
     */
    fun jpushSetTag(tag: String) {
        // Builds a set action that carries exactly one tag with the alias flag off, then hands it
        // to the helper with App.CONTEXT and JPUSH_SET_TAG as its sequence number.
        val bean = TagAliasOperatorHelper.TagAliasBean()
        bean.action = TagAliasOperatorHelper.ACTION_SET
        val set = LinkedHashSet<String>()
        set.add(tag)
        bean.tags = set
        bean.isAliasAction = false
        TagAliasOperatorHelper.getInstance().handleAction(
            App.CONTEXT,
            ApiConfig.JPUSH_SET_TAG,
            bean
        )
    }

    /**
     * 密码验证装置
     *
     * @param pwd String 字符
     * @return Boolean
     */
    fun isPassword(pwd: String): Boolean {

        // Accepts 8 to 20 characters with no whitespace and no CJK ideographs, and the three
        // lookaheads reject strings made only of digits, only of letters or only of symbols:
        // "abc12345" passes, while "12345678" and "abcdefgh" fail.
        val patternString =
            "(?!^[0-9]+\$)(?!^[A-Za-z]+\$)(?!^[^A-Za-z0-9]+\$)^[^\\s\\u4e00-\\u9fa5]{8,20}\$"
        return RegexUtils.isMatch(patternString, pwd)
    }


    /**
     * 图片选择器
     *
     * @param max Int 最大数量
     * @param code Int 请求码
     */
    fun addPicture(mActivity: Activity, max: Int, code: Int) {
        val pictureSelectionModel: PictureSelectionModel
        // Both branches build the same selector and differ only in the image format string, one
        // for Android Q and later and one for earlier versions; images are compressed at quality
        // 50 with a minimum compress size of 100.
        if (SdkVersionUtils.checkedAndroid_Q()) {
            pictureSelectionModel = PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(max)
                .imageSpanCount(3)
                .isCamera(true)
                .imageFormat("image/png")
                .isCompress(true)
                .compressQuality(50)
                .minimumCompressSize(100)
        } else {
            pictureSelectionModel = PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(max)
                .imageSpanCount(3)
                .isCamera(true)
                .imageFormat(".png")
                .isCompress(true)
                .compressQuality(50)
                .minimumCompressSize(100)
        }
        // Single selection is set only when max is 1, so any other value keeps multi-select capped
        // at max.
        if (max == 1) {
            // 单选模式，选中后直接返回
            pictureSelectionModel.selectionMode(PictureConfig.SINGLE).isSingleDirectReturn(true)
        }
        // Results come back to mActivity's onActivityResult under code, so the caller must check
        // for that same code there.
        pictureSelectionModel.forResult(code)
    }

    /**
     * 公共-选择-预览
     *
     * @param mActivity Activity 页面
     * @param position Int 点击的位置
     * @param imgList MutableList<String>
     */
    fun picPreview(mActivity: Activity, position: Int, imgList: MutableList<String>) {
        // Wraps each path in a LocalMedia in the same order, so position picks out the same item
        // in imgList and in the preview list.
        val list: MutableList<LocalMedia> = ArrayList()
        for (i in imgList.indices) {
            val media = LocalMedia()
            media.path = imgList[i]
            list.add(media)
        }
        PictureSelector.create(mActivity)
            .themeStyle(R.style.picture_default_style)
            .imageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(position, list)
    }


    /**
     * 图片上传封装
     *
     * @param path String 路径
     * @param imgPath String 图片地址
     * @return ApiResponse<UploadImgBean>
     */
    suspend fun uploadImg(
        path: String,
        imgPath: String
    ): ApiResponse<UploadImgBean> {
        // The path string goes as a plain-text part and the file as a form part named img under
        // its own file name; both parts are passed to uploadFaceImg.
        val bodyTop = RequestBody.create(MediaType.parse("text/plain"), path)

        val mFile = File(imgPath)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), mFile)
        val bodyImg = MultipartBody.Part.createFormData("img", mFile.name, requestFile)
        return apiService.uploadFaceImg(bodyTop, bodyImg)
    }
}
