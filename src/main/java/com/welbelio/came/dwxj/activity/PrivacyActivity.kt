/*
 * Shows one bundled HTML document in a WebView, chosen by the integer "type" extra that showRule
 * puts on the launching intent. init sets up the back button and enables JavaScript. After each
 * page load it calls two page functions with the company name and app name from string resources.
 * The companion constants name the accepted type values.
 */
package com.welbelio.came.dwxj.activity

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

class PrivacyActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_privacy

    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // A missing extra yields 0, which is ShowPolicy, so the privacy policy is the default
        // page.
        val type = intent.getIntExtra("type", 0)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Runs only after the page has finished loading, so setCompany and textModify
                // exist in the page by then; both results are ignored.
                webView.evaluateJavascript("setCompany('${getString(R.string.companyname)}')") {

                }
                webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") {

                }
            }
        }
        // Only 0 and 2 have their own branches; ShowUserAgreement (1) and any other value fall
        // into else.
        when (type) {
            ShowPolicy -> {
                topBar.setTitle("隐私政策")
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            }
            VIPRULE -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    companion object {

        @JvmStatic
        public fun showRule(context: Context?, type: Int) {
            context?.startActivity<PrivacyActivity>(
                "type" to type
            )
        }

        const val ShowPolicy: Int = 0

        const val ShowUserAgreement: Int = 1

        const val VIPRULE: Int = 2

    }
}
