/*
 * Checks isPassword. A valid password has 8 to 20 characters and mixes two of letters, digits and
 * symbols. One kind alone, any whitespace, or non-ASCII characters fail. Each string is also the
 * assertion message, so a failure names the case.
 */
package com.rz.community.util

import org.junit.Assert.assertEquals
import org.junit.Test

class CommunityUtilTest {
    @Test
    fun isPasswordNeedsEightToTwentyMixedCharacters() {
        val valid = listOf("Passw0rd1", "abcd1234", "abcd!@#$", "1234!@#$", "Ab1" + "x".repeat(17))
        val invalid = listOf(
            "", "Ab1x567", "Ab1" + "x".repeat(18), "12345678", "abcdefgh", "ABCDEFGH", "!@#$%&*+",
            "abcd 1234", "abcd\t1234", "密码abcd1234"
        )
        valid.forEach { assertEquals(it, true, CommunityUtil.isPassword(it)) }
        invalid.forEach { assertEquals(it, false, CommunityUtil.isPassword(it)) }
    }
}
