package com.welbelio.came.dwxj.view.model

import android.content.Context

/** Template 5: 会议纪要. */
class Model4Dialog(context: Context, isCamera: Boolean) :
    BaseModelDialog(context, isCamera, "会议纪要", 0xCC8E24AA.toInt())
