/*
 * Both fields are var, so equality and hash change after mutation.
 */
package com.rz.community.data

data class SelectHouseBean(

    var buildName: String,
    var selectedId: Int
)
