/*
 * Feedback screen whose back button closes it; the submit button reads no input and only shows a
 * thank-you toast before finishing.
 */
package com.welbelio.came.dwxj.activity

import android.widget.Toast

import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    override fun init() {
        topBar.setTitle("给点意见")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        submit.setOnClickListener {
            Toast.makeText(this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }
}
