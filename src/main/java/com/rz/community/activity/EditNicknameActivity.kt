/*
 * Lets the user edit their nickname, starting from the value cached on `UserInfoActivity`. On
 * confirm, a non-empty name is sent through `changeUserInfo` along with the cached sex and avatar.
 * On success, it updates the cached nickname, flags `MyFragment` to refresh, and closes the
 * screen.
 */
package com.rz.community.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.textfield.TextInputEditText
import com.rz.community.R
import com.rz.community.ext.toast
import com.rz.community.fragment.MyFragment
import com.rz.community.network.apiService

class EditNicknameActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_edit_nickname

    override fun initData() {

    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "修改昵称"
        findViewById<TextInputEditText>(R.id.etNickname).setText(UserInfoActivity.mNickname)
        findViewById<AppCompatButton>(R.id.btnAck).setOnClickListener {
            val nickname = findViewById<TextInputEditText>(R.id.etNickname).text.toString()
            // Only empty text is rejected; whitespace-only names still reach the request.
            if (nickname.isNotEmpty())
                request(
                    {
                        // `changeUserInfo` takes all three fields, so the current sex and avatar
                        // are sent again to keep them unchanged.
                        apiService.changeUserInfo(
                            nickname, UserInfoActivity.mSex,
                            UserInfoActivity.mAvatar
                        )
                    },
                    {
                        // These updates run only in the success callback, so a failed request
                        // leaves the cached nickname and the `MyFragment` flag untouched.
                        MyFragment.isNeedUpdate = true
                        UserInfoActivity.mNickname = nickname
                        toast(mContext, "昵称修改成功")
                        finish()
                    }
                )
            else
                toast(mContext, "请输入昵称")
        }
    }
}
