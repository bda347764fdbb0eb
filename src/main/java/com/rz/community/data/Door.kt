package com.rz.community.data

/**
 * Every id here is a String, unlike the Int village_id in CarDetail.
 */
data class Door(
    val device_id: String,//设备ID
    val device_name: String,//设备名称
    val floor_id: String,//楼栋id
    val floor_name: String,//楼栋名称
    val single_name: String,//单元名
    val village_id: String,//小区id
    val village_name: String//小区名称
)
