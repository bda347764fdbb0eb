/*
 * A single instance that passes tag requests to JPush. handleAction calls JPushInterface.setTags
 * only for a bean that is not an alias action and whose action is ACTION_SET, and it ignores every
 * other bean.
 */
package com.rz.community.push.jpush

import android.content.Context
import cn.jpush.android.api.JPushInterface

/**
 * Hands tag and alias actions to JPush. Only setting tags (action 2) is used.
 */
class TagAliasOperatorHelper private constructor() {

    class TagAliasBean {
        var action = 0
        var tags: Set<String> = LinkedHashSet()
        var isAliasAction = false
    }

    fun handleAction(context: Context, sequence: Int, bean: TagAliasBean) {
        // The sequence goes to JPush unchanged.
        if (bean.action == ACTION_SET && !bean.isAliasAction) {
            JPushInterface.setTags(context, sequence, bean.tags)
        }
    }

    companion object {
        const val ACTION_SET = 2

        private val sInstance by lazy { TagAliasOperatorHelper() }

        @JvmStatic
        fun getInstance() = sInstance
    }
}
