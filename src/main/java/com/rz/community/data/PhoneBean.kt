/*
 * Holds seven read-only values, compared and copied field by field.
 */
package com.rz.community.data

data class PhoneBean(
    val is_on_call_phone: Int,
    val name: String,
    val phone: String,
    val sort: Int,
    val status: Int,
    val village_id: Int,
    val village_phone_id: Int
)
