/*
 * Collects a written problem description and optional photos, then submits them as a repair
 * report. mImgList is shared with mImgAddAdapter: picked image paths go in front and the
 * add-picture drawable id sits at the end. On submit, every entry before that last one becomes a
 * File and is uploaded first, and the upload's returned data list goes to commitRepair with the
 * text and type 2. With no photos, commitRepair is called directly. The WaitDialog shown on submit
 * is dismissed by upload failure or by either callback of the repair request.
 */
package com.rz.community.activity

import android.app.Activity
import android.content.Intent
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.kongzue.dialog.v3.WaitDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.rz.community.R
import com.rz.community.adapter.AddPictureAdapter
import com.rz.community.data.ApiResponse
import com.rz.community.ext.loge
import com.rz.community.ext.toast
import com.rz.community.network.apiService
import com.rz.community.util.CommunityUtil
import com.rz.community.util.Preference
import kotlinx.android.synthetic.main.activity_repair.*
import java.io.File

class RepairActivity : BaseActivity() {

    /**
     * The code edits mImgList and then only notifies this adapter, so the adapter must keep the
     * same list instance that initData hands it.
     */
    private val mImgAddAdapter by lazy { AddPictureAdapter() }

    override fun getLayoutResId() = R.layout.activity_repair

    override fun initData() {
        // Added first so it stays at the end, because picked images are inserted at index 0.
        mImgList.add(R.mipmap.picture_add)
        mImgAddAdapter.setNewInstance(mImgList)
    }

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "报事报修"

        mImgAddAdapter.addChildClickViewIds(R.id.ivDelete)
        // Removes the tapped picture from the shared list, and notifyItemRemoved keeps adapter
        // positions in step with it.
        mImgAddAdapter.setOnItemChildClickListener { _, _, position ->
            mImgList.removeAt(position)
            mImgAddAdapter.notifyItemRemoved(position)
        }
        mImgAddAdapter.setOnItemClickListener { _, _, position ->
            // The last item is the add-picture placeholder
            if (mImgList.size - position == 1) {
                // Requests up to 10 minus the list size, placeholder included. With only the
                // placeholder, size is 1, so up to 9 are asked for. CHOOSE_REQUEST must match the
                // request code handled in onActivityResult.
                CommunityUtil.addPicture(this, 10 - mImgList.size, PictureConfig.CHOOSE_REQUEST)
            } else {
                // Leaves out the trailing placeholder so preview indexes match positions: with
                // three images and the placeholder (size 4), indexes 0 to 2 are copied.
                val list = mutableListOf<String>()
                for (i in 0 until mImgList.size - 1) {
                    list.add(mImgList[i].toString())
                }
                CommunityUtil.picPreview(this, position, list)
            }
        }
        rvImg2.adapter = mImgAddAdapter

        btnSubmit.setOnClickListener {
            val input = etRepair.text.toString()
            if (input.isNotEmpty()) {
                WaitDialog.show(this, "提交中")

                // Entries before the placeholder are compressed file paths stored as Strings, so
                // toString gives the path.
                val imgList = mutableListOf<File>()
                for (i in 0 until mImgList.size - 1) {
                    imgList.add(File(mImgList[i].toString()))
                }
                // Written in onSuccess and read in onFinish; it stays null if the body is missing
                // or cannot be parsed.
                var uploadResult: ApiResponse<List<String>>? = null
                if (imgList.isNotEmpty()) {
                    val token = Preference.getValue("token", "")
                    OkGo.post<String>("https://test.server.example/api/user/uploadImgs").headers("token", token).addFileParams("images[]", imgList)
                        .execute(object : StringCallback() {
                            override fun onSuccess(response: Response<String>?) {
                                // runCatching swallows parse errors, so a bad body leaves
                                // uploadResult null and onFinish reports failure.
                                kotlin.runCatching {
                                    uploadResult = response?.body()?.let { Gson().fromJson<ApiResponse<List<String>>>(it) }
                                }
                            }

                            override fun onError(response: Response<String>?) {
                                super.onError(response)
                                mContext.toast("图片上传失败")
                                WaitDialog.dismiss()
                            }

                            // Decides the outcome: a parsed result sends its data on to
                            // commitRepair with the dialog still open, and null shows the failure
                            // toast.
                            override fun onFinish() {
                                super.onFinish()
                                if (uploadResult != null) {
                                    commitRepair(2, input, uploadResult!!.data)
                                } else {
                                    mContext.toast("图片上传失败")
                                    WaitDialog.dismiss()
                                }
                            }
                        })
                } else {
                    commitRepair(2, input, null)
                }
            } else {
                mContext.toast("请填写6个字以上的问题描述，以便我们提供更好的帮助！")
            }
        }
    }

    /**
     * Both callbacks passed to request dismiss the WaitDialog, so the dialog is closed whichever
     * one runs; only the success path closes the activity.
     */
    fun commitRepair(type: Int, content: String, pics: List<String>?) {
        request({ apiService.repair(type, content, pics) }, {
            WaitDialog.dismiss()
            mContext.toast("提交成功")
            finish()
        }, {
            WaitDialog.dismiss()
        })
    }

    /**
     * Holds String paths followed by the placeholder Int drawable id, hence the element type Any.
     */
    val mImgList = ArrayList<Any>(11)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // Each compressed pick is inserted at 0, so the placeholder stays last and
                    // picks appear in reverse. For example, [a, P] with picks b then c becomes [c,
                    // b, a, P].
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    selectList.forEach {
                        it.path.loge()
                        if (it.isCompressed) {
                            mImgList.add(0, it.compressPath)
                        } else {
                            mContext.toast("图片压缩失败")
                        }
                    }
                    // A full refresh because several items may have been inserted.
                    mImgAddAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
