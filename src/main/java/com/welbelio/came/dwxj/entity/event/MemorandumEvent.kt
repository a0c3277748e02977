/*
 * Event payload carrying memo text, its color and the isCamera flag.
 */
package com.welbelio.came.dwxj.entity.event

class MemorandumEvent(val content: String, val color: Int, val isCamera: Boolean)
