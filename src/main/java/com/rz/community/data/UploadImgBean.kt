/*
 * Wraps a single read-only string in its data field.
 */
package com.rz.community.data

data class UploadImgBean(
    val data: String
)
