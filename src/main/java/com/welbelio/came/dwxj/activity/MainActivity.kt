/*
 * Home screen that puts three menu entries behind ads and permissions, then sends each to a
 * camera, crop or multi-image flow. Each menu click stores its view in clickView, and that one
 * field drives both adCloseCallBack and permissionSuc. The branch taken after the ad and after the
 * permission request therefore matches the tapped menu. The crop flow comes back through
 * onActivityResult, which registers the cropped file with system media and opens the editor on it.
 */
package com.welbelio.came.dwxj.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import com.welbelio.came.dwxj.App
import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.ad.AdActivity
import com.welbelio.came.dwxj.ad.AdConfig
import com.welbelio.came.dwxj.ad.AdManager
import com.welbelio.came.dwxj.util.GlideEngine
import com.welbelio.came.dwxj.util.MediaUtils
import com.welbelio.came.dwxj.util.PicSelectUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yalantis.ucrop.UCrop

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity : AdActivity() {

    /**
     * Last tapped menu view, read by adCloseCallBack and permissionSuc to pick a branch; while it
     * is null neither when matches and nothing happens.
     */
    private var clickView: View? = null
    /**
     * Shared by all three menus: only the first click of any menu skips the video ad and goes
     * straight to adCloseCallBack, and every later click on any menu calls showVideoAd.
     */
    private var isFirst = true

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        topBar.setTitle("我的")
        topBar.addRightImageButton(R.mipmap.ic_head, R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener {
                startActivity<MineActivity>()
            }

        menu1.setOnClickListener {
            clickView = it
            if (isFirst) {
                isFirst = false
                adCloseCallBack()
            } else {
                showVideoAd()
            }
        }
        menu2.setOnClickListener {
            clickView = it
            if (isFirst) {
                isFirst = false
                adCloseCallBack()
            } else {
                showVideoAd()
            }
        }
        menu3.setOnClickListener {
            clickView = it
            if (isFirst) {
                isFirst = false
                adCloseCallBack()
            } else {
                showVideoAd()
            }
        }
        showDialogAd()
    }

    override fun adCloseCallBack() {
        // Requested permissions depend on the menu: menu1 asks for storage management and camera,
        // menu2 and menu3 only for storage management.
        when (clickView) {
            menu1 -> {
                getPermission(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }
            menu2 -> {
                getPermission(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                )
            }
            menu3 -> {
                getPermission(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        }
    }

    private fun showDialogAd() {
        // When ads are disabled nothing is loaded: no full-screen video preload, no bottom banner
        // and no dialog ad.
        if (AdConfig.adDisable) return
        AdManager.getInstance().setActivity(this).loadFullVideoAd(false)
        AdManager.getInstance().setActivity(this).showBannerBottom(bannerView)
        loadDialogAd()
    }

    override fun permissionSuc() {
        super.permissionSuc()

        when (clickView) {
            menu1 -> {
                startActivity<CameraActivity>()
            }
            menu2 -> {
                PicSelectUtils.singlePic(mActivity, object : PicSelectUtils.SinglePicListener {
                    override fun onSelect(path: String) {
                        val sourceUri = Uri.fromFile(File(path))
                        // Output goes to a new PNG in imgPath named by the current time in
                        // milliseconds, so each crop writes a separate file instead of overwriting
                        // the last one.
                        val destinationUri = Uri.fromFile(File(App.getContext().imgPath + "/" + System.currentTimeMillis() + ".png"))
                        // Crop is fixed to 4:3 and the result is capped at 100 by 100 pixels; the
                        // outcome returns through onActivityResult under UCrop.REQUEST_CROP.
                        UCrop.of(sourceUri, destinationUri)
                            .withAspectRatio(4f, 3f)
                            .withMaxResultSize(100, 100)
                            .start(this@MainActivity)
                    }
                })
            }
            menu3 -> {
                // Images only, with no GIFs and no in-picker camera; in multiple mode the user
                // must pick between 2 and 9 before a result is delivered.
                PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .isGif(false)
                    .isCamera(false)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .minSelectNum(2)
                    .maxSelectNum(9)
                    .theme(R.style.pictureSelectStyle)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                        override fun onResult(result: MutableList<LocalMedia?>?) {
                            startActivity<SplicingVerticalActivity>(
                                "paths" to PicSelectUtils.getGalleryMediaPath(result!!)
                            )
                        }

                        // Cancelling the picker does nothing and leaves this screen as it is.
                        override fun onCancel() {
                        }
                    })
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {
            val resultUri = UCrop.getOutput(data)
            // Registers the cropped file with the system media store before the editor is opened
            // on the same path.
            MediaUtils.refreshSystemMedia(mActivity, resultUri!!.path!!)

            Toast.makeText(this, "图片保存成功~", Toast.LENGTH_SHORT).show()
            startActivity<PicEditorActivity>("path" to resultUri.path)
        }
    }


}
