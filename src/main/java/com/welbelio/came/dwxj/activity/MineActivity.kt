/*
 * Settings-style screen that shows four icon rows in a RecyclerView and opens a different screen
 * for each tapped row. The order of icons in the list defines the click positions, so adding or
 * reordering icons must be matched in the position switch.
 */
package com.welbelio.came.dwxj.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.adapter.MineAdapter
import com.welbelio.came.dwxj.base.BaseActivity

import kotlinx.android.synthetic.main.activity_mine.*
import org.jetbrains.anko.startActivity

/**
 * 我的界面
 */
class MineActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_mine
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.setTitle("我的")

        // Order matters: each icon's index is the position that the click listener maps to a
        // screen.
        val list = arrayListOf<Int>()
        list.add(R.mipmap.icon_set_feedback)
        list.add(R.mipmap.icon_set_about_us)
        list.add(R.mipmap.icon_set_privacy_policy)
        list.add(R.mipmap.icon_set_user_agreement)

        val adapter = MineAdapter(list)
        adapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    startActivity<FeedbackActivity>()
                }
                1 -> {
                    startActivity<AboutUsActivity>()
                }
                2 -> {
                    // Positions 2 and 3 both open PrivacyActivity and differ only in the second
                    // argument, 0 or 1.
                    PrivacyActivity.showRule(this, 0)
                }
                3 -> {
                    PrivacyActivity.showRule(this, 1)
                }
            }
        }

        recycler_mine.layoutManager = LinearLayoutManager(this)
        recycler_mine.adapter = adapter
    }

}
