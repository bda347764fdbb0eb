/*
 * Parcelable notice record; @Parcelize generates the parcel code, so instances can be put into
 * Intents or Bundles.
 */
package com.rz.community.data

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NoticeData(
    val author: String,
    val content: String,
    val create_time: String,
    val notice_id: Int,
    val sort_id: Int,
    val title: String,
    val village_id: Int
) : Parcelable
