/*
 * Holds detail for one bound house, including its cars, users, name and phone. It is not
 * Parcelable, and pass_time here is an Int.
 */
package com.rz.community.data

data class HouseManageDetailBean(
    val car: List<CarDetail>?,
    val house_user_bind_id: Int,
    val layout_id: Int,
    val name: String?,
    val pass_time: Int,
    val phone: String?,
    val status: Int,
    val type: Int,
    val user: List<User>?,
    val vacancy_address: String,
    val vacancy_code: String,
    val vacancy_id: Int,
    val village_id: Int,
    val village_logo: String,
    val village_name: String
)
