/*
 * Holds one fee item's amounts, payment fields, times, and vacancy and village references.
 */
package com.rz.community.data

/**
 * A plain class, not a data class, so equality is by identity and no copy or toString is
 * generated; area, pay_type, prefer_money and explain default to null.
 */
class FeeRecordDetailBean(
    val area:String? = null,

    val cost_id: Int,

    val cost_month: String?,

    val create_time: String?,
    val is_default: Int,
    val is_pay: Int,
    val order_num: String?,
    val pay_money: String,
    val pay_time: String?,
    val pay_type : String? = null,
    val prefer_money : String? = null,
    val price: String?,
    val total_money: String,
    val type: String,
    val type_zh: String,
    val vacancy_address: String,
    val vacancy_id: Int,
    val village_id: Int,
    val explain:String? = null,
)
