/*
 * Lets the user set a password for the phone number passed in the intent extras, with the finish
 * button enabled only while the password field has text. When the server accepts the password, the
 * code marks the user as logged in and closes LoginActivity and this screen. It then routes to
 * village selection if no village ID is saved, or to MainActivity otherwise.
 */
package com.rz.community.activity

import android.graphics.Color

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf

import com.blankj.utilcode.util.ActivityUtils
import com.google.android.material.textfield.TextInputEditText
import com.rz.community.R
import com.rz.community.ext.textWatcher
import com.rz.community.ext.toast
import com.rz.community.network.apiService
import com.rz.community.util.Preference

class SetPasswordActivity : BaseActivity() {

    /**
     * Assigned in initData and later sent with the password.
     */
    lateinit var phone: String

    override fun initData() {
      // The getString default covers a missing key, and the elvis covers a missing extras bundle,
      // so phone becomes an empty string rather than null.
      phone = intent.extras?.getString("phone", "") ?:""
    }

    override fun initView() {
        findViewById<TextInputEditText>(R.id.etPassword).textWatcher {
            this.afterTextChanged{

                // The field is read again here rather than from the watcher argument. Any
                // non-empty text, even spaces, enables the button.
                val isPswNull=findViewById<TextInputEditText>(R.id.etPassword).text.isNullOrEmpty()
                if(isPswNull){
                    findViewById<AppCompatButton>(R.id.btnFinish).isEnabled=false
                    findViewById<AppCompatButton>(R.id.btnFinish).setTextColor(Color.parseColor("#8C8C8C"))
                    findViewById<AppCompatButton>(R.id.btnFinish).setBackgroundResource(R.drawable.shape_btn_unenable)
                }else{
                    findViewById<AppCompatButton>(R.id.btnFinish).isEnabled=true
                    findViewById<AppCompatButton>(R.id.btnFinish).setTextColor(Color.parseColor("#FFFFFF"))
                    findViewById<AppCompatButton>(R.id.btnFinish).setBackgroundResource(R.drawable.shape_btn_enable)
                }
            }
        }
        // The password is sent exactly as typed, with no length or format check.
        findViewById<AppCompatButton>(R.id.btnFinish).setOnClickListener {
            val password= findViewById<TextInputEditText>(R.id.etPassword).text.toString()
            request({ apiService.setPassword(phone, password) }, {
                mContext.toast("密码设置成功")
                // SplashActivity reads this login flag on the next start to skip the guide and
                // login screens.
                Preference.putValue("login", true)
                ActivityUtils.finishActivity(LoginActivity::class.java)
                finish()
                // A village ID of 0 means none is chosen, and in that case village selection opens
                // with enterType 0, the same routing as in SplashActivity.
                val villageId: Int = Preference.getValue("villageId", 0)
                if (villageId == 0) {
                    ActivityUtils.startActivity(
                        bundleOf("enterType" to 0),
                        SelectVillageActivity::class.java
                    )
                } else {
                    ActivityUtils.startActivity(MainActivity::class.java)
                }
            })
        }
    }

    override fun getLayoutResId() = R.layout.activity_set_password
}
