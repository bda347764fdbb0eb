/*
 * Pairs a room number with its address text.
 */
package com.rz.community.data

data class VacancyAddress(
    val room_num: String,
    val vacancy_address: String
)
