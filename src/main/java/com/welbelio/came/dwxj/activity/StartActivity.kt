/*
 * Entry screen that goes on to LauncherActivity, passing through PrivacyDialog first whenever that
 * dialog is shown.
 */
package com.welbelio.came.dwxj.activity

import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.base.BaseActivity
import com.welbelio.came.dwxj.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_start

    override fun init() {
        // If showPrivacy returns false, the launcher opens at once. Otherwise the dialog decides:
        // accept opens the launcher and decline only closes this screen.
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    startActivity<LauncherActivity>()
                    finish()
                }

                override fun onNegtiveClick() {
                    finish()
                }
            })) {
            startActivity<LauncherActivity>()
            finish()
        }

    }

}
