/*
 * Shows a static about screen: a titled top bar whose back button calls onBackPressed, the
 * launcher icon loaded by Glide with corners rounded at radius 15, and a version label.
 */
package com.welbelio.came.dwxj.activity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        // 加载图标
        Glide.with(this).load(R.mipmap.ic_launcher)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(15)))
            .into(iv_about_us)

        // The version text is a fixed string here, so it has to be edited by hand to match a new
        // release.
        tv_app_version.text = "V1.1"


    }

    override fun getContentViewId(): Int {
        return R.layout.activity_about_us
    }
}
