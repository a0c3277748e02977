/*
 * Minimal fragment that inflates fragment_blank and sets its top bar title to "Test".
 */
package com.welbelio.came.dwxj.fragment

import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class BlankFragment  : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_blank

    override fun initKotlinWidget() {
        // requireView throws if the fragment has no view yet.
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar)
            .setTitle("Test")

    }

}
