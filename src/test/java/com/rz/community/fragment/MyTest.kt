/*
 * Drives the My tab of MainActivity under Robolectric against the server's data, and checks what
 * the tab shows for a logged-in user and which screens its entries open. my() sets up MainActivity
 * and selects the third tab. It then takes the fragment at index 2 of the pager adapter's list and
 * waits until that fragment's name field is filled. It keeps the controller in main so that a test
 * can pause and resume the same activity later. tap clicks a view by id and returns what next()
 * gives, which these tests read as the intent that the click started.
 */
package com.rz.community.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.activity.FeeListActivity
import com.rz.community.activity.FeeRecordActivity
import com.rz.community.activity.FeedbackActivity
import com.rz.community.activity.HouseManageListActivity
import com.rz.community.activity.MainActivity
import com.rz.community.activity.RepairActivity
import com.rz.community.activity.SelectHouseTypeActivity
import com.rz.community.activity.UploadFaceActivity
import com.rz.community.activity.UserInfoActivity
import com.rz.community.adapter.MainTabAdapter
import com.rz.community.data.UserInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class MyTest : AppTest() {

    /**
     * Only my() sets this, so pausing or resuming through it before my() has run throws.
     */
    private lateinit var main: ActivityController<MainActivity>

    private fun my(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = main.get()
        a.findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(2)!!.select()
        idle()
        // requireView throws when the fragment has no view yet, so the tab is selected and the
        // looper idled first; tab position 2 and list index 2 must name the same page.
        val v = (a.findViewById<ViewPager2>(R.id.viewPagerMain).adapter as MainTabAdapter).fragmentList[2].requireView()
        // The name is filled only after the user request answers, hence the wait before the view
        // is handed back.
        waitFor("user info") { v.findViewById<TextView>(R.id.tvMeName).text.isNotEmpty() }
        return v
    }

    private fun View.tap(id: Int): Intent {
        findViewById<View>(id).performClick()
        return next()
    }

    @Test
    fun showsTheUserAndOpensEachEntry() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        login()
        val v = my()
        // With the default login the userPerson request is expected to carry bind_id 1, while the
        // test for a user without a house expects no bind_id at all.
        assertEquals(listOf("1"), received("api/user/userPerson").params["bind_id"])
        assertEquals("阿明", v.findViewById<TextView>(R.id.tvMeName).text)
        assertEquals("1栋1单元101", v.findViewById<TextView>(R.id.tvMeAddress).text)
        assertEquals(View.GONE, v.findViewById<View>(R.id.tvBindHouse).visibility)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tvFaceNoUpload).visibility)
        // A face uploaded elsewhere shows once My reloads on its next resume.
        server.data.getAsJsonArray("users")[0].asJsonObject.addProperty("face_img", "/upload/face/1.png")
        MyFragment.isNeedUpdate = true
        main.pause().resume()
        waitFor("face tip hidden") { v.findViewById<View>(R.id.tvFaceNoUpload).visibility == View.GONE }
        assertEquals("物业值班电话：0755-86000001", v.findViewById<TextView>(R.id.tvPropertyPhone).text)
        val dial = v.tap(R.id.tvPropertyDial)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // schemeSpecificPart is the data uri without its scheme, so it must equal the number that
        // tvPropertyPhone shows after its label.
        assertEquals("0755-86000001", dial.data!!.schemeSpecificPart)
        mapOf(R.id.llHouseManage to HouseManageListActivity::class, R.id.llUtilities to FeeListActivity::class, R.id.rlFeeRecord to
            FeeRecordActivity::class, R.id.rlRepair to RepairActivity::class, R.id.rlFeedback to FeedbackActivity::class
        ).forEach { (id, screen) -> assertEquals(screen.java.name, v.tap(id).component!!.className) }
        val face = v.tap(R.id.llUploadFace)
        // The extra is expected to be the face path put into the server data above, so this also
        // checks that the reload on resume reached the upload entry.
        assertEquals(UploadFaceActivity::class.java.name to "/upload/face/1.png", face.component!!.className to face.getStringExtra("faceImg"))
        for (id in listOf(R.id.ivMeAvatar, R.id.tvMeName, R.id.tvMeAddress)) {
            val info = v.tap(id)
            assertEquals(UserInfoActivity::class.java.name, info.component!!.className)
            assertEquals("阿明", info.getParcelableExtra<UserInfoBean>("userInfo")!!.nickname)
        }
    }

    @Test
    fun withoutAHouseItOffersBindingAndRefusesFaceUpload() {
        login("13800000002", 1, 0, 0)
        val v = my()
        assertNull(received("api/user/userPerson").params["bind_id"])
        assertEquals(View.GONE, v.findViewById<View>(R.id.tvMeAddress).visibility)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tvFaceNoUpload).visibility)
        // This is clicked without tap because no activity is expected to start; the assertNull
        // below checks that the shadow application saw none.
        v.findViewById<View>(R.id.llUploadFace).performClick()
        assertEquals("请先绑定房屋", toast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tvBindHouse).visibility)
        assertEquals(SelectHouseTypeActivity::class.java.name, v.tap(R.id.tvBindHouse).component!!.className)
    }
}
