/*
 * Groups WeChat Pay request values; `package` is backticked as a Kotlin keyword.
 */
package com.rz.community.data

data class WechatPayBean(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: Long
)
