/*
 * Event object pairing a Drawable with an isCamera flag.
 */
package com.welbelio.came.dwxj.entity.event

import android.graphics.drawable.Drawable

class ModelEvent(val drawable: Drawable, val isCamera: Boolean) {
}
