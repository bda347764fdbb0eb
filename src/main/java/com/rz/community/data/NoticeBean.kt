/*
 * Wraps a list of NoticeData with a separate total count, which nothing ties to the list's size.
 */
package com.rz.community.data

data class NoticeBean(
    val data: List<NoticeData>,
    val total: Int
)
