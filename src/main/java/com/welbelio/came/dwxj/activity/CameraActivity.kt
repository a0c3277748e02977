/*
 * Camera screen that shows a live preview with sticker templates over it and saves the combined
 * result as a photo. Tapping one of the nine grid items stores its position and opens the matching
 * Model dialog. Sticker content comes back through EventBus handlers, which add or recolor
 * stickers on sticker_view. Those handlers act only when the event is marked for the camera and
 * the overlay is visible. The capture button starts savePicture, whose callback scales the frame
 * to the overlay's size, merges and saves it, refreshes the media store, clears the stickers and
 * closes the screen. magicEngine doubles as a guard, so the preview is built only once even though
 * initCamera runs again after the permission callback.
 */
package com.welbelio.came.dwxj.activity

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.ad.AdActivity
import com.welbelio.came.dwxj.adapter.ModelAdapter
import com.welbelio.came.dwxj.entity.event.MemorandumColorEvent
import com.welbelio.came.dwxj.entity.event.MemorandumEvent
import com.welbelio.came.dwxj.entity.event.ModelEvent
import com.welbelio.came.dwxj.util.ImageUtils
import com.welbelio.came.dwxj.util.MediaUtils
import com.welbelio.came.dwxj.view.model.Model0Dialog
import com.welbelio.came.dwxj.view.model.Model1Dialog
import com.welbelio.came.dwxj.view.model.Model2Dialog
import com.welbelio.came.dwxj.view.model.Model3Dialog
import com.welbelio.came.dwxj.view.model.Model4Dialog
import com.welbelio.came.dwxj.view.model.Model5Dialog
import com.welbelio.came.dwxj.view.model.Model6Dialog
import com.welbelio.came.dwxj.view.model.Model7Dialog
import com.welbelio.came.dwxj.view.model.Model8Dialog
import com.zero.magicshow.core.MagicEngine
import com.zero.magicshow.core.camera.CameraEngine
import com.zero.magicshow.core.widget.MagicCameraView
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.TextSticker
import kotlinx.android.synthetic.main.activity_camera.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拍照
 */
class CameraActivity : AdActivity(), View.OnClickListener {
    /**
     * 是否为拍照页，随贴纸弹窗和事件传递
     */
    private val mIsCamera = true
    //拍照引擎类
    private var magicEngine: MagicEngine? = null

    /**
     * Adapter position of the last tapped template; itemClick reads it, so it must be set first.
     * Values 0 to 8 open a dialog, and any other value opens nothing.
     */
    private var clickPosition: Int = 0

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initView()
        registerEventBus()
        initCamera()
        loadDialogAd()
        showBannerAd(bannerView)
    }


    private fun initView() {
        ibBack.setOnClickListener(this)
        ib_flash.setOnClickListener(this)
        ib_switch.setOnClickListener(this)
        ib_take_photo.setOnClickListener(this)

        // Nine icons in a three-column grid give a 3×3 layout, and each position indexes the when
        // branch in itemClick.
        val modelAdapter = ModelAdapter(
            arrayListOf(
                R.mipmap.ic_sticker2_item01,
                R.mipmap.ic_sticker2_item02,
                R.mipmap.ic_sticker2_item03,
                R.mipmap.ic_sticker2_item04,
                R.mipmap.ic_sticker2_item05,
                R.mipmap.ic_sticker2_item06,
                R.mipmap.ic_sticker2_item07,
                R.mipmap.ic_sticker2_item08,
                R.mipmap.ic_sticker2_item09
            )
        )
        // Each tap opens its dialog and then loads another dialog ad.
        modelAdapter.setOnItemClickListener { _, _, position ->
            clickPosition = position
            itemClick()
            loadDialogAd()
        }
        stickerList.layoutManager = GridLayoutManager(mActivity, 3)
        stickerList.adapter = modelAdapter
    }

    /**
     * Every dialog receives mIsCamera, which is true; the handlers below drop any event whose
     * isCamera is false.
     */
    private fun itemClick() {
        when (clickPosition) {
            0 -> Model0Dialog(mContext, mIsCamera).show()
            1 -> Model1Dialog(mContext, mIsCamera).show()
            2 -> Model2Dialog(mContext, mIsCamera).show()
            3 -> Model3Dialog(mContext, mIsCamera).show()
            4 -> Model4Dialog(mContext, mIsCamera).show()
            5 -> Model5Dialog(mContext, mIsCamera).show()
            6 -> Model6Dialog(mContext, mIsCamera).show()
            7 -> Model7Dialog(mContext, mIsCamera).show()
            8 -> Model8Dialog(mContext, mIsCamera).show()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_camera
    }

    /**
     * Returns early once an engine exists, so a repeat call adds no second preview. The container
     * is cleared before the new view is added.
     */
    private fun initCamera() {
        //初始化拍照引擎（build模式）
        if (magicEngine != null) return
        fl_main.removeAllViews()
        val cameraView = MagicCameraView(this)
        // False keeps this surface view's surface behind the window, so sticker_view, drawn in the
        // window, can show on top of the preview.
        cameraView.setZOrderOnTop(false)
        fl_main.addView(cameraView)
        magicEngine =
            MagicEngine.Builder().build(cameraView)

        // The beauty level of 3 is set only when the camera reports it is ready, not at build
        // time.
        CameraEngine.setInitCameraListener(object : CameraEngine.InitCameraListener {
            override fun onInit() {
                magicEngine?.setBeautyLevel(3)
            }
        })
        // One autofocus runs 2000 ms after setup, and after that every touch on the sticker
        // overlay triggers another.
        fl_main.postDelayed({ CameraEngine.autoFocus() }, 2000)
        sticker_view.setMyOnTouchListener {
            CameraEngine.autoFocus()
        }
    }

    /**
     * Runs initCamera again after the permission step; the null check makes it a no-op if the
     * engine was already built.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        initCamera()
    }

    override fun onClick(v: View) {
        when (v) {
            ibBack -> {
                finish()
            }
            ib_flash -> {
                flashSwitch()
            }
            ib_switch -> {
                CameraEngine.switchCamera()
            }
            ib_take_photo -> {
                // The button stays unclickable until the photo callback sets it back, which blocks
                // a second capture while one is in progress.
                ib_take_photo.isClickable = false
                takePhoto()
            }
        }
    }

    private fun flashSwitch() {
        // isSelected holds the flash state: selected means on, and a tap switches the light, the
        // icon and the flag together.
        ib_flash.isSelected = if (ib_flash.isSelected) {
            CameraEngine.turnLightOff()
            ib_flash.setImageResource(R.mipmap.ic_main_flash_off)
            false
        } else {
            CameraEngine.turnLightOn()
            ib_flash.setImageResource(R.mipmap.ic_main_flash)
            true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMemorandumEvent(event: MemorandumEvent) {
        if (!event.isCamera) return
        if (sticker_view.visibility != View.VISIBLE) return
        StickerUtils.addTextSticker(sticker_view, event.content, event.color)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMemorandumColorEvent(event: MemorandumColorEvent) {
        if (!event.isCamera) return
        if (sticker_view.visibility != View.VISIBLE) return
        // Only a text sticker can be recolored; resizeText runs after the color change, and
        // replace puts the updated sticker back in place.
        if (sticker_view.currentSticker is TextSticker) {
            val textSticker = sticker_view.currentSticker as TextSticker
            textSticker.setTextColor(event.color)
            textSticker.resizeText()
            sticker_view.replace(textSticker)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doModelEvent(event: ModelEvent) {
        if (!event.isCamera) return
        if (sticker_view.visibility != View.VISIBLE) return
        sticker_view.addSticker(DrawableSticker(event.drawable))
    }

    private fun takePhoto() {
        magicEngine?.savePicture(object : MagicCameraView.TakePhotoListener {
            override fun onTakePhoto(bitmap: Bitmap, width: Int, height: Int) {
                // 锁定sticker，防止编辑
                sticker_view.isLocked = true
                val stickerBitmap = sticker_view.createBitmap()
                val matrix = Matrix()
                // Scales the camera frame to the overlay's size. For example, a 2160×3840 frame
                // with a 1080×1920 overlay gives 0.5 on both axes, so the result is 1080×1920 and
                // lines up with the sticker bitmap for combineBitmap.
                val scaleWidth: Float = stickerBitmap.width.toFloat() / bitmap.width
                val scaleHeight: Float = stickerBitmap.height.toFloat() / bitmap.height
                matrix.postScale(scaleWidth, scaleHeight)
                var bmp = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                )
                bmp = ImageUtils.combineBitmap(bmp, stickerBitmap)
                val filePath = ImageUtils.saveBitmapJPG(this@CameraActivity, bmp)
                MediaUtils.refreshSystemMedia(mActivity, filePath)

                // Restores the button and the overlay, then removes all stickers, since the screen
                // closes after each save anyway.
                ib_take_photo.isClickable = true
                // 解锁
                sticker_view.isLocked = false
                sticker_view.removeAllStickers()
                // The toast and finish are posted with runOnUiThread, so the activity closes after
                // every saved photo.
                runOnUiThread {
                    Toast.makeText(mActivity, "保存成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
    }
}
