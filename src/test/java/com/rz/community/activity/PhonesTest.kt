/*
 * Checks the phone lists and dialing. With CALL_PHONE already granted, a tap on a common-phone row
 * fires a dial intent for that number. On the main screen's phone tab without the grant, the tap
 * first starts a permission request, and the dial follows once the result comes back granted.
 */
package com.rz.community.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.rz.community.adapter.MainTabAdapter
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PhonesTest : AppTest() {
    /**
     * Waits for the two phone rows, then returns the list itself so calls can chain.
     */
    private fun RecyclerView.rows() = apply { waitFor("phones") { adapter!!.itemCount == 2 } }

    private fun assertDials(number: String) {
        val dial = next()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The scheme-specific part of a tel: URI is the number itself.
        assertEquals(number, dial.data!!.schemeSpecificPart)
    }

    @Test
    fun commonPhonesListTheVillageAndDialWithThePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        login()
        val rv = start<CommonPhoneActivity>().findViewById<RecyclerView>(R.id.rvCommonPhone).rows()
        assertEquals(listOf("物业服务中心", "保安室"), (0..1).map { rv.row(it).findViewById<TextView>(R.id.tvName).text })
        // Only the first entry shows the duty mark; the second keeps its space but hides it.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), (0..1).map { rv.row(it).findViewById<View>(R.id.tvDuty).visibility })
        rv.row(1).performClick()
        assertDials("0755-86000002")
    }

    @Test
    fun phoneTabAsksForThePermissionThenDials() {
        login()
        val a = start<MainActivity>()
        a.findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(1)!!.select()
        idle()
        val phone = (a.findViewById<ViewPager2>(R.id.viewPagerMain).adapter as MainTabAdapter).fragmentList[1]
        val rv = phone.requireView().findViewById<RecyclerView>(R.id.rvCommonPhone).rows()
        rv.row(0).performClick()
        val request = next()
        @Suppress("UNCHECKED_CAST")
        val ask = Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<Activity>, request).setup().get()
        val asked = shadowOf(ask).lastRequestedPermission
        assertTrue(Manifest.permission.CALL_PHONE in asked.requestedPermissions)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // Grants the requested permissions and reports each one as granted, which lets the pending
        // dial go out.
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertDials("0755-86000001")
    }
}
