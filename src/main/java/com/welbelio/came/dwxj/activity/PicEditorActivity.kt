/*
 * Edits a picture loaded from the "path" intent extra: it draws the image in a GL view, lets the
 * user pick a filter from a horizontal list, and adds text or drawable stickers that arrive as
 * EventBus events from the two tab fragments. Filters past the first four show a video ad first,
 * and adCloseCallBack applies the stored choice. Saving merges the filtered bitmap with the
 * sticker overlay on a worker thread and then closes the screen. Back presses first close any open
 * bottom panel before leaving.
 */
package com.welbelio.came.dwxj.activity

import android.Manifest
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.ad.AdActivity
import com.welbelio.came.dwxj.adapter.FilterAdapter
import com.welbelio.came.dwxj.adapter.FragmentAdapter
import com.welbelio.came.dwxj.entity.event.MemorandumColorEvent
import com.welbelio.came.dwxj.entity.event.MemorandumEvent
import com.welbelio.came.dwxj.entity.event.ModelEvent
import com.welbelio.came.dwxj.fragment.MemorandumFragment
import com.welbelio.came.dwxj.fragment.ModelFragment
import com.welbelio.came.dwxj.util.ImageUtils
import com.welbelio.came.dwxj.util.MyPermissionsUtils
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.zero.magicshow.common.base.MagicBaseView
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.TextSticker
import kotlinx.android.synthetic.main.activity_pic_editor.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class PicEditorActivity : AdActivity() {

    /**
     * Set only in init's valid-path branch, which runs before initView and save read it; on a bad
     * path the screen finishes without touching it.
     */
    private lateinit var picPath: String

    /**
     * Kept as a field so adCloseCallBack can apply the filter the user tapped before an ad was
     * shown.
     */
    private var clickFilterPosition = 0

    private lateinit var filterAdapter: FilterAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_pic_editor
    }

    override fun init() {
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
        topBar.setTitle("图片编辑").setTextColor(Color.WHITE)
        topBar.addLeftBackImageButton().apply {
            colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            setOnClickListener { finish() }
        }

        // A null, empty or missing-file path shows a toast and finishes, so none of the editor
        // setup below runs.
        val pathExtra = intent.getStringExtra("path")
        if (pathExtra == null || pathExtra.isEmpty() || !File(pathExtra).exists()) {
            Toast.makeText(this, "图片有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            picPath = pathExtra
            // The save button closes the filter panel first, and save only runs from the
            // permission callback.
            topBar.addRightImageButton(R.mipmap.ic_pic_editor_save, R.id.top_bar_right_image).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setOnClickListener {
                    hideFilter()
                    MyPermissionsUtils.requestPermissionsTurn(this@PicEditorActivity, object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            save()
                        }
                    }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                }

            }
            initView()
            registerEventBus()

            showBannerAd(bannerView)
            loadDialogAd()
        }
    }

    private fun initView() {
        miv_pic_editor.setGLScaleType(MagicBaseView.ScaleType.FIT_XY)

        // 640dp is passed as both the width and height bound for the sampled bitmap.
        val maxWidth = QMUIDisplayHelper.dp2px(this, 640)
        val maxHeight = QMUIDisplayHelper.dp2px(this, 640)
        val simpleBitmap = ImageUtils.getBitmapBySimpleSize(picPath, maxWidth, maxHeight)
        miv_pic_editor.setImageBitmap(simpleBitmap)
        miv_pic_editor.setZOrderOnTop(false)

        // fit the image view and the sticker overlay to the bitmap's aspect ratio inside the container
        fl_pic_editor.post {
            val layoutParams = miv_pic_editor.getLayoutParams()
            // Example: an 800x400 bitmap (ratio 2.0) in a 1080x1620 container (ratio about 0.67)
            // takes the first branch, giving 1080x540; a taller bitmap instead fills the container
            // height.
            val ratio = simpleBitmap.width.toFloat() / simpleBitmap.height
            val containerRatio = fl_pic_editor.width.toFloat() / fl_pic_editor.height
            if (ratio > containerRatio) {
                layoutParams.width = fl_pic_editor.width
                layoutParams.height = (fl_pic_editor.width / ratio).toInt()
            } else {
                layoutParams.width = (fl_pic_editor.height * ratio).toInt()
                layoutParams.height = fl_pic_editor.height
            }

            miv_pic_editor.setLayoutParams(layoutParams)

            // The sticker view gets the same size as the image, so stickers line up with the
            // picture when the two bitmaps are combined on save.
            val params = sticker_view.getLayoutParams()
            params.width = layoutParams.width
            params.height = layoutParams.height
            sticker_view.layoutParams = params
        }

        initStickers()

        ib_filter.setOnClickListener {
            QMUIViewHelper.slideIn(ll_filter, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
        }

        // Each list entry is a filter type, and the tapped position's item is passed straight to
        // the GL view.
        filterAdapter = FilterAdapter(Constants.FILTER_TYPES.toList())
        filterAdapter.setOnItemClickListener { _, _, position ->
            clickFilterPosition = position
            // Positions 0 to 3 apply at once; position 4 or higher shows a video ad and waits for
            // adCloseCallBack to apply it.
            if (clickFilterPosition > 3) {
                //广告
                showVideoAd()
            } else {
                filterAdapter.updateCheckPosition(clickFilterPosition)
                miv_pic_editor.setFilter(filterAdapter.getItem(clickFilterPosition))
            }
        }
        recycler_filter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_filter.adapter = filterAdapter
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Reapplies the filter at the last tapped position, which is how an ad-gated filter takes
     * effect after the ad closes.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        filterAdapter.updateCheckPosition(clickFilterPosition)
        miv_pic_editor.setFilter(filterAdapter.getItem(clickFilterPosition))
    }

    private fun initStickers() {
        ib_stickers.setOnClickListener {
            QMUIViewHelper.slideIn(ll_sticker, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
        }

        // Selected state means the overlay is hidden; while it is hidden, the event handlers below
        // drop incoming stickers.
        ib_stickers_switch.setOnClickListener {
            ib_stickers_switch.isSelected = !ib_stickers_switch.isSelected
            if (ib_stickers_switch.isSelected) {
                ib_stickers_switch.text = "显示水印"
                sticker_view.visibility = View.GONE
            } else {
                ib_stickers_switch.text = "隐藏水印"
                sticker_view.visibility = View.VISIBLE
            }
        }

        ib_stickers_close.setOnClickListener {
            hideSticker()
        }



        // Swiping is turned off, so tabs change only through the tab layout bound below.
        vp_stickers.setSwipeable(false)
        vp_stickers.setAdapter(FragmentAdapter(this.supportFragmentManager, arrayListOf(
                MemorandumFragment.show(false), ModelFragment.show(false)
        ), arrayListOf("备忘录", "模板")))
        tl_stickers.setupWithViewPager(vp_stickers)
    }

    /**
     * Returns false when it had to slide the panel out and true when the panel was already hidden;
     * hideFilter follows the same rule.
     */
    private fun hideSticker(): Boolean {
        if (ll_sticker.visibility == View.VISIBLE) {
            QMUIViewHelper.slideOut(ll_sticker, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            return false
        }
        return true
    }

    internal fun hideFilter(): Boolean {
        if (ll_filter.visibility == View.VISIBLE) {
            QMUIViewHelper.slideOut(ll_filter, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            return false
        }
        return true
    }

    /**
     * Locking the sticker view during the save keeps it from being edited while it is drawn into
     * the output.
     */
    internal fun save() {
        sticker_view.isLocked = true
        showLoading("")
        // The commit, combine and PNG write run off the UI thread; the UI work is posted back with
        // runOnUiThread.
        Thread {
            miv_pic_editor.commit()
            Thread.sleep(2000)
            val bitmap = ImageUtils.combineBitmap(miv_pic_editor.getBitmap(), sticker_view.createBitmap())
            ImageUtils.saveBitmapPNG(this, bitmap)
            // The sticker view is unlocked, a toast is shown and the activity finishes once the
            // file has been written.
            runOnUiThread {
                sticker_view.isLocked = false
                Toast.makeText(this, "图片保存成功~", Toast.LENGTH_SHORT).show()
                this@PicEditorActivity.finish()
            }
        }.start()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMemorandumEvent(event: MemorandumEvent) {
        // Events with isCamera set are skipped, and so is any event that arrives while the sticker
        // overlay is hidden.
        if (event.isCamera) {
            return
        }
        if (sticker_view.visibility != View.VISIBLE) {
            return
        }
        StickerUtils.addTextSticker(sticker_view, event.content, event.color)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMemorandumColorEvent(event: MemorandumColorEvent) {
        if (event.isCamera) {
            return
        }
        if (sticker_view.visibility != View.VISIBLE) {
            return
        }
        // Only a selected text sticker is recolored; it is resized for the new text and passed
        // back through replace.
        if (sticker_view.currentSticker is TextSticker) {
            (sticker_view.currentSticker as TextSticker).setTextColor(event.color)
            (sticker_view.currentSticker as TextSticker).resizeText()
            sticker_view.replace(sticker_view.currentSticker)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doModelEvent(event: ModelEvent) {
        if (event.isCamera) {
            return
        }
        if (sticker_view.visibility != View.VISIBLE) {
            return
        }
        // Each model event adds a new drawable sticker and does not replace the current one.
        sticker_view.addSticker(DrawableSticker(event.drawable))
    }

    /**
     * The && short-circuits, so one press closes the sticker panel if it is open, then the filter
     * panel on the next press, and only leaves when both are hidden.
     */
    override fun doOnBackPressed() {
        if (hideSticker() && hideFilter()) {
            super.doOnBackPressed()
        }
    }

    /**
     * Returns false so the status bar text is not drawn dark.
     */
    override fun isStatusTextBlack(): Boolean {
        return false
    }
}
