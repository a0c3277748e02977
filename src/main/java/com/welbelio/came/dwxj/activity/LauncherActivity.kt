/*
 * Start screen that shows activity_start, opens MainActivity at init and finishes itself, so Back
 * skips it.
 */
package com.welbelio.came.dwxj.activity

import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.base.BaseActivity
import org.jetbrains.anko.startActivity

class LauncherActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_start

    override fun init() {
        startActivity<MainActivity>()
        finish()
    }
}
