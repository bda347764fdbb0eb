/*
 * Value class for a news type; pic may be null, and both ids default to 0.
 */
package com.rz.community.data

data class NewsTypeBean(
    val village_id: Int,
    val name: String,
    val pic: Any?,
    val news_type_id: Int = 0,
    val sort_id: Int = 0
)
