/*
 * Only code 200 counts as success; 0, 1, 201 and 500 all fail.
 */
package com.rz.community.data

import org.junit.Assert.assertEquals
import org.junit.Test

class ApiResponseTest {
    @Test
    fun onlyCode200IsSuccess() {
        assertEquals(listOf(true, false, false, false, false), listOf(200, 0, 1, 201, 500).map { ApiResponse(it, "", null).isSucces() })
    }
}
