/*
 * Immutable advert record; every field, including bg_color, is a non-null String.
 */
package com.rz.community.data

data class HouseCenterAdver(
    val bg_color: String,
    val cat_id: String,
    val name: String,
    val pic: String,
    val sub_name: String,
    val url: String
)
