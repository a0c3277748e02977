/*
 * Shows a horizontal list of memo texts and a row of color swatches; tapping either posts an
 * EventBus event with the current color and the isCamera flag. Position 0 of the memo list is a
 * placeholder that plays a video ad instead of posting. When the ad closes, an input dialog saves
 * the new text with LitePal, appends it to the list and posts it. colorAdapter must exist before
 * any memo tap, because that tap reads its current color.
 */
package com.welbelio.came.dwxj.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.ad.AdFragment
import com.welbelio.came.dwxj.adapter.MemorandumAdapter
import com.welbelio.came.dwxj.adapter.MemorandumColorAdapter
import com.welbelio.came.dwxj.entity.MemorandumModel
import com.welbelio.came.dwxj.entity.event.MemorandumColorEvent
import com.welbelio.came.dwxj.entity.event.MemorandumEvent
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class MemorandumFragment(private val isCamera: Boolean = false) : AdFragment() {

    private lateinit var memorandumAdapter: MemorandumAdapter
    private lateinit var colorAdapter: MemorandumColorAdapter

    /**
     * Starts as true but is replaced in initKotlinWidget before any click can read it.
     */
    private var mIsCamera = true

    companion object {

        /**
         * Copies the flag into arguments so it is still there if the fragment is rebuilt without
         * the constructor value, where isCamera defaults to false.
         */
        public fun show(isCamera: Boolean): MemorandumFragment {
            val fragment = MemorandumFragment(isCamera)
            val args = Bundle()
            args.putBoolean("isCamera", isCamera)
            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_memorandum

    override fun initKotlinWidget() {
        // The constructor value is used only when arguments is null; if arguments exist but lack
        // the key, getBoolean gives false.
        mIsCamera = arguments?.getBoolean("isCamera") ?: isCamera

        val initData = arrayListOf<MemorandumModel>()
        // Placeholder at index 0, so stored memos fill index 1 and up.
        initData.add(MemorandumModel())
        initData.addAll(LitePal.findAll(MemorandumModel::class.java))

        memorandumAdapter = MemorandumAdapter(initData)
        memorandumAdapter.setOnItemClickListener { _, _, i ->
            if (i == 0) {
                showVideoAd()
            } else {
                // For i of 1 or more, posts that item's text with the selected color; getItem must
                // return non-null for the tapped position.
                EventBus.getDefault().post(
                    MemorandumEvent(
                        memorandumAdapter.getItem(i)!!.content,
                        colorAdapter.getCurrentColor(),
                        mIsCamera
                    )
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_sticker1).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycler_sticker1).adapter = memorandumAdapter

        // Fixed swatch list; updateCheck chooses among these positions.
        val initColors = arrayListOf<Int>(
            Color.WHITE,
            Color.BLACK,
            Color.parseColor("#FF1414"),
            Color.parseColor("#1678FF")
        )
        colorAdapter = MemorandumColorAdapter(initColors).apply {
            setOnItemClickListener { _, _, position ->
                updateCheck(position)
                // Posted after updateCheck, so getCurrentColor returns the swatch that was just
                // tapped.
                EventBus.getDefault()
                    .post(MemorandumColorEvent(getCurrentColor(), isCamera))
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_sticker1_color).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // Change animations are turned off next, so updating the checked swatch redraws in place
        // without a cross-fade.
        requireView().findViewById<RecyclerView>(R.id.recycler_sticker1_color).adapter = colorAdapter

        (requireView().findViewById<RecyclerView>(R.id.recycler_sticker1_color).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
    }

    /**
     * Reached when the video ad started from the placeholder item closes; the input dialog
     * follows.
     */
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        showAdd()
    }

    private fun showAdd() {

        val dialog = Dialog(mContext!!, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_input)
        dialog.findViewById<TextView>(R.id.tv_title).text = "自定义备忘录"
        dialog.findViewById<EditText>(R.id.et_content).hint = "请输入备忘录"

        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {

            val text = dialog.findViewById<EditText>(R.id.et_content).text.toString()
            // Only a zero-length entry is rejected; text made only of spaces is accepted and
            // saved.
            if (text.isEmpty()) {
                Toast.makeText(context, "请输入备忘录！", Toast.LENGTH_SHORT).show()
            } else {
                dialog.dismiss()
                val memorandumModel = MemorandumModel().apply {
                    content = text
                }
                // Saved first so the memo reappears after index 0 on the next load, then posted so
                // the new text is applied at once with the current color.
                memorandumModel.save()
                memorandumAdapter.addData(memorandumModel)

                EventBus.getDefault().post(MemorandumEvent(text, colorAdapter.getCurrentColor(), mIsCamera))
            }

        }
        dialog.show()
    }

}
