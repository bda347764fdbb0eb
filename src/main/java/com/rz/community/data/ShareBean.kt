/*
 * Every field has a default, so all four can be omitted.
 */
package com.rz.community.data

data class ShareBean(
    val title:String = "",
    val content:String = "",
    val url:String = "",
    val img:String = ""
)
