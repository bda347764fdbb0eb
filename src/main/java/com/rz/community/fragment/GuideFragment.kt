/*
 * Shows one onboarding guide page. newInstance stores an image resource and page index in the
 * arguments Bundle, and initData reads them back to show the image and toggle the start button.
 * Tapping the button saves the "guide" flag, opens LoginActivity and then finishes the host
 * activity.
 */
package com.rz.community.fragment

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.activity.LoginActivity
import com.rz.community.ext.gone
import com.rz.community.ext.visible
import com.rz.community.util.Preference
import kotlinx.android.synthetic.main.fragment_guide.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val ARG_IMG_RES = "imgRes"
private const val ARG_INDEX = "index"

class GuideFragment : BaseFragment() {

    /**
     * Both fields keep 0 when no arguments were supplied.
     */
    private var mImgRes: Int = 0
    private var mIndex: Int = 0

    companion object {
        @JvmStatic
        fun newInstance(imgRes: Int, index: Int) =
            GuideFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_IMG_RES, imgRes)
                    putInt(ARG_INDEX, index)
                }
            }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_guide
    }

    override fun initView() {
        btnStartUse.setOnClickListener {
            // Close the guide shortly after the login screen has been started
            launch {
                delay(50)
                requireActivity().finish()
            }
            Preference.putValue("guide", true)
            ActivityUtils.startActivity(LoginActivity::class.java)
        }
    }

    override fun initData() {
        arguments?.let {
            mImgRes = it.getInt(ARG_IMG_RES)
            mIndex = it.getInt(ARG_INDEX)
        }
        ivGuide.setImageResource(mImgRes)
        // Only the last guide page shows the start button
        if (mIndex == 2) {
            btnStartUse.visible()
        } else {
            btnStartUse.gone()
        }
    }
}
