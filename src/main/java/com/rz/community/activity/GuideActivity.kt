/*
 * Runs a paged guide. initView fills a ViewPager2 with one GuideFragment per image. initData shows
 * a blocking privacy dialog unless the stored agreedPrivacy flag is already true. Agreeing stores
 * the flag so later visits skip the dialog; disagreeing dismisses the dialog and finishes the
 * activity.
 */
package com.rz.community.activity

import android.app.Dialog
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.rz.community.R
import com.rz.community.fragment.GuideFragment
import com.rz.community.span.KtxSpan
import com.rz.community.util.Preference

class GuideActivity : BaseActivity() {

    /**
     * The array order sets the page order and its size sets the page count. Each page receives its
     * image and its index.
     */
    val imgResArray = arrayOf(R.mipmap.guide_page1, R.mipmap.guide_page2, R.mipmap.guide_page3)

    override fun getLayoutResId(): Int = R.layout.activity_guide

    override fun initView() {
        findViewById<ViewPager2>(R.id.viewpagerGuide).apply {
            //预加载
            offscreenPageLimit = 1
            // Bound to this activity, so the page fragments follow its lifecycle and are rebuilt
            // from the position alone.
            adapter = object : FragmentStateAdapter(this@GuideActivity) {
                override fun getItemCount() = imgResArray.size
                override fun createFragment(position: Int): Fragment =
                    GuideFragment.newInstance(imgResArray[position], position)
            }
        }
    }

    override fun initData() {
        // The default of false means the dialog keeps appearing until Agree has been tapped once.
        if (!Preference.getValue("agreedPrivacy", false)) showPrivacyDialog()
    }

    private fun showPrivacyDialog() {
        val dialog = Dialog(this, R.style.CustomDialog)
        val mView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null)
        val tvPrivacy = mView.findViewById<TextView>(R.id.tvPrivacy)
        val span = KtxSpan().with(tvPrivacy)
        span.text("点击同意即表示已阅读", false)
        span.text(
            "《隐私政策》\n《MobTech》隐私政策", false,
            textColor = ContextCompat.getColor(mContext, R.color.color_58),
        )
        span.mTextView.text = span.mSpanBuilder
        val btnDisagree = mView.findViewById<TextView>(R.id.btnDisagree)
        val btnAgree = mView.findViewById<TextView>(R.id.btnAgree)
        // A tap anywhere on the text opens the policy page, not just on the highlighted part.
        tvPrivacy.setOnClickListener {
            WebActivity.startActivity(mContext, "http://privacy.example/#/commuty-privacy")
        }
        btnDisagree.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        btnAgree.setOnClickListener {
            dialog.dismiss()
            Preference.putValue("agreedPrivacy", true)
        }
        dialog.setContentView(mView)
        // With both outside-touch and back cancellation turned off, the dialog can only be closed
        // through one of the two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
