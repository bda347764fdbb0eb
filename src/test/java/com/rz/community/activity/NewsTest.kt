/*
 * Follows the news list through its steps. The first type is requested by default. Picking another
 * type reloads the list with that type_id and moves the triangle marker. Tapping a news row opens
 * the detail screen, which fetches the article by id and loads its HTML into a WebView.
 */
package com.rz.community.activity

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rz.community.adapter.NewsAdapter
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NewsTest : AppTest() {
    @Test
    fun typesSwitchTheListAndATapOpensTheNews() {
        login()
        val a = start<NewsListActivity>()
        val types = a.findViewById<RecyclerView>(R.id.rvNewsType)
        val news = a.findViewById<RecyclerView>(R.id.rvNews)
        // Type 1 has two news items and type 2 has one, which tells the two loads apart.
        waitFor("type 1 news") { (news.adapter as NewsAdapter).data.size == 2 }
        assertEquals(listOf("1"), received("api/news/newsList").params["type_id"])
        assertEquals(View.VISIBLE, types.row(0).findViewById<View>(R.id.ivTriangle).visibility)
        types.row(1).performClick()
        waitFor("type 2 news") { (news.adapter as NewsAdapter).data.size == 1 }
        assertEquals(listOf("2"), received("api/news/newsList").params["type_id"])
        assertEquals("便民服务", a.findViewById<TextView>(R.id.tvTypeName).text)
        assertEquals(View.GONE, types.row(0).findViewById<View>(R.id.ivTriangle).visibility)
        assertEquals(View.VISIBLE, types.row(1).findViewById<View>(R.id.ivTriangle).visibility)
        // Row 0 of type 2 is the news item whose id 3 the detail request must send.
        val row = news.row(0)
        assertEquals("便民维修日", row.findViewById<TextView>(R.id.tvNewsTitle).text)
        row.performClick()
        val intent = next()
        assertEquals(NewsDetailActivity::class.java.name, intent.component!!.className)
        val web = start<NewsDetailActivity>(intent.extras).findViewById<WebView>(R.id.webView)
        assertEquals(listOf("3"), received("api/news/detailNews").params["news_id"])
        // The detail HTML reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // call of that kind holds the article text.
        waitFor("the news") { shadowOf(web).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("每月第一个周日提供免费小家电维修"))
    }
}
