/*
 * Wraps a list of Door entries in a single data holder.
 */
package com.rz.community.data

data class DoorListBean (

    val list: List<Door>
)
