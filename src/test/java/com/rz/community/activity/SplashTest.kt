/*
 * Checks that the splash screen routes by stored preference flags: with no guide flag it opens the
 * guide, with the guide flag but no login it opens login, when logged in with villageId 0 it opens
 * village selection, and when logged in with a nonzero villageId it opens main.
 */
package com.rz.community.activity

import android.content.Intent
import com.rz.community.AppTest
import com.rz.community.util.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SplashTest : AppTest() {
    /**
     * Preferences are cleared on each call so flags from the previous route do not carry over.
     */
    private fun route(vararg flags: Pair<String, Any>): Intent {
        Preference.clearPreference()
        flags.forEach { (k, v) -> Preference.putValue(k, v) }
        start<SplashActivity>()
        return next()
    }

    @Test
    fun routesByStoredFlags() {
        assertEquals(GuideActivity::class.java.name, route().component!!.className)
        assertEquals(LoginActivity::class.java.name, route("guide" to true).component!!.className)
        val select = route("guide" to true, "login" to true, "villageId" to 0)
        assertEquals(SelectVillageActivity::class.java.name, select.component!!.className)
        assertEquals(0, select.getIntExtra("enterType", -1))
        // The selection intent carries enterType 0 and no villageId extra.
        assertFalse(select.hasExtra("villageId"))
        // The guide flag is unset here, yet main opens, so a login with a village is enough on its
        // own.
        assertEquals(MainActivity::class.java.name, route("login" to true, "villageId" to 1).component!!.className)
    }
}
