/*
 * Minimal value pairing a notice id with its title; equality compares both properties.
 */
package com.rz.community.data

data class Notice(
    val notice_id: Int,
    val title: String
)
