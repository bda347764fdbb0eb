/*
 * Shows one news item: the item passed under the "news" key supplies news_id, whose full record is
 * fetched and shown in a WebView as a styled title, a grey creation time and then the body HTML.
 * The back icon closes the screen.
 */
package com.rz.community.activity

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.rz.community.R
import com.rz.community.data.New
import com.rz.community.network.apiService

class NewsDetailActivity : BaseActivity() {

    private lateinit var mNews: New

    override fun getLayoutResId() = R.layout.activity_news_detail

    override fun initData() {
        // The !! makes a missing "news" extra throw here, before any request is sent, so the
        // starting intent must carry it.
        mNews = intent.extras?.getParcelable("news")!!
        request({
            apiService.detailNews(mNews.news_id)
        }, {
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                null, "<p style='font-size:19px;color:#434343;font-weight: bold;'>${it.title}</p>" +
                        "<p style='font-size:13px;color:#ababab;margin-top:-10px;'>${it.create_time}</p>${it.content}", "text/html", "UTF-8", null
            )
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = ""
    }

    override fun onDestroy() {
        findViewById<WebView>(R.id.webView)?.destroy()
        super.onDestroy()
    }
}
