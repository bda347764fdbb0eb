package com.rz.community.network

import com.rz.community.AppTest
import com.rz.community.util.Preference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.server.CommunityServer

class NetworkApiTest : AppTest() {
    @Test
    fun requestsCarryTheStoredTokenToTheServerTheSettingNames() = runBlocking {
        login()
        val token = Preference.getValue("token", "")
        assertEquals(2, apiService.waitPayList().data.size)
        assertEquals(token, received("api/payorder/payList").token)
        Preference.clearPreference()
        val denied = apiService.waitPayList()
        assertEquals(401 to "", denied.code to received("api/payorder/payList").token)
        val other = CommunityServer()
        System.setProperty("community.server", other.start())
        try {
            apiService.getPayList()
            assertEquals(listOf("api/payorder/getPayList"), other.requests.map { it.path })
            assertEquals(0, server.requests.count { it.path == "api/payorder/getPayList" })
        } finally {
            other.shutdown()
        }
    }
}
