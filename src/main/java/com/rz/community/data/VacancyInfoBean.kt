/*
 * Groups a room's location, layout, owner and binding-type data; the owner flag stays private and
 * is read through isHasOwner().
 */
package com.rz.community.data

/**
 * 房间信息
 */
class VacancyInfoBean(
    val area_name: String,
    val city_name: String,
    val getFamilyBindType: Map<String, String>,
    val getUserBindType: List<String>,
    val layout_id: Int,
    val parent_id: Int,
    val province_name: String,
    val vacancyOwnerInfo: Any,
    val vacancy_address: VacancyAddress,
    val vacancy_code: String,
    val village_address: String,
    val village_id: Int,
    val village_name: String,
    private val isHasOwner: Int = 0
) {
    /**
     * Returns the raw Int flag, 0 by default.
     */
    fun isHasOwner() = isHasOwner
}
