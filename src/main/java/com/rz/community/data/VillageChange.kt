package com.rz.community.data

/**
 * Holds the same two ids as Village plus village_name, all required.
 */
data class VillageChange(
    val pigcms_id: String,
    val village_id: String,
    val village_name: String
)
