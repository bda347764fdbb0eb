/*
 * Covers the two gates of the guide screen. The privacy dialog appears on every start until the
 * user agrees, which stores agreedPrivacy. A three-page pager shows the start button on its last
 * page only, and pressing it stores guide and opens login.
 */
package com.rz.community.activity

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.util.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class GuideTest : AppTest() {
    @Test
    fun privacyDialogUntilAgreed() {
        val first = start<GuideActivity>()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvPrivacy).performClick()
        val web = next()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.startsWith("http"))
        // Disagreeing closes the guide and stores nothing, so the next start must show a fresh
        // dialog.
        dialog.findViewById<View>(R.id.btnDisagree).performClick()
        assertTrue(first.isFinishing)
        assertFalse(dialog.isShowing)
        assertFalse(Preference.contains("agreedPrivacy"))

        start<GuideActivity>()
        val again = ShadowDialog.getLatestDialog()
        assertTrue(again !== dialog && again.isShowing)
        again.findViewById<View>(R.id.btnAgree).performClick()
        assertFalse(again.isShowing)
        assertEquals(true, Preference.getValue("agreedPrivacy", false))
        start<GuideActivity>()
        // After agreeing, a further start creates no dialog, so the latest dialog is still the one
        // just dismissed.
        assertTrue(ShadowDialog.getLatestDialog() === again)
    }

    @Test
    fun startOnTheLastPageOpensLogin() {
        Preference.putValue("agreedPrivacy", true)
        val a = start<GuideActivity>()
        val pager = a.findViewById<ViewPager2>(R.id.viewpagerGuide)
        assertEquals(3, pager.adapter!!.itemCount)
        // Moves the pager to a page and waits until that page's fragment has a view; ViewPager2's
        // fragment adapter tags each page fragment f plus its item id, which here is the position.
        fun button(page: Int): View {
            pager.currentItem = page
            waitFor("page $page") { a.supportFragmentManager.findFragmentByTag("f$page")?.view != null }
            return a.supportFragmentManager.findFragmentByTag("f$page")!!.requireView().findViewById(R.id.btnStartUse)
        }
        assertEquals(View.GONE, button(0).visibility)
        assertEquals(View.GONE, button(1).visibility)
        val startUse = button(2)
        assertEquals(View.VISIBLE, startUse.visibility)
        // The guide key is absent until the start button is pressed.
        assertNull(Preference.getAll()["guide"])
        startUse.performClick()
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertEquals(true, Preference.getValue("guide", false))
        waitFor("guide closes") { a.isFinishing }
    }
}
