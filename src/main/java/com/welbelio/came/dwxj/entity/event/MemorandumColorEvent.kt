/*
 * Event payload carrying a chosen memo color and the isCamera flag.
 */
package com.welbelio.came.dwxj.entity.event

class MemorandumColorEvent(val color: Int, val isCamera: Boolean)
