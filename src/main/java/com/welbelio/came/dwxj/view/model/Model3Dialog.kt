package com.welbelio.came.dwxj.view.model

import android.content.Context

/** Template 4: 施工记录. */
class Model3Dialog(context: Context, isCamera: Boolean) :
    BaseModelDialog(context, isCamera, "施工记录", 0xCCE53935.toInt())
