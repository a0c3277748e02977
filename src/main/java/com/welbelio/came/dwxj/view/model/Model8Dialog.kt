package com.welbelio.came.dwxj.view.model

import android.content.Context

/** Template 9: 今日心情. */
class Model8Dialog(context: Context, isCamera: Boolean) :
    BaseModelDialog(context, isCamera, "今日心情", 0xCC6D4C41.toInt())
