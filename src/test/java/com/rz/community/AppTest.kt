package com.rz.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.rz.community.util.Preference
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.CommunityServer
import standin.server.Received
import java.time.Duration

/** Runs the app under Robolectric against a fresh stand-in server, set through `community.server`. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: CommunityServer

    @Before
    fun startServer() {
        server = CommunityServer()
        System.setProperty("community.server", server.start())
        Preference.clearPreference()
    }

    @After
    fun stopServer() = server.shutdown()

    /** Stores what LoginActivity stores for this user, bound to the village, room and bind given. */
    fun login(phone: String = "13800000001", villageId: Int = 1, vacancyId: Int = 1, bindId: Int = 1) {
        Preference.putValue("token", server.tokenFor(phone)!!)
        Preference.putValue("phone", phone)
        Preference.putValue("login", true)
        Preference.putValue("villageId", villageId)
        Preference.putValue("vacancyId", vacancyId)
        Preference.putValue("bindId", bindId)
    }

    inline fun <reified A : Activity> start(extras: Bundle? = null): A {
        val intent = Intent(RuntimeEnvironment.getApplication(), A::class.java)
        extras?.let { intent.putExtras(it) }
        return Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }
    }

    /** Lets the main looper run, with the clock moving on, until [done] holds (10 s at most). */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (runCatching(done).getOrDefault(false)) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    fun idle(ms: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The next screen the app started, once it has started one. */
    fun next(): Intent {
        var intent: Intent? = null
        waitFor("a started screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The last request the server received on [path], once it has one. */
    fun received(path: String): Received {
        waitFor(path) { server.requests.any { it.path == path } }
        return server.requests.last { it.path == path }
    }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
}
