package com.welbelio.came.dwxj.view.model

import android.content.Context

/** Template 8: 美食记录. */
class Model7Dialog(context: Context, isCamera: Boolean) :
    BaseModelDialog(context, isCamera, "美食记录", 0xCCD81B60.toInt())
