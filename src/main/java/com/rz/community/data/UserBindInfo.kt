/*
 * All three ids default to zero, so no arguments are needed.
 */
package com.rz.community.data

data class UserBindInfo(
    val house_user_bind_id: Int = 0,
    val village_id: Int = 0,
    val vacancy_id: Int = 0
)
