/*
 * Pairs an integer type code with its name, both read-only.
 */
package com.rz.community.data

data class RelativesTypeBean(
    val relatives_type: Int,
    val relativesTypeName: String
)
