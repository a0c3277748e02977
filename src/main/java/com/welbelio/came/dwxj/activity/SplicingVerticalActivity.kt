/*
 * Builds a vertical collage from the image paths passed in the intent, lets the user trim the left
 * and right edges of every image at once, add a colored frame, and save the result as a JPEG.
 * Images are decoded and scaled on a worker thread, then added in path order to the ll_splicing
 * column on the UI thread. In cut mode, two drag handles move within the bounds leftCutX and
 * rightCutX, which are measured once the layout is done. Confirming turns the handle offsets into
 * fractions and crops each bitmap. The frame panel sets padding and background from the radio
 * group and the selected color, and the cut mode clears and restores both, so the two modes share
 * the ll_splicing state.
 */
package com.welbelio.came.dwxj.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.ad.AdActivity
import com.welbelio.came.dwxj.adapter.FrameColorAdapter
import com.welbelio.came.dwxj.util.ImageUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class SplicingVerticalActivity : AdActivity() {

    /**
     * Assigned in init only after the empty check, so initSplicing always has at least one path to
     * work on.
     */
    lateinit var picPaths: ArrayList<String>

    override fun getContentViewId(): Int {
        return R.layout.activity_splicing_vertical
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        // A missing or empty "paths" extra closes the screen before any ads, listeners or images
        // are set up.
        val paths = intent.getStringArrayListExtra("paths")
        if (paths.isNullOrEmpty()) {
            finish()
            return
        }
        picPaths = paths
        loadDialogAd()
        showBannerAd(findViewById<FrameLayout>(R.id.bannerView))
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_splicing_save, R.id.top_bar_right_image).setOnClickListener {
            showLoading("")
            // The view is drawn on the UI thread and the JPEG write runs off it. The toast and
            // finish are posted back to the UI thread when it is done.
            val view = findViewById<LinearLayout>(R.id.ll_splicing)
            val viewBitmap = ImageUtils.getViewBitmap(view)
            Thread(Runnable {
                ImageUtils.saveBitmapJPG(this, viewBitmap)
                runOnUiThread {
                    hideLoading()
                    Toast.makeText(this@SplicingVerticalActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }).start()
        }
        initSplicing()
        initFrameCut()
        initFrame()

        // Posted so it runs after the first layout pass, when topBar.height is known. The collage
        // area is then at least the screen height minus the top bar and 60dp.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            val rl_splicing = findViewById<RelativeLayout>(R.id.rl_splicing)
            val screenHeight = QMUIDisplayHelper.getScreenHeight(this)
            val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
            rl_splicing.minimumHeight = screenHeight - topBar.height - QMUIDisplayHelper.dp2px(this, 60)
        }
    }

    private fun initSplicing() {
        // Cleared first so a repeat call does not append a second copy of every image.
        findViewById<LinearLayout>(R.id.ll_splicing).removeAllViews()
        showLoading("")
        Thread(Runnable {
            val screenWidth = QMUIDisplayHelper.getScreenWidth(this)
            val width = screenWidth / 2f
            // Each addView is posted in loop order, so the images appear in the order of picPaths.
            // The final hideLoading is queued after all of them, so the loader stays up until the
            // last image is added.
            for (path in picPaths) {
                val bitmap = ImageUtils.getBitmap(path)
                val imageView = ImageView(this)
                imageView.layoutParams =
                    LinearLayout.LayoutParams(width.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                // Every image is scaled to half the screen width with its aspect ratio kept. For
                // example, a 1080px screen gives 540px, so a 2160x1440 bitmap gets scale 0.25 and
                // becomes 540x360.
                val scale = width / bitmap.width
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                val createBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width, bitmap.height,
                    matrix, true
                )
                imageView.setImageBitmap(createBitmap)
                runOnUiThread {
                    findViewById<LinearLayout>(R.id.ll_splicing).addView(imageView)
                }
            }
            runOnUiThread {
                hideLoading()
            }
        }).start()
    }

    /**
     * The finger's x inside the left handle at touch-down, used as the reference for every
     * following MOVE.
     */
    private var lastLeftX = 0f

    private var lastRightX = 0f

    /**
     * The left and right limits, in parent coordinates, for the x of the left and right handles. A
     * value of 0 means "not measured yet", and the frame-cut button then measures them again.
     */
    var leftCutX = 0f

    var rightCutX = 0f

    private fun initFrameCut() {
        findViewById<ImageView>(R.id.iv_frame_cut_left).setOnTouchListener { _, event ->
            val x = event.x
            if (event.action == MotionEvent.ACTION_DOWN) {
                // lastLeftX is set only on DOWN and never updated on MOVE. event.x is relative to
                // the handle, which moves with the finger, so x - lastLeftX stays the step since
                // the last event.
                lastLeftX = event.x
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val moveX = x - lastLeftX
                // The left handle is clamped to three cases: not left of leftCutX, not past the
                // right handle minus its own width, otherwise moved by moveX. For example, with
                // the right handle at x=600 and a left handle 40px wide, the left handle stops at
                // 560.
                if (findViewById<ImageView>(R.id.iv_frame_cut_left).x + moveX < leftCutX) {
                    findViewById<ImageView>(R.id.iv_frame_cut_left).x = leftCutX
                } else if (findViewById<ImageView>(R.id.iv_frame_cut_left).x + moveX > findViewById<ImageView>(
                        R.id.iv_frame_cut_right
                    ).x - findViewById<ImageView>(R.id.iv_frame_cut_left).width
                ) {//拖动到最右边了
                    findViewById<ImageView>(R.id.iv_frame_cut_left).x =
                        findViewById<ImageView>(R.id.iv_frame_cut_right).x -
                                findViewById<ImageView>(R.id.iv_frame_cut_left).width
                } else {
                    findViewById<ImageView>(R.id.iv_frame_cut_left).x =
                        findViewById<ImageView>(R.id.iv_frame_cut_left).x + moveX
                }
            }
            // Returning true consumes ACTION_DOWN, which is what makes the following MOVE events
            // reach this listener.
            true
        }


        findViewById<ImageView>(R.id.iv_frame_cut_right).setOnTouchListener { _, event ->
            val x = event.x
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastRightX = event.x
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val moveX = x - lastRightX
                // This mirrors the left handle. The right handle cannot pass rightCutX and cannot
                // start before the left handle's right edge (left.x + left.width).
                if (findViewById<ImageView>(R.id.iv_frame_cut_right).x + moveX > rightCutX) {
                    findViewById<ImageView>(R.id.iv_frame_cut_right).x = rightCutX
                } else if (findViewById<ImageView>(R.id.iv_frame_cut_right).x + moveX <
                    findViewById<ImageView>(R.id.iv_frame_cut_left).x +
                    findViewById<ImageView>(R.id.iv_frame_cut_left).width
                ) {//拖动到最左边了
                    findViewById<ImageView>(R.id.iv_frame_cut_right).x =
                        findViewById<ImageView>(R.id.iv_frame_cut_left).x +
                                findViewById<ImageView>(R.id.iv_frame_cut_left).width
                } else {
                    findViewById<ImageView>(R.id.iv_frame_cut_right).x =
                        findViewById<ImageView>(R.id.iv_frame_cut_right).x + moveX
                }
            }
            true
        }

        // Enters cut mode: the bottom bar animates out and the cut panel slides in.
        findViewById<QMUIAlphaImageButton>(R.id.ib_frame_cut).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_splicing_bottom).startAnimation(
                AnimationUtils.loadAnimation(
                    this, R.anim.down_out
                )
            )
            findViewById<RelativeLayout>(R.id.rl_splicing_frame_cut).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_splicing_frame_cut).startAnimation(
                AnimationUtils.loadAnimation(
                    this, R.anim.down_in
                )
            )

            // The frame padding and color are removed while cutting. Cancel restores them from
            // whichever frame radio button is checked.
            findViewById<LinearLayout>(R.id.ll_splicing).setPadding(0, 0, 0, 0)
            findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(Color.TRANSPARENT)

            findViewById<ImageView>(R.id.iv_frame_cut_left).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_frame_cut_right).visibility = View.VISIBLE

            // The limits are measured only when unset. Because of this, after a cancel the handles
            // stay where the user left them when cut mode is reopened.
            if (leftCutX == 0f || rightCutX == 0f) {
                val dp6 = QMUIDisplayHelper.dp2px(this, 6)
                // Posted so that the handle widths and the ll_splicing position are measured
                // first. The limits reach 6dp past each edge of the column, and both handles start
                // at those limits.
                findViewById<ImageView>(R.id.iv_frame_cut_right).post(Runnable {
                    leftCutX = findViewById<LinearLayout>(R.id.ll_splicing).x - dp6
                    rightCutX =
                        findViewById<LinearLayout>(R.id.ll_splicing).x +
                                findViewById<LinearLayout>(R.id.ll_splicing).width - findViewById<ImageView>(
                            R.id.iv_frame_cut_right
                        ).width + dp6
                    findViewById<ImageView>(R.id.iv_frame_cut_left).x = leftCutX
                    findViewById<ImageView>(R.id.iv_frame_cut_right).x = rightCutX
                })
            }
        }

        // Leaves cut mode without cropping and hides the handles. The padding and color are
        // rebuilt here because entering cut mode cleared them.
        findViewById<QMUIAlphaImageButton>(R.id.ib_frame_cut_cancel).setOnClickListener {
            outAnim(findViewById<RelativeLayout>(R.id.rl_splicing_frame_cut))
            findViewById<LinearLayout>(R.id.ll_splicing_bottom).startAnimation(
                AnimationUtils.loadAnimation(
                    this, R.anim.down_in
                )
            )

            findViewById<ImageView>(R.id.iv_frame_cut_left).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_frame_cut_right).visibility = View.GONE

            // These are the same padding values as the frame radio group: 0, 5dp or 10dp, with the
            // color from frameColorAdapter.check for the framed options.
            if (findViewById<RadioButton>(R.id.rb_frame1).isChecked) {
                findViewById<LinearLayout>(R.id.ll_splicing).setPadding(0, 0, 0, 0)
                findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(Color.TRANSPARENT)
            } else if (findViewById<RadioButton>(R.id.rb_frame2).isChecked) {
                val tempPadding = QMUIDisplayHelper.dp2px(this, 5)
                findViewById<LinearLayout>(R.id.ll_splicing).setPadding(
                    tempPadding, tempPadding, tempPadding, tempPadding
                )
                findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(
                    frameColorAdapter.check
                )
            } else if (findViewById<RadioButton>(R.id.rb_frame3).isChecked) {
                val tempPadding = QMUIDisplayHelper.dp2px(this, 10)
                findViewById<LinearLayout>(R.id.ll_splicing).setPadding(
                    tempPadding, tempPadding, tempPadding, tempPadding
                )
                findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(
                    frameColorAdapter.check
                )
            }

        }

        // Runs cancel first to restore the frame and hide the panel, then applies the crop.
        findViewById<QMUIAlphaImageButton>(R.id.ib_frame_cut_sure).setOnClickListener {
            findViewById<QMUIAlphaImageButton>(R.id.ib_frame_cut_cancel).callOnClick()
            refreshImages()
        }
    }

    private fun refreshImages() {
        // Handles still at their limits mean nothing was trimmed. The bitmaps and the measured
        // limits are kept as they are.
        if (findViewById<ImageView>(R.id.iv_frame_cut_left).x == leftCutX &&
            findViewById<ImageView>(R.id.iv_frame_cut_right).x == rightCutX
        ) {//没有进行过修改
            return
        }

        // The handle offsets become fractions of the span between the limits. For example,
        // leftCutX=100, rightCutX=700, left handle at 160 and right handle at 640 give left=0.1
        // and right=0.1.
        val tempWidth = rightCutX - leftCutX
        val left = (findViewById<ImageView>(R.id.iv_frame_cut_left).x - leftCutX) / tempWidth
        val right = (rightCutX - findViewById<ImageView>(R.id.iv_frame_cut_right).x) / tempWidth

        // A failed cast or a rejected createBitmap size stops the loop and is only printed. Images
        // cropped before the failure keep their new bitmaps.
        try {
            for (index in 0 until findViewById<LinearLayout>(R.id.ll_splicing).childCount) {
                val childAt = findViewById<LinearLayout>(R.id.ll_splicing).getChildAt(index) as ImageView
                val drawable = childAt.drawable as BitmapDrawable
                val bitmap = drawable.bitmap
                // The fractions apply to each child's current bitmap, so repeated crops add up. A
                // 540px bitmap with left=right=0.1 gives x=54 and width 540-54-54=432.
                val x = (bitmap.width * left).toInt()
                val createBitmap = Bitmap.createBitmap(
                    bitmap, x, 0,
                    (bitmap.width - x - (bitmap.width * right)).toInt(), bitmap.height
                )
                childAt.setImageBitmap(createBitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Zeroed so that the next time the frame-cut button is pressed it measures the limits
        // again against the narrower images and resets the handles.
        leftCutX = 0f
        rightCutX = 0f
    }

    /**
     * Holds the frame color list. Its check value is used directly as the ll_splicing background
     * color for the framed options.
     */
    private lateinit var frameColorAdapter: FrameColorAdapter

    private fun initFrame() {
        frameColorAdapter = FrameColorAdapter(getColor())

        // A tap always updates the selection. The background changes right away only when a framed
        // option is chosen; with rb_frame1 the color is just kept for later.
        frameColorAdapter.setOnItemClickListener { _, _, position ->
            frameColorAdapter.updateCheck(position)

            if (!findViewById<RadioButton>(R.id.rb_frame1).isChecked) {
                findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(
                    frameColorAdapter.getItem(position)
                )
            }
        }

        findViewById<RecyclerView>(R.id.recycler_frame_color).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_frame_color).adapter = frameColorAdapter
        (findViewById<RecyclerView>(R.id.recycler_frame_color).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        findViewById<QMUIAlphaImageButton>(R.id.ib_frame).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_splicing_bottom).startAnimation(
                AnimationUtils.loadAnimation(
                    this, R.anim.down_out
                )
            )
            findViewById<LinearLayout>(R.id.ll_splicing_frame).visibility = View.VISIBLE
            // The scroll view's bottom is re-anchored to the frame panel so the panel does not
            // cover the collage. Reassigning layoutParams makes the new constraint take effect.
            findViewById<ScrollView>(R.id.sv_splicing).apply {
                (this.layoutParams as ConstraintLayout.LayoutParams).bottomToTop =
                    R.id.ll_splicing_frame
                this.layoutParams = this.layoutParams
            }
            findViewById<LinearLayout>(R.id.ll_splicing_frame).startAnimation(
                AnimationUtils.loadAnimation(
                    this, R.anim.down_in
                )
            )
        }

        // Frame choices apply at once: rb_frame1 has no padding and a transparent background,
        // rb_frame2 and rb_frame3 add 5dp and 10dp padding in the selected color.
        findViewById<RadioGroup>(R.id.rg_frame).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_frame1 -> {
                    findViewById<LinearLayout>(R.id.ll_splicing).setPadding(0, 0, 0, 0)
                    findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(Color.TRANSPARENT)
                }
                R.id.rb_frame2 -> {
                    val tempPadding = QMUIDisplayHelper.dp2px(this, 5)
                    findViewById<LinearLayout>(R.id.ll_splicing).setPadding(
                        tempPadding, tempPadding, tempPadding, tempPadding
                    )
                    findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(
                        frameColorAdapter.check
                    )
                }
                R.id.rb_frame3 -> {
                    val tempPadding = QMUIDisplayHelper.dp2px(this, 10)
                    findViewById<LinearLayout>(R.id.ll_splicing).setPadding(
                        tempPadding, tempPadding, tempPadding, tempPadding
                    )
                    findViewById<LinearLayout>(R.id.ll_splicing).setBackgroundColor(
                        frameColorAdapter.check
                    )
                }
            }
        }

        // Hides the frame panel and anchors the scroll view back to the bottom bar. Frame changes
        // were already applied live, so they are not reverted here.
        findViewById<QMUIAlphaImageButton>(R.id.ib_frame_cancel).setOnClickListener {
            outAnim(findViewById<LinearLayout>(R.id.ll_splicing_frame))
            findViewById<ScrollView>(R.id.sv_splicing).apply {
                (this.layoutParams as ConstraintLayout.LayoutParams).bottomToTop =
                    R.id.ll_splicing_bottom
                this.layoutParams = this.layoutParams
            }
            findViewById<LinearLayout>(R.id.ll_splicing_bottom).startAnimation(
                AnimationUtils.loadAnimation(
                    this, R.anim.down_in
                )
            )
        }

        // Confirm does the same as cancel, because every frame choice is already in effect.
        findViewById<QMUIAlphaImageButton>(R.id.ib_frame_sure).setOnClickListener {
            findViewById<QMUIAlphaImageButton>(R.id.ib_frame_cancel).callOnClick()
        }
    }

    /**
     * The view stays visible while down_out plays. It is set to GONE only when the animation ends,
     * and clearAnimation then stops it from staying in its animated end state.
     */
    private fun outAnim(view: View) {
        val outAnim = AnimationUtils.loadAnimation(this, R.anim.down_out)
        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                view.visibility = View.GONE
                view.clearAnimation()
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })
        view.startAnimation(outAnim)
    }

    /**
     * Gives the sixteen frame colors passed to FrameColorAdapter: white, black, then fourteen
     * parsed hex colors.
     */
    private fun getColor(): ArrayList<Int> {
        return arrayListOf(
            Color.WHITE,
            Color.BLACK,
            Color.parseColor("#44D7B6"),
            Color.parseColor("#FA6400"),
            Color.parseColor("#F7B500"),
            Color.parseColor("#F71100"),//红色
            Color.parseColor("#0091FF"),
            Color.parseColor("#6236FF"),
            Color.parseColor("#B620E0"),
            Color.parseColor("#2035E0"),
            Color.parseColor("#44FF00"),
            Color.parseColor("#3ECAF7"),
            Color.parseColor("#3EF7CB"),
            Color.parseColor("#FAC400"),
            Color.parseColor("#F0FA00"),
            Color.parseColor("#0089FA")
        )
    }
}
