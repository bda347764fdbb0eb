/*
 * Covers the village list screen in three flows. A plain start where the picked village has two
 * rooms asks which room to bind. A start from home uses keyword search. A pick from home of a
 * village without rooms binds nothing. Results are read from requests the fake server received,
 * the stored preference ids and the activity started next. The last flow also drives
 * MainActivity's tabs to show each one reloads after the screen returns.
 */
package com.rz.community.activity

import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.rz.community.adapter.MainTabAdapter
import com.rz.community.adapter.PhoneAdapter
import com.rz.community.AppTest
import com.rz.community.R
import com.rz.community.row
import com.rz.community.util.Preference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf

class SelectVillageTest : AppTest() {

    /**
     * Waits until the adapter holds count villages, because the list fills asynchronously and rows
     * must not be read before then.
     */
    private fun SelectVillageActivity.rows(count: Int): RecyclerView {
        waitFor("$count villages") { mAdapter.data.size == count }
        return findViewById<RecyclerView>(R.id.rvVillage)
    }

    private fun RecyclerView.tap(i: Int) = row(i).performClick()

    @Test
    fun twoRoomsAskWhichOneThenBindItAndOpenMain() {
        login()
        val a = start<SelectVillageActivity>()
        val rv = a.rows(2)
        // With no search made, the header shows its default label; after a search it changes, as
        // the second test shows.
        assertEquals("居住社区", a.findViewById<TextView>(R.id.tvResult).text)
        assertEquals("阳光花园", rv.row(0).findViewById<TextView>(R.id.tvTitle).text)
        // Only the first row shows the selected mark.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), (0..1).map { rv.row(it).findViewById<View>(R.id.ivSelected).visibility })
        rv.tap(0)
        // Because the tapped village has two rooms, a dialog lists their addresses instead of
        // binding at once.
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("1栋1单元101", "1栋2单元201"), shadowOf(menu).items.map { it.toString() })
        // Picking item 1 binds id 2, stores bindId 2 and vacancyId 3, opens MainActivity and
        // finishes this screen.
        shadowOf(menu).clickOnItem(1)
        assertEquals(listOf("2"), received("api/user/setUserBind").params["house_user_bind_id"])
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertEquals(3, Preference.getValue<Int>("vacancyId", 0))
        assertEquals(2, Preference.getValue<Int>("bindId", 0))
        assertTrue(a.isFinishing)
    }

    @Test
    fun searchFromHomeBindsTheOnlyRoomAndStaysOffMain() {
        login("13900000003", 2, 5, 0)
        // enterType 1 is what the home tab passes, as HomeTest shows; with it the screen closes
        // after binding instead of opening MainActivity.
        val a = start<SelectVillageActivity>(bundleOf("enterType" to 1))
        val search = a.findViewById<SearchView>(R.id.searchView)
        // Submitting narrows the list to one village, and clearing the query without submitting
        // brings both back before the same keyword is searched again.
        search.setQuery("阳光", true)
        a.rows(1)
        search.setQuery("", false)
        a.rows(2)
        search.setQuery("阳光", true)
        val rv = a.rows(1)
        // The keyword reaches the server as the keyword parameter of getUserVillage.
        assertEquals(listOf("阳光"), received("api/user/getUserVillage").params["keyword"])
        assertEquals("已搜到的社区", a.findViewById<TextView>(R.id.tvResult).text)
        // A village with a single room binds that room directly, with no dialog.
        rv.tap(0)
        assertEquals(listOf("3"), received("api/user/setUserBind").params["house_user_bind_id"])
        waitFor("closed") { a.isFinishing }
        // Coming from home, no new activity starts: the screen only finishes and stores villageId
        // 1 and vacancyId 3.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(1, Preference.getValue<Int>("villageId", 0))
        assertEquals(3, Preference.getValue<Int>("vacancyId", 0))
    }

    @Test
    fun aVillageWithoutRoomsPickedFromHomeReloadsEachTab() {
        login()
        // MainActivity is built through a controller so it can be paused and resumed later.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val tabs = c.get().findViewById<TabLayout>(R.id.tabLayoutMain)
        val pages = (c.get().findViewById<ViewPager2>(R.id.viewPagerMain).adapter as MainTabAdapter).fragmentList
        fun view(page: Int, id: Int) = pages[page].requireView().findViewById<View>(id)
        fun text(page: Int, id: Int) = (view(page, id) as TextView).text
        waitFor("home") { text(0, R.id.tvLocation) == "阳光花园" }
        // Tabs 1 and 2 are selected so that their fragments have views to check after the reload.
        tabs.getTabAt(1)!!.select()
        tabs.getTabAt(2)!!.select()
        waitFor("my") { text(2, R.id.tvMeAddress) == "1栋1单元101" }
        // The home location area starts the village screen, and its intent extras are reused so
        // the screen runs as if opened from home.
        view(0, R.id.llLocation).performClick()
        val a = start<SelectVillageActivity>(next().extras)
        // The second village has no rooms, so tapping it stores bindId 0 and sends no bind
        // request.
        a.rows(2).tap(1)
        waitFor("closed") { a.isFinishing }
        assertEquals(0, Preference.getValue<Int>("bindId", -1))
        // Pausing and resuming MainActivity is the step after which each tab shows the new
        // village's data.
        c.pause().resume()
        waitFor("my reloaded") { view(2, R.id.tvBindHouse).visibility == View.VISIBLE }
        tabs.getTabAt(1)!!.select()
        val phones = pages[1].requireView().findViewById<RecyclerView>(R.id.rvCommonPhone).adapter as PhoneAdapter
        waitFor("phones reloaded") { phones.data.map { it.name } == listOf("物业前台") }
        tabs.getTabAt(0)!!.select()
        waitFor("home reloaded") { text(0, R.id.tvLocation) == "翠湖苑" }
        // No step of this flow sent a bind request.
        assertTrue(server.requests.none { it.path == "api/user/setUserBind" })
    }
}
