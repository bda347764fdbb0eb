/*
 * Immutable value class for one news item; all eleven properties are required and non-null, and
 * the generated equality compares all of them.
 */
package com.rz.community.data

data class NewsDetailBean(
    val author: String,
    val content: String,
    val create_time: String,
    val is_recommend: Int,
    val news_id: Int,
    val news_type_id: Int,
    val pic: String,
    val recommend_sort_id: Int,
    val sort_id: Int,
    val title: String,
    val village_id: Int
)
