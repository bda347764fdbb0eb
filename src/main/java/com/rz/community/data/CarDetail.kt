/*
 * Holds one car's full record with owner, plate, vehicle traits and village; create_time is an Int
 * while end_time is a String.
 */
package com.rz.community.data

data class CarDetail(
    val brand: String,
    val car_color: String,
    val car_id: Int,
    val car_type: String,
    val create_time: Int,
    val end_time: String,
    val license_plate: String,
    val name: String,
    val phone: String,
    val sort_id: Int,
    val uid: Int,
    val village_id: Int
)
