// The start of the app here: the stand-in community server, then the app in its host, Robolectric,
// from the launcher activity SplashActivity; it prints the screen that the start reaches.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package standin

import android.os.Looper
import com.rz.community.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.CommunityServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = CommunityServer()
        val url = server.start()
        System.setProperty("community.server", url)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        println("App started against the stand-in server at $url: SplashActivity opened ${next?.component?.shortClassName}")
        server.shutdown()
    }
}
