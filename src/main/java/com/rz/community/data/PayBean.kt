/*
 * Parcelable order payment; pay_type is its only mutable property and defaults to "weixin" when
 * omitted.
 */
package com.rz.community.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayBean(
    val order_id: Int,
    val total_money: Double,
    val vacancy_id: Int,
    var pay_type: String="weixin"
) : Parcelable
