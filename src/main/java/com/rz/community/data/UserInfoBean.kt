/*
 * Carries a user's profile and housing fields and makes them Parcelable by hand: writeToParcel
 * writes all eleven fields in constructor order, and Creator rebuilds the object by reading them
 * back in that same order, so both must change together.
 */
package com.rz.community.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户信息
 */
data class UserInfoBean(
    val avatar: String? = null,
    val bind_id: Int = 0,
    val layout_id: Int = 0,
    val name: String? = "", //用户姓名
    val nickname: String = "",//昵称
    val sex: Int = 1,//性别
    val today_phone: String? = "",//手机号
    val vacancy_address: String? = "",//房间号地址
    val vacancy_code: String? = "",//下户码
    val village_id: Int = 0,//小区ID
    val face_img: String? = "" //人脸地址
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order matters: createFromParcel reads positionally, so swapping two lines here shifts every
     * later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeInt(bind_id)
        parcel.writeInt(layout_id)
        parcel.writeString(name)
        parcel.writeString(nickname)
        parcel.writeInt(sex)
        parcel.writeString(today_phone)
        parcel.writeString(vacancy_address)
        parcel.writeString(vacancy_code)
        parcel.writeInt(village_id)
        parcel.writeString(face_img)
    }

    class Creator : Parcelable.Creator<UserInfoBean> {
        /**
         * Nickname is the only non-null string field, so a null read in fifth position throws on
         * !!.
         */
        override fun createFromParcel(parcel: Parcel): UserInfoBean {
            return UserInfoBean(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoBean> = Creator()
    }
}
