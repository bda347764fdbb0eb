/*
 * Collects a text problem report. initData wires the back and submit buttons, and submit checks
 * the text length before posting it through apiService.repair. On success it shows a toast and
 * closes the screen.
 */
package com.rz.community.activity

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.rz.community.R
import com.rz.community.ext.toast
import com.rz.community.network.apiService

class FeedbackActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_feedback

    override fun initView() {
    }

    override fun initData() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).setText("问题反馈")
        findViewById<TextView>(R.id.tvComplete).setText("提交")
        findViewById<TextView>(R.id.tvComplete).setOnClickListener {
            val etFeedback = findViewById<EditText>(R.id.etFeedback)
            // Text shorter than 6 characters, such as a 5-character note, only shows a toast. Text
            // of 6 or more characters is sent untrimmed, so spaces count toward the limit.
            if (etFeedback.text.toString().length < 6) {
                mContext.toast("请填写不少于6个字的描述")
            } else {
                request({ apiService.repair(1, etFeedback.text.toString(), null) }) {
                    mContext.toast("提交成功！感谢反馈与建议")
                    finish()
                }
            }
        }
    }
}
