/*
 * Shows a web page in a WebView and puts the page's title in the title bar. startActivity passes
 * the address as the "url" extra, and initData loads it after initView has turned on JavaScript
 * and set the clients.
 */
package com.rz.community.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rz.community.R
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_web

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        webView.settings.javaScriptEnabled = true
        // Links open inside this page, and the title bar shows the page's title.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                tvTitle.text = title
            }
        }
    }

    override fun initData() {
        // With no url extra, an empty string is loaded.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
