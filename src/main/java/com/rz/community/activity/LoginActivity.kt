/*
 * Signs a user in with phone and password and sends them onward. The login response is reparsed as
 * LoginBean, and its token, ids and house binding go into Preference for other screens to read. A
 * user with no password set goes to SetPasswordActivity. Otherwise the login flag is set, and the
 * user goes to village selection when no village is bound, else to MainActivity.
 */
package com.rz.community.activity

import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ActivityUtils
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.rz.community.R
import com.rz.community.data.LoginBean
import com.rz.community.data.UserBindInfo
import com.rz.community.ext.toast
import com.rz.community.network.apiService
import com.rz.community.util.Preference
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_login

    override fun initView() {
        tvForgetPassword.setOnClickListener {
            ActivityUtils.startActivity(ForgetPasswordActivity::class.java)
        }
        btnLogin.setOnClickListener {
            val phone = etPhone.text.toString()
            val password = etPassword.text.toString()
            // A blank field stops here with a toast, so no request is sent.
            if (phone.isEmpty() || password.isEmpty()) {
                mContext.toast("请输入手机号和密码")
                return@setOnClickListener
            }
            request({ apiService.login(phone, password, null) }, {
                // The data comes as a generic object, so it is turned back into JSON and parsed
                // as LoginBean.
                val gson = Gson()
                val loginBean = gson.fromJson<LoginBean>(gson.toJson(it))
                // Gson skips Kotlin defaults, so a missing userBindInfo arrives as null.
                val bindInfo: UserBindInfo? = loginBean.userBindInfo
                Preference.putValue("token", loginBean.token)
                Preference.putValue("uid", loginBean.uid)
                Preference.putValue("phone", loginBean.phone)
                // With no binding, all three ids are stored as 0, and a 0 villageId later sends
                // the user to village selection.
                Preference.putValue("villageId", bindInfo?.village_id ?: 0)
                Preference.putValue("vacancyId", bindInfo?.vacancy_id ?: 0)
                Preference.putValue("bindId", bindInfo?.house_user_bind_id ?: 0)
                if (loginBean.pwd == 0) {
                    // No password set yet; SetPasswordActivity closes this screen when done.
                    ActivityUtils.startActivity(
                        bundleOf("phone" to loginBean.phone),
                        SetPasswordActivity::class.java
                    )
                } else {
                    // The login screen is closed, so going back from the next screen does not
                    // return here.
                    Preference.putValue("login", true)
                    finish()
                    // This reads back the villageId stored just above. For example, an unbound
                    // user has 0 and opens SelectVillageActivity with enterType 0.
                    if (Preference.getValue("villageId", 0) == 0) {
                        ActivityUtils.startActivity(
                            bundleOf("enterType" to 0),
                            SelectVillageActivity::class.java
                        )
                    } else {
                        ActivityUtils.startActivity(MainActivity::class.java)
                    }
                }
            }, isShowDialog = true, loadingMessage = "登录中")
        }
    }

    override fun initData() {
    }
}
