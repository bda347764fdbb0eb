/*
 * Holds a list of Pay entries alongside vacancy, layout, binding and village fields.
 */
package com.rz.community.data

data class FeeRecordBean(
    val house_user_bind_id: Int,
    val layout_id: Int,
    val pay_list: List<Pay>,
    val vacancy_address: String,
    val vacancy_code: String,
    val vacancy_id: Int,
    val village_name: String,
)
