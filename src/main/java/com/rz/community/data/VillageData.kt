package com.rz.community.data

/**
 * 住户社区数据
 *
 * @param village_id 小区ID
 * @param village_name 小区名称
 * @param village_address 小区地址
 * @param vacancy 房间信息
 */
data class VillageData(
    val vacancy: List<Vacancy>?,
    val village_id: Int,
    val village_name: String,
    val village_address: String,
    val village_logo: String?
)
