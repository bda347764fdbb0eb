/*
 * Waits for the two notices and checks the title and time on the second row. It then taps that row
 * and checks that the detail screen requests notice 2 and loads HTML with the notice's title and
 * body into its WebView.
 */
package com.rz.community.activity

import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NoticeTest : AppTest() {
    @Test
    fun listOpensTheTappedNotice() {
        login()
        val a = start<NoticeListActivity>()
        val rv = a.findViewById<RecyclerView>(R.id.rvNotice)
        waitFor("notices") { rv.adapter!!.itemCount == 2 }
        val row = rv.row(1)
        assertEquals("电梯年检安排", row.findViewById<TextView>(R.id.tvNoticeTitle).text)
        assertEquals("2024-06-03 08:00", row.findViewById<TextView>(R.id.tvTime).text)
        row.performClick()
        val intent = next()
        assertEquals(NoticeDetailActivity::class.java.name, intent.component!!.className)
        val web = start<NoticeDetailActivity>(intent.extras).findViewById<WebView>(R.id.webView)
        assertEquals(listOf("2"), received("api/news/detailNotice").params["notice_id"])
        waitFor("the notice") { shadowOf(web).lastLoadDataWithBaseURL != null }
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        // Passing the HTML as the failure message shows what was loaded when either text is
        // missing.
        assertTrue(html, html.contains("电梯年检安排") && html.contains("1栋电梯将于6月15日年检"))
    }
}
