/*
 * Car carries a car id and plate, and implements Parcelable by hand so it can be passed between
 * Android components.
 */
package com.rz.community.data

import android.os.Parcel
import android.os.Parcelable

data class Car(val car_id: Int, val license_plate: String) : Parcelable {

    //用来把bean拆分写到parcel中
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(car_id) //把对象所有的字段写到 Parcel 中
            writeString(license_plate)
        }
    }

    //描述序列化基本对象类型的位掩码
    override fun describeContents(): Int = 0

    //必须提供一个 public 的静态字段 CREATOR ，并实现接口 Parcelable.Creator
    companion object {
        @JvmField //用于反序列化对象
        final val CREATOR: Parcelable.Creator<Car?> = object : Parcelable.Creator<Car?> {
            override fun createFromParcel(parcel: Parcel): Car? {
                // Fields are read in the order writeToParcel wrote them, int then string; the !!
                // throws if the string read back is null.
                return Car(parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Car?> {
                return arrayOfNulls(size)
            }
        }
    }

}
