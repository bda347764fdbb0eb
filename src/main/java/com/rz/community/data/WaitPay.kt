/*
 * Holds one pending payment entry with a mutable selection flag and copies it through an Android
 * Parcel by hand; writeToParcel and createFromParcel must list fields in the same order, since a
 * Parcel is read back in write order.
 */
package com.rz.community.data

import android.os.Parcel
import android.os.Parcelable

data class WaitPay(
    val create_time: String,
    val money: String,
    val type: String,
    val type_zh: String,
    val cost_ids: List<Int>,
    var isChecked: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(create_time)
            writeString(money)
            writeString(type)
            writeString(type_zh)
            // Writing the count first tells the reader how many ints follow, e.g. [4, 9] becomes
            // 2, 4, 9.
            writeInt(cost_ids.size)
            cost_ids.forEach { writeInt(it) }
            writeInt(if (isChecked) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaitPay> {
        override fun createFromParcel(parcel: Parcel): WaitPay {
            // Each !! throws if the matching string was written as null.
            return WaitPay(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<Int>().apply { repeat(parcel.readInt()) { add(parcel.readInt()) } },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WaitPay?> {
            return arrayOfNulls(size)
        }
    }

}
