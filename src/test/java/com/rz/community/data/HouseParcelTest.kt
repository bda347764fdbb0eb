/*
 * Round-trips house and user beans through a Parcel the way an Intent extra carries them. Full
 * beans, beans with an empty list and nulls, and default-constructed beans must all come back
 * equal.
 */
package com.rz.community.data

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HouseParcelTest {
    /** As an Intent extra; the marker after it shows nothing was misread. */
    private fun <T : Parcelable> roundTrip(value: T): T {
        val parcel = Parcel.obtain()
        // writeParcelable stores the class name ahead of the fields, so readParcelable needs a
        // class loader to find the creator.
        parcel.writeParcelable(value, 0)
        parcel.writeInt(4711)
        parcel.setDataPosition(0)
        val copy = parcel.readParcelable<T>(javaClass.classLoader)!!
        assertEquals(4711, parcel.readInt())
        // Recycling returns the parcel to the pool once both reads are checked.
        parcel.recycle()
        return copy
    }

    @Test
    fun houseScreenDataSurvivesTheParcel() {
        val house = HouseManageData(
            3, listOf(Car(1, "粤B12345"), Car(2, "粤B54321")), 1, 1, "2023-01-01", 1, 0, "业主",
            "1栋1单元101", "YG-1-1-101", 1, 1, "/logo.png", "阳光花园"
        )
        assertEquals(house, roundTrip(house))
        // An empty car list and null pass time and logo must survive as well.
        val bare = house.copy(cars = emptyList(), pass_time = null, village_logo = null)
        assertEquals(bare, roundTrip(bare))
        val user = UserInfoBean(null, 1, 1, null, "阿明", 2, null, null, null, 1, null)
        assertEquals(user, roundTrip(user))
        // A bean with every field at its default must also come back equal.
        assertEquals(UserInfoBean(), roundTrip(UserInfoBean()))
        val type = HouseTypeBean("house", listOf("楼栋", "单元", "房间"), 1, 3, "住宅", null, 1)
        assertEquals(type, roundTrip(type))
    }
}
