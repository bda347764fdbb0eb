/*
 * Value class for a payment summary; amounts, counts and pay_time are all kept as Strings.
 */
package com.rz.community.data

data class Pay(
    val name: String,
    val name_zh: String,
    val total_money: String,
    val total_num: String,
    val pay_time:String
)
