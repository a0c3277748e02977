package com.welbelio.came.dwxj.view.model

import android.content.Context

/** Template 7: 旅行足迹. */
class Model6Dialog(context: Context, isCamera: Boolean) :
    BaseModelDialog(context, isCamera, "旅行足迹", 0xCC3949AB.toInt())
