/*
 * Describes one house layout type in a village and makes it Parcelable. writeToParcel and
 * createFromParcel must use the same field order.
 */
package com.rz.community.data

import android.os.Parcel
import android.os.Parcelable

data class HouseTypeBean(
        val code: String,
        val code_arr: List<String>,
        val layout_id: Int,
        val level: Int,
        val name: String,
        val pic: String?,
        val village_id: Int
):Parcelable {
    companion object CREATOR : Parcelable.Creator<HouseTypeBean> {
        override fun createFromParcel(parcel: Parcel): HouseTypeBean {
            return HouseTypeBean(
                    code = parcel.readString()!!,
                    code_arr = parcel.createStringArrayList()!!,
                    layout_id = parcel.readInt(),
                    level = parcel.readInt(),
                    name = parcel.readString()!!,
                    pic = parcel.readString(),
                    village_id = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HouseTypeBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        // writeStringList writes the list size and then each string, which is the layout
        // createStringArrayList expects.
        parcel.writeStringList(code_arr)
        parcel.writeInt(layout_id)
        parcel.writeInt(level)
        parcel.writeString(name)
        parcel.writeString(pic)
        parcel.writeInt(village_id)
    }
}
