/*
 * Holds one banner's picture address and the url it links to.
 */
package com.rz.community.data

data class Banner(
    val pic: String, val url: String
)
