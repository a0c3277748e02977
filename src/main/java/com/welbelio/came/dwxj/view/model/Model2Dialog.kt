package com.welbelio.came.dwxj.view.model

import android.content.Context

/** Template 3: 巡检记录. */
class Model2Dialog(context: Context, isCamera: Boolean) :
    BaseModelDialog(context, isCamera, "巡检记录", 0xCCFB8C00.toInt())
