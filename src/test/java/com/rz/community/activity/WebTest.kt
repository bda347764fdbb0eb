/*
 * Checks that the web screen loads the url extra in its WebView with JavaScript on, copies the
 * title reported by its chrome client into the title bar, and finishes on back.
 */
package com.rz.community.activity

import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.rz.community.AppTest
import com.rz.community.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebTest : AppTest() {
    @Test
    fun loadsTheUrlAndShowsItsTitle() {
        val url = "http://privacy.example/#/commuty-privacy"
        val a = start<WebActivity>(bundleOf("url" to url))
        val web = a.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // The title is delivered by calling the installed WebChromeClient directly, as a loaded
        // page would.
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "隐私政策")
        assertEquals("隐私政策", a.findViewById<TextView>(R.id.tvTitle).text.toString())
        a.click(R.id.ivBack)
        assertTrue(a.isFinishing)
    }
}
