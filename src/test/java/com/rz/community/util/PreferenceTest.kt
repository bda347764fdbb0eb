/*
 * Checks Preference as a typed key-value store. Int, Long, String, Boolean and Float values come
 * back as stored, and a missing key gives the default. Other objects are kept as a serialized
 * String and read back by the type of the default. Entries can be removed one key at a time or all
 * at once.
 */
package com.rz.community.util

import com.rz.community.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PreferenceTest : AppTest() {
    @Test
    fun typedValuesAndDefaults() {
        Preference.putValue("i", 7)
        Preference.putValue("l", 8L)
        Preference.putValue("s", "token")
        Preference.putValue("b", true)
        Preference.putValue("f", 1.5f)
        assertEquals(7, Preference.getValue<Int>("i", 0))
        assertEquals(8L, Preference.getValue("l", 0L))
        assertEquals("token", Preference.getValue("s", ""))
        assertEquals(true, Preference.getValue("b", false))
        assertEquals(1.5f, Preference.getValue<Float>("f", 0f))
        assertEquals(3, Preference.getValue<Int>("missing", 3))
        assertEquals("d", Preference.getValue("missing", "d"))
        // getAll must equal exactly these five entries, so no key stored by another test may still
        // be present when this one runs.
        assertEquals(mapOf("i" to 7, "l" to 8L, "s" to "token", "b" to true, "f" to 1.5f), Preference.getAll())
    }

    @Test
    fun objectsAreSerialized() {
        val houses = arrayListOf(mapOf("village" to "阳光小区", "room" to 101))
        Preference.putValue("houses", houses)
        // getAll shows the raw stored String, while getValue with a list default is expected to
        // rebuild a list equal to the one stored.
        assertTrue(Preference.getAll()["houses"] is String)
        assertEquals(houses, Preference.getValue("houses", arrayListOf<Map<String, Any>>()))
        assertEquals(listOf("默认"), Preference.getValue("none", arrayListOf("默认")))
        Preference.putValue<String?>("nothing", null)
        assertNull(Preference.getValue<String?>("nothing", null))
    }

    @Test
    fun clearAndContains() {
        Preference.putValue("token", "abc")
        Preference.putValue("login", true)
        assertTrue(Preference.contains("token") && "login" in Preference)
        Preference.clearPreference("token")
        assertFalse(Preference.contains("token"))
        assertEquals("", Preference.getValue("token", ""))
        assertTrue(Preference.contains("login"))
        Preference.clearPreference()
        assertTrue(Preference.getAll().isEmpty())
    }
}
