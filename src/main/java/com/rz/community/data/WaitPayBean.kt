/*
 * Groups a vacancy's address, codes and list of pending WaitPay entries, and parcels them
 * manually. The nested list is stored as a count followed by each entry's own fields, so this
 * reader and writer depend on WaitPay keeping its write and read order in step.
 */
package com.rz.community.data

import android.os.Parcel
import android.os.Parcelable

data class WaitPayBean(
    val house_user_bind_id: Int,
    val layout_id: Int,
    val pay_list: List<WaitPay>,
    val vacancy_address: String,
    val vacancy_code: String,
    val vacancy_id: Int,
    val village_name: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(house_user_bind_id)
            writeInt(layout_id)
            writeInt(pay_list.size)
            // No type tag is written before each entry, so the reader must already know every
            // element is a WaitPay.
            pay_list.forEach { it.writeToParcel(parcel, 0) }
            writeString(vacancy_address)
            writeString(vacancy_code)
            writeInt(vacancy_id)
            writeString(village_name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaitPayBean> {
        override fun createFromParcel(parcel: Parcel): WaitPayBean {
            // Reading the size first lets repeat call WaitPay.CREATOR exactly that many times
            // before the remaining fields.
            return WaitPayBean(
                parcel.readInt(),
                parcel.readInt(),
                mutableListOf<WaitPay>().apply { repeat(parcel.readInt()) { add(WaitPay.CREATOR.createFromParcel(parcel)) } },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WaitPayBean?> {
            return arrayOfNulls(size)
        }
    }
}
