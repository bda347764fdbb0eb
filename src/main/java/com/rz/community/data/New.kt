/*
 * Makes a news item parcelable: writeToParcel writes fields in declaration order, and the nested
 * Creator reads them back in that order.
 */
package com.rz.community.data

import android.os.Parcel
import android.os.Parcelable

data class New(val news_id: Int, val content: String, val pic: String, val title: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(news_id)
        parcel.writeString(content)
        parcel.writeString(pic)
        parcel.writeString(title)
    }

    class Creator : Parcelable.Creator<New> {
        override fun createFromParcel(parcel: Parcel): New {
            // Reads must follow the write order; each !! throws if a string comes back null.
            return New(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<New?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<New> = Creator()
    }

}
