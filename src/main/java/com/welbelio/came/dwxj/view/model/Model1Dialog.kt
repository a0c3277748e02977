package com.welbelio.came.dwxj.view.model

import android.content.Context

/** Template 2: 考勤打卡. */
class Model1Dialog(context: Context, isCamera: Boolean) :
    BaseModelDialog(context, isCamera, "考勤打卡", 0xCC43A047.toInt())
