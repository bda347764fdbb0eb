/*
 * Holds a nullable VillageData list, a total count and a keyword.
 */
package com.rz.community.data

data class GetVillageBean (
  val data: List<VillageData>?,
  val total : Int,
  val keyword : String = "",
)
