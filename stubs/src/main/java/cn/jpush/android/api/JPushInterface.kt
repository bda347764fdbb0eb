// Stand-in for the JPush Android SDK, a push service that cannot be had here: it only keeps the
// tags it was given.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {

    /**
     * The tags of the last setTags call.
     */
    @Volatile
    var tags: Set<String> = emptySet()
        private set

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun setTags(context: Context, sequence: Int, tags: Set<String>) {
        this.tags = LinkedHashSet(tags)
    }
}
