/*
 * Holds one house binding record, with its cars and village details, and makes it Parcelable.
 * writeToParcel writes the fields in a fixed order, and createFromParcel must read them back in
 * exactly that order. The cars go out as a count followed by each Car's own parcel data. If the
 * field order changes on one side, the other side must change to match.
 */
package com.rz.community.data

import android.os.Parcel
import android.os.Parcelable

data class HouseManageData(
        val car_total: Int,
        val cars: List<Car>,
        val house_user_bind_id: Int,
        val layout_id: Int,
        val pass_time: String?,
        val status: Int,
        val type: Int,
        val type_zh: String,
        val vacancy_address: String,
        val vacancy_code: String,
        val vacancy_id: Int,
        val village_id: Int,
        val village_logo: String?,
        val village_name: String
):Parcelable{
    companion object CREATOR : Parcelable.Creator<HouseManageData> {
        override fun createFromParcel(parcel: Parcel): HouseManageData {
            return HouseManageData(
                    car_total = parcel.readInt(),
                    cars = mutableListOf<Car>().apply {
                        // This count, written by writeToParcel before the cars, says how many Car
                        // records come before house_user_bind_id. For example, 2 means two
                        // Car.CREATOR reads, then the ints resume.
                        val size = parcel.readInt()
                        for (i in 0 until size){
                           add(Car.CREATOR.createFromParcel(parcel)!!)
                        }
                    },
                    house_user_bind_id = parcel.readInt(),
                    layout_id = parcel.readInt(),
                    pass_time = parcel.readString(),
                    status = parcel.readInt(),
                    type = parcel.readInt(),
                    type_zh = parcel.readString()!!,
                    vacancy_address = parcel.readString()!!,
                    vacancy_code = parcel.readString()!!,
                    vacancy_id = parcel.readInt(),
                    village_id = parcel.readInt(),
                    village_logo = parcel.readString(),
                    village_name = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HouseManageData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(car_total)
        // The size must come before the cars, because the reader has no other way to tell where
        // the car records stop.
        parcel.writeInt(cars.size)
        cars.forEach {
            // Each Car writes itself inline, so its byte layout has to match what
            // Car.CREATOR.createFromParcel reads.
            it.writeToParcel(parcel,0)
        }
        parcel.writeInt(house_user_bind_id)
        parcel.writeInt(layout_id)
        // pass_time and village_logo are nullable, and writeString keeps a null as null, so
        // readString returns null for them.
        parcel.writeString(pass_time)
        parcel.writeInt(status)
        parcel.writeInt(type)
        parcel.writeString(type_zh)
        parcel.writeString(vacancy_address)
        parcel.writeString(vacancy_code)
        parcel.writeInt(vacancy_id)
        parcel.writeInt(village_id)
        parcel.writeString(village_logo)
        parcel.writeString(village_name)
    }
}
