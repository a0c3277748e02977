// Stand-in for Anko (not served by any registry): startActivity<T>(pairs) with the pairs as extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * Starts [T] with [params] as intent extras; outside an activity it starts a new task.
 */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(fillIntent(this, Intent(this, T::class.java), params))
}

@PublishedApi
@Suppress("UNCHECKED_CAST")
internal fun fillIntent(context: Context, intent: Intent, params: Array<out Pair<String, Any?>>): Intent {
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    for ((key, value) in params) {
        when (value) {
            null -> intent.putExtra(key, null as String?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is ArrayList<*> -> intent.putStringArrayListExtra(key, value as ArrayList<String>)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Unsupported extra $key")
        }
    }
    return intent
}
