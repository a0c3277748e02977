/*
 * Shows nine template thumbnails in a three-column grid; each tap opens the matching ModelNDialog
 * with the isCamera flag. Position 0 opens its dialog directly. Positions 1 to 8 first play a
 * video ad, and their dialog opens from fragmentAdClose using the position saved at tap time.
 */
package com.welbelio.came.dwxj.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.ad.AdFragment
import com.welbelio.came.dwxj.adapter.ModelAdapter
import com.welbelio.came.dwxj.view.model.Model0Dialog
import com.welbelio.came.dwxj.view.model.Model1Dialog
import com.welbelio.came.dwxj.view.model.Model2Dialog
import com.welbelio.came.dwxj.view.model.Model3Dialog
import com.welbelio.came.dwxj.view.model.Model4Dialog
import com.welbelio.came.dwxj.view.model.Model5Dialog
import com.welbelio.came.dwxj.view.model.Model6Dialog
import com.welbelio.came.dwxj.view.model.Model7Dialog
import com.welbelio.came.dwxj.view.model.Model8Dialog

class ModelFragment(private val isCamera: Boolean = false) : AdFragment() {

    /**
     * Last tapped cell; itemClick reads it after the ad closes, so it is set before showVideoAd
     * runs.
     */
    private var clickPosition = 0

    /**
     * Starts as true; initKotlinWidget replaces it with the value from arguments or the
     * constructor.
     */
    private var mIsCamera = true

    companion object {

        public fun show(isCamera: Boolean): ModelFragment {
            val fragment = ModelFragment(isCamera)
            val args = Bundle()
            args.putBoolean("isCamera", isCamera)
            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_model

    override fun initKotlinWidget() {
        // If arguments exist but lack the key, getBoolean gives false; the constructor value
        // applies only when arguments is null.
        mIsCamera = arguments?.getBoolean("isCamera") ?: isCamera

        // Order matters: index n maps to ModelnDialog, e.g. index 3 opens Model3Dialog.
        val initData = arrayListOf<Int>(
            R.mipmap.ic_sticker2_item01,
            R.mipmap.ic_sticker2_item02,
            R.mipmap.ic_sticker2_item03,
            R.mipmap.ic_sticker2_item04,
            R.mipmap.ic_sticker2_item05,
            R.mipmap.ic_sticker2_item06,
            R.mipmap.ic_sticker2_item07,
            R.mipmap.ic_sticker2_item08,
            R.mipmap.ic_sticker2_item09,
        )

        val adapter = ModelAdapter(initData)

        adapter.setOnItemClickListener { _, _, position ->
            clickPosition = position

            // Only the first cell skips the ad.
            if (clickPosition == 0) {
                Model0Dialog(mContext!!, mIsCamera).show()
            } else {
                showVideoAd()
            }

        }

        requireView().findViewById<RecyclerView>(R.id.recycler_sticker2).layoutManager =
            GridLayoutManager(context, 3)

        requireView().findViewById<RecyclerView>(R.id.recycler_sticker2).adapter = adapter
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()

        // Each ad close reopens the dialog for the last tapped position.
        itemClick()
    }

    private fun itemClick() {

        // There is no branch for 0, because cell 0 opens its dialog without the ad; any value
        // outside 1 to 8 shows nothing.
        when (clickPosition) {

            1 -> {
                Model1Dialog(mContext!!, mIsCamera).show()
            }
            2 -> {
                Model2Dialog(mContext!!, mIsCamera).show()
            }
            3 -> {
                Model3Dialog(mContext!!, mIsCamera).show()
            }
            4 -> {
                Model4Dialog(mContext!!, mIsCamera).show()
            }
            5 -> {
                Model5Dialog(mContext!!, mIsCamera).show()
            }
            6 -> {
                Model6Dialog(mContext!!, mIsCamera).show()
            }
            7 -> {
                Model7Dialog(mContext!!, mIsCamera).show()
            }
            8 -> {
                Model8Dialog(mContext!!, mIsCamera).show()
            }
        }
    }

}
