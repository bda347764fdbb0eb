/*
 * Only isChecked is mutable and defaults to false; it counts in equality.
 */
package com.rz.community.data

data class RoomFeeRecordData(
    val cost_id: Int,
    val cost_month: String,
    val pay_money: String,
    val type: String,
    var isChecked: Boolean = false
)
