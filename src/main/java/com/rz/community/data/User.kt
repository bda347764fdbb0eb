/*
 * Holds nine read-only fields; only avatar may be null, the rest are required.
 */
package com.rz.community.data

data class User(
    val avatar: String?,
    val name: String,
    val phone: String,
    val type_zh: String,
    val status: Int,
    val type: Int,
    val uid: Int,
    val house_user_bind_id: Int,
    val village_id: Int
)
