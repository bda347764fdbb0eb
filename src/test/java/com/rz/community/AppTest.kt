package com.rz.community

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.PictureSelector
import com.rz.community.util.Preference
import org.junit.After
import org.junit.Before
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.CommunityServer
import standin.server.Received
import java.io.File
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

/** Lays the list out and gives the view of row [i]. */
fun RecyclerView.row(i: Int): View {
    measure(0, 0)
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** A tap of the user's finger: the pay screens count only pressed boxes. */
fun CompoundButton.tapPressed() {
    isPressed = true
    performClick()
    isPressed = false
}

/** The picture library ignores a call within 800 ms (real time) of its last one. */
fun pickerPause() = Thread.sleep(850)

/** Taps [view], takes the picker the screen opens and hands back [image] as PictureSelector does, compressed. */
fun AppTest.pickPicture(a: Activity, view: Int, image: File) {
    pickerPause()
    a.click(view)
    val picker = next()
    val media = LocalMedia().apply { path = image.path; isCompressed = true; compressPath = image.path }
    shadowOf(a).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
}

fun TemporaryFolder.newPng(name: String): File = newFile(name).also { f ->
    f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
