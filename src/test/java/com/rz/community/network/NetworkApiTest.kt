/*
 * Checks that calls through apiService send the token stored in Preference after login, and that
 * once the preferences are cleared, a call sends an empty token and gets code 401.
 */
package com.rz.community.network

import com.rz.community.AppTest
import com.rz.community.util.Preference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkApiTest : AppTest() {
    @Test
    fun requestsCarryTheStoredToken() = runBlocking {
        login()
        val token = Preference.getValue("token", "")
        assertEquals(2, apiService.waitPayList().data.size)
        assertEquals(token, received("api/payorder/payList").token)
        Preference.clearPreference()
        val denied = apiService.waitPayList()
        assertEquals(401 to "", denied.code to received("api/payorder/payList").token)
    }
}
