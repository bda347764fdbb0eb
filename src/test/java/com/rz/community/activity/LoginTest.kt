package com.rz.community.activity

import android.widget.EditText
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.util.Preference
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginTest : AppTest() {
    @Test
    fun loginStoresTheUserAndOpensMain() {
        val a = start<LoginActivity>()
        a.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        a.findViewById<EditText>(R.id.etPassword).setText("Passw0rd1")
        a.click(R.id.btnLogin)
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals(true, Preference.getValue("login", false))
        assertEquals(1, Preference.getValue<Int>("villageId", 0))
    }
}
