package com.rz.community.data

/**
 * 房间信息
 *
 * @param vacancy_id 房屋ID
 * @param vacancy_code 下户码
 * @param vacancy_address 房屋地址
 * @param house_user_bind_id 绑定ID
 * @param layout_id 户型ID
 */

data class Vacancy(
    val house_user_bind_id: Int,
    val layout_id: Int,
    val type: Int,
    val vacancy_address: String,
    val vacancy_code: String,
    val vacancy_id: Int
)
