/*
 * Start-up router that picks the first real screen from saved preferences and then closes itself.
 * A logged-in user goes to village selection when the saved village ID is 0, and to MainActivity
 * otherwise. A user who is not logged in sees GuideActivity until the guide flag is set, and
 * LoginActivity after that.
 */
package com.rz.community.activity

import androidx.core.os.bundleOf

import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.util.Preference

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    override fun initData() {
        // finish waits 50 ms in a coroutine, while the routing below runs at once, so the next
        // screen starts before this one closes.
        launch {
            delay(50)
            finish()
        }
        val isLogin: Boolean = Preference.getValue("login", false)
        if (isLogin) {
            val villageId: Int = Preference.getValue("villageId", 0)
            if (villageId == 0) {
                ActivityUtils.startActivity(
                    bundleOf("enterType" to 0),
                    SelectVillageActivity::class.java
                )
                // Passing 0, 0 removes the enter and exit animations for every switch made here.
                overridePendingTransition(0, 0)
            }else{
                ActivityUtils.startActivity(MainActivity::class.java)
                overridePendingTransition(0, 0)
            }

        }else {
            // The guide flag defaults to false, so a first launch always shows GuideActivity.
            val isGuide: Boolean = Preference.getValue("guide", false)
            if (!isGuide) {
                ActivityUtils.startActivity(GuideActivity::class.java)
                overridePendingTransition(0, 0)
            } else {
                ActivityUtils.startActivity(LoginActivity::class.java)
                overridePendingTransition(0, 0)
            }
        }

    }

    override fun initView() {
    }

    override fun getLayoutResId() = R.layout.activity_splash
}
