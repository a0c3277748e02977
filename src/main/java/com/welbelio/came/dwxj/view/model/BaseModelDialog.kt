/*
 * Builds the watermark input dialog that the template subclasses share; they differ only in title
 * and background colour. On confirm with non-empty text, render draws a card with the template
 * name, the text and the current time. That bitmap is wrapped as a drawable and posted on EventBus
 * as a ModelEvent carrying isCamera, so the subscribing screen decides where it goes.
 */
package com.welbelio.came.dwxj.view.model

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.welbelio.came.dwxj.R
import com.welbelio.came.dwxj.entity.event.ModelEvent
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A watermark template named [name] on [bgColor]: show() asks for the text; confirm draws the
 * template with the text and the current time and posts it as a ModelEvent.
 */
abstract class BaseModelDialog(
    private val context: Context,
    private val isCamera: Boolean,
    private val name: String,
    private val bgColor: Int
) {

    fun show() {
        val dialog = Dialog(context, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog_input)
        dialog.findViewById<TextView>(R.id.tv_title).text = name
        val input = dialog.findViewById<EditText>(R.id.et_content)
        input.hint = "请输入水印文字"
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val text = input.text.toString()
            // Empty text keeps the dialog open with a toast; text made only of spaces passes.
            if (text.isEmpty()) {
                Toast.makeText(context, "请输入水印文字", Toast.LENGTH_SHORT).show()
            } else {
                dialog.dismiss()
                // The dialog is dismissed before rendering and posting, so a subscriber that runs
                // at once sees it already closed.
                val drawable = BitmapDrawable(context.resources, render(text))
                EventBus.getDefault().post(ModelEvent(drawable, isCamera))
            }
        }
        dialog.show()
    }

    private fun render(text: String): Bitmap {
        // The time is taken at confirm, to the minute, in the device locale.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
        val small = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 28f }
        val big = Paint(small).apply { textSize = 44f; isFakeBoldText = true }
        // The width fits the longer of the text or the name, plus 24 px padding on each side, and
        // never drops below 480. Example: text measuring 600 px gives a 648 px wide bitmap; the
        // height stays 200.
        val width = maxOf(480f, big.measureText(text) + 48, small.measureText(name) + 48)
        val bitmap = Bitmap.createBitmap(width.toInt(), 200, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bgColor }
        // Corners are rounded by 16 px, and bgColor's own alpha carries through, so a translucent
        // colour gives a translucent card.
        canvas.drawRoundRect(RectF(0f, 0f, width, 200f), 16f, 16f, bg)
        // The baselines at 48, 116 and 176 stack name, text and time inside the 200 px height.
        canvas.drawText(name, 24f, 48f, small)
        canvas.drawText(text, 24f, 116f, big)
        canvas.drawText(time, 24f, 176f, small)
        return bitmap
    }
}
