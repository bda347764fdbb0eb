/*
 * Pairs a list of fee records with a separately supplied total, not computed from the list.
 */
package com.rz.community.data

data class RoomFeeRecordBean(
    val data: List<RoomFeeRecordData>,
    val total: Int
)
