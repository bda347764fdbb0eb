/*
 * Holds an owner's name, phone, and integer status and type codes.
 */
package com.rz.community.data

data class VacancyOwnerInfo(
    val name: String,
    val phone: String,
    val status: Int,
    val type: Int
)
