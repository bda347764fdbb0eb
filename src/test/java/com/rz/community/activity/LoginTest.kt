/*
 * Tests the account flows that start on the login screen: a normal login, a wrong password, a
 * first login that must set a password before picking a village, and resetting a forgotten
 * password with an SMS code. Results are read from Preference, from the intents the screens fire,
 * from the toasts and from the requests the test server recorded.
 */
package com.rz.community.activity

import android.widget.EditText
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.util.Preference
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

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
        val sent = received("api/login/login")
        assertEquals(listOf("Passw0rd1"), sent.params["password"])
        // The password is among the request params but does not appear in the URL query.
        assertFalse(sent.query!!.contains("password"))
    }

    @Test
    fun wrongPasswordStaysOnLogin() {
        val a = start<LoginActivity>()
        a.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        a.findViewById<EditText>(R.id.etPassword).setText("Wrong0000")
        a.click(R.id.btnLogin)
        waitFor("error toast") { toast() == "账号或密码错误" }
        assertFalse(a.isFinishing)
        // A failed login writes no login key at all.
        assertFalse(Preference.contains("login"))
    }

    @Test
    fun firstLoginSetsThePassword() {
        val a = start<LoginActivity>()
        a.findViewById<EditText>(R.id.etPhone).setText("13800000002")
        a.findViewById<EditText>(R.id.etPassword).setText("Start1234")
        a.click(R.id.btnLogin)
        val set = next()
        assertEquals(SetPasswordActivity::class.java.name, set.component!!.className)
        assertEquals("13800000002", set.getStringExtra("phone"))
        // The login flag stays false until the new password is saved in the finish step below.
        assertFalse(Preference.getValue("login", false))
        val s = start<SetPasswordActivity>(set.extras)
        // The finish button stays disabled until a password is typed.
        assertFalse(s.findViewById<TextView>(R.id.btnFinish).isEnabled)
        s.findViewById<EditText>(R.id.etPassword).setText("Newpass123")
        assertTrue(s.findViewById<TextView>(R.id.btnFinish).isEnabled)
        s.click(R.id.btnFinish)
        val select = next()
        assertEquals(SelectVillageActivity::class.java.name, select.component!!.className)
        assertEquals(0, select.getIntExtra("enterType", -1))
        assertEquals(listOf("Newpass123"), received("api/user/setpassword").params["password"])
        assertEquals("密码设置成功", toast())
        // Finishing closes both the password screen and the login screen behind it.
        assertTrue(Preference.getValue("login", false) && s.isFinishing && a.isFinishing)
    }

    @Test
    fun forgetPasswordWithSmsCode() {
        start<LoginActivity>().click(R.id.tvForgetPassword)
        assertEquals(ForgetPasswordActivity::class.java.name, next().component!!.className)
        // The forget screen is built with its own controller so the test can destroy it at the
        // end.
        val screen = Robolectric.buildActivity(ForgetPasswordActivity::class.java).setup()
        val f = screen.get()
        val send = f.findViewById<TextView>(R.id.tvSendCode)
        f.findViewById<EditText>(R.id.etPhone).setText("1380000")
        send.performClick()
        assertEquals("请输入正确的手机号", toast())
        f.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        send.performClick()
        // A valid number starts a countdown that labels the button 60s, then 59s one tick later.
        waitFor("60s") { send.text.toString() == "60s" }
        waitFor("code sent") { toast() == "验证码发送成功" }
        waitFor("a tick") { send.text.toString() == "59s" }
        // A tap during the countdown must not send a second code, which the request count below
        // checks.
        send.performClick()
        idle()
        assertEquals(1, server.requests.count { it.path == "api/login/sendCode" })
        assertFalse(f.findViewById<TextView>(R.id.btnFinish).isEnabled)
        // The code comes from the test server for that phone, so the reset request carries the
        // code the server issued.
        f.findViewById<EditText>(R.id.etCode).setText(server.codeFor("13800000001"))
        f.findViewById<EditText>(R.id.etPassword).setText("Newpass123")
        f.click(R.id.btnFinish)
        waitFor("done") { f.isFinishing }
        assertEquals("密码找回成功", toast())
        assertEquals(listOf("Newpass123"), received("api/login/changePassword").params["new_password"])
        // The closed screen stops its countdown; a tick left running would lay out its label later, in another test's setup.
        screen.destroy()
        waitFor("the label reset") { send.text.toString() == "发送验证码" }
    }
}
