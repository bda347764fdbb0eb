/*
 * Holds integer build, layout build and vacancy fields plus a code name.
 */
package com.rz.community.data

data class HouseBean(
    val is_build: Int,
    val layout_build_id: Int,
    val vacancy_id: Int,
    val code_name: String
)
