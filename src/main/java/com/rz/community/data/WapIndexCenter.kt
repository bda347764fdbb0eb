/*
 * Holds six read-only strings, compared by value as a data class.
 */
package com.rz.community.data

data class WapIndexCenter(
    val bg_color: String,
    val cat_id: String,
    val name: String,
    val pic: String,
    val sub_name: String,
    val url: String
)
