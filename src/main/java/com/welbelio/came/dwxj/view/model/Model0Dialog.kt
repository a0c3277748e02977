package com.welbelio.came.dwxj.view.model

import android.content.Context

/** Template 1: 工作记录. */
class Model0Dialog(context: Context, isCamera: Boolean) :
    BaseModelDialog(context, isCamera, "工作记录", 0xCC1E88E5.toInt())
