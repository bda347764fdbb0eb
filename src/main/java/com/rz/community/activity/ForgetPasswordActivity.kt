/*
 * Password reset screen: the user enters a phone number, an SMS code and a new password, then
 * submits them to changePassword. Text watchers on all three fields enable the finish button only
 * while none is empty. The send-code label also acts as state: it shows the prompt when idle and a
 * countdown while getCodeJob runs. onDestroy cancels that job so the countdown stops updating the
 * view.
 */
package com.rz.community.activity

import android.graphics.Color
import com.blankj.utilcode.util.RegexUtils
import com.rz.community.R
import com.rz.community.ext.KtxTextWatcher
import com.rz.community.ext.textWatcher
import com.rz.community.ext.toast
import com.rz.community.network.apiService
import kotlinx.android.synthetic.main.activity_forget_password.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 忘记密码
 */
class ForgetPasswordActivity : BaseActivity() {
    /**
     * Countdown coroutine started by getCode; null until the first code is requested.
     */
    private var getCodeJob: Job? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_forget_password
    }

    override fun initData() {
    }

    override fun initView() {
        etPhone.textWatcher { afterTextChanged() }
        etCode.textWatcher { afterTextChanged() }
        etPassword.textWatcher { afterTextChanged() }
        tvSendCode.setOnClickListener {
            // During a countdown the label reads like "42s", so repeated taps do not resend the
            // code.
            if (tvSendCode.text == "发送验证码") {
                getCode()
            }
        }
        btnFinish.setOnClickListener {
            val phone = etPhone.text.toString()
            val code = etCode.text.toString()
            val password = etPassword.text.toString()
            // Only the phone format is checked here, because the button is enabled only when all
            // three fields are non-empty.
            if (!RegexUtils.isMobileSimple(phone)) {
                mContext.toast("请输入正确的手机号")
                return@setOnClickListener
            }
            request(
                {
                    apiService.changePassword(phone, password, code)
                }, {
                    mContext.toast("密码找回成功")
                    finish()
                }
            )
        }
    }

    /**
     * All three watchers share this check, so the button state depends on every field, not just
     * the one edited.
     */
    private fun KtxTextWatcher.afterTextChanged() {
        afterTextChanged {
            if (etPhone.text.isNullOrEmpty()
                || etCode.text.isNullOrEmpty()
                || etPassword.text.isNullOrEmpty()
            ) {
                btnFinish.isEnabled = false
                btnFinish.setTextColor(Color.parseColor("#8C8C8C"))
                btnFinish.setBackgroundResource(R.drawable.shape_btn_unenable)
            } else {
                btnFinish.isEnabled = true
                btnFinish.setTextColor(Color.parseColor("#FFFFFF"))
                btnFinish.setBackgroundResource(R.drawable.shape_btn_enable)
            }
        }
    }

    private fun getCode() {
        val phone = etPhone.text.toString()
        if (RegexUtils.isMobileSimple(phone)) {
            getCodeJob = launch {
                // 60 second countdown, one tick per second
                flow {
                    // Emits 61 labels, "60s" down to "0s", with a one-second delay after each.
                    // flowOn moves this to Dispatchers.Default, while collect still sets
                    // tvSendCode in the launching context.
                    for (i in 60 downTo 0) {
                        emit("${i}s")
                        delay(1000)
                    }
                }
                    .flowOn(Dispatchers.Default)
                    .onStart {
                        // The code request is issued when collection starts, before "60s" is
                        // shown.
                        request({ apiService.sendCode(phone) }, {
                            mContext.toast("验证码发送成功")
                        })
                    }
                    .onCompletion {
                        // Also runs when the job is cancelled, which restores the prompt so a code
                        // can be sent again.
                        tvSendCode.text = "发送验证码"
                    }
                    .collect {
                        tvSendCode.text = it
                    }
            }
        } else {
            mContext.toast("请输入正确的手机号")
        }
    }

    override fun onDestroy() {
        if (getCodeJob?.isActive == true) {
            getCodeJob?.cancel()
        }
        super.onDestroy()
    }
}
