package com.rz.community.data

/**
 * Both fields are mutable and defaulted, so it can be built empty and filled later.
 */
data class VillageInfo(var village_id:String = "", var village_name:String = "")
