/*
 * Immutable entry with category, names, picture and url strings; bg_color accepts any type.
 */
package com.rz.community.data

data class HouseAppIndexTop(
    val bg_color: Any,
    val cat_id: String,
    val name: String,
    val pic: String,
    val sub_name: String,
    val url: String
)
