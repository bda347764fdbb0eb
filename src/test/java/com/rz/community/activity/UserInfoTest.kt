/*
 * Exercises the user info screen, which takes a UserInfoBean from its userInfo extra. Changing the
 * sex through a dialog, the nickname through EditNicknameActivity or the avatar through an upload
 * each posts changeUserInfo. That request carries the user's other current values too, not only
 * the changed one. One test opens the screen for another user first to check that values do not
 * leak into the next user's request. Logout clears the session keys but keeps the phone.
 */
package com.rz.community.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.rz.community.AppTest
import com.rz.community.data.UserInfoBean
import com.rz.community.newPng
import com.rz.community.pickPicture
import com.rz.community.R
import com.rz.community.util.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf

class UserInfoTest : AppTest() {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Logs in, then builds the activity through its full setup lifecycle with the bean as the
     * userInfo extra; by default it is a user with a nickname and sex 1.
     */
    private fun open(user: UserInfoBean = UserInfoBean(nickname = "阿明", sex = 1)): ActivityController<UserInfoActivity> {
        login()
        val intent = Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java)
        return Robolectric.buildActivity(UserInfoActivity::class.java, intent.putExtra("userInfo", user)).setup()
    }

    @Test
    fun sexAndNickname() {
        val controller = open()
        val a = controller.get()
        assertEquals("阿明", a.findViewById<TextView>(R.id.tvNickname).text.toString())
        assertEquals("男", a.findViewById<TextView>(R.id.tvSex).text.toString())
        a.click(R.id.rlSex)
        // Dialog item 1 is sent as sex 2, and item 0 gives sex 1 in the third test, so item index
        // i maps to sex code i+1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        waitFor("sex saved") { a.findViewById<TextView>(R.id.tvSex).text.toString() == "女" }
        assertEquals(listOf("2"), received("api/user/changeUserInfo").params["sex"])

        a.click(R.id.rlNickName)
        assertEquals(EditNicknameActivity::class.java.name, next().component!!.className)
        // The info screen is paused while the edit screen runs, and it must show the new name once
        // resumed.
        controller.pause()
        val e = start<EditNicknameActivity>()
        assertEquals("阿明", e.findViewById<EditText>(R.id.etNickname).text.toString())
        e.findViewById<EditText>(R.id.etNickname).setText("")
        e.click(R.id.btnAck)
        assertEquals("请输入昵称", toast())
        e.findViewById<EditText>(R.id.etNickname).setText("小明")
        e.click(R.id.btnAck)
        waitFor("nickname saved") { e.isFinishing }
        val sent = received("api/user/changeUserInfo").params
        // The nickname request also sends sex 2, the value chosen just before, so the edit screen
        // sees the updated user.
        assertEquals(listOf("小明", "2"), listOf(sent["nickname"]!![0], sent["sex"]!![0]))
        controller.resume()
        // Resuming the info screen shows the nickname saved on the edit screen.
        assertEquals("小明", a.findViewById<TextView>(R.id.tvNickname).text.toString())
    }

    @Test
    fun avatarIsUploadedAndSaved() {
        val a = open().get()
        val image = tmp.newPng("avatar.png")
        pickPicture(a, R.id.ivAvatar, image)
        waitFor("avatar saved") { toast() == "头像修改成功" }
        // The avatar is uploaded under the header path, while UploadFaceTest uses face.
        val upload = received("api/user/uploadFaceImg")
        assertEquals(listOf("header"), upload.params["path"])
        val path = server.uploads.keys.single()
        assertTrue(image.readBytes().contentEquals(server.uploads[path]))
        assertEquals(listOf(path), received("api/user/changeUserInfo").params["avatar"])
    }

    @Test
    fun aUserWithNoSexOrAvatarSendsTheirOwnAfterAnotherUser() {
        // Opening the screen for a user with sex 2 and an avatar first leaves those values behind.
        // The unset user must still send sex 0 with the avatar, and an empty avatar with the sex.
        val before = UserInfoBean(nickname = "阿明", sex = 2, avatar = "/upload/a.png")
        val unset = UserInfoBean(nickname = "小红", sex = 0)
        open(before)
        val a = open(unset).get()
        pickPicture(a, R.id.ivAvatar, tmp.newPng("b.png"))
        waitFor("avatar saved") { toast() == "头像修改成功" }
        assertEquals(listOf("0"), received("api/user/changeUserInfo").params["sex"])
        open(before)
        val b = open(unset).get()
        b.click(R.id.rlSex)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor("sex saved") { b.findViewById<TextView>(R.id.tvSex).text.toString() == "男" }
        assertEquals(listOf(""), received("api/user/changeUserInfo").params["avatar"])
    }

    @Test
    fun logoutClearsTheSessionAndOpensLogin() {
        val a = open().get()
        a.click(R.id.btnLogout)
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertTrue(a.isFinishing)
        // Each session key is removed, not just reset, and the key name is the assertion message.
        listOf("login", "token", "villageId", "vacancyId", "bindId").forEach { assertFalse(it, Preference.contains(it)) }
        // The phone number survives logout.
        assertEquals("13800000001", Preference.getValue("phone", ""))
    }
}
