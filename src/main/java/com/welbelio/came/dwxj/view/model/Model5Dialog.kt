package com.welbelio.came.dwxj.view.model

import android.content.Context

/** Template 6: 日常生活. */
class Model5Dialog(context: Context, isCamera: Boolean) :
    BaseModelDialog(context, isCamera, "日常生活", 0xCC00ACC1.toInt())
