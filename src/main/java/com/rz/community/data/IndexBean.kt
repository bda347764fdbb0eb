/*
 * Groups banner, news and notice lists with one village's id, name, province, city, area and
 * address.
 */
package com.rz.community.data

data class IndexBean(
    val banner: List<Banner>,
    val news: List<New>,
    val notice: List<Notice>,
    val village_id: Int,
    val village_name: String,
    val province_name: String,
    val city_name: String,
    val area_name: String,
    val village_address: String
)
