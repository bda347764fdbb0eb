/*
 * Binds adapters into a bare RecyclerView to check their fallback images. News types and villages
 * with no picture show a fixed default resource, while rows with a picture do not. Icons are
 * compared by the resource id each drawable was created from.
 */
package com.rz.community.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rz.community.AppTest
import com.rz.community.data.NewsTypeBean
import com.rz.community.data.VillageData
import com.rz.community.R
import com.rz.community.row
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AdapterRulesTest : AppTest() {

    /**
     * Lays the items out in a fresh list with a linear manager, so every row has a bound view to
     * inspect.
     */
    private fun <T> rows(adapter: BaseQuickAdapter<T, *>, items: List<T>): List<View> {
        val rv = RecyclerView(RuntimeEnvironment.getApplication())
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter
        adapter.setList(items)
        return items.indices.map { rv.row(it) }
    }

    /**
     * Gives the resource id the row image's drawable was created from, or null when the view has
     * no drawable.
     */
    private fun View.icon(id: Int) = findViewById<ImageView>(id).drawable?.let { shadowOf(it).createdFromResId }

    @Test
    fun newsTypesWithoutAPicShowTheHotIcon() {
        // Null and an empty pic both fall back to the hot icon, a resource id is shown as given,
        // and a path string must not be replaced by the hot icon.
        val rows = rows(NewsTypeAdapter(), listOf(null, "", R.mipmap.home_icon_pay, "/upload/type.png").map { NewsTypeBean(1, "t", it) })
        assertEquals(R.mipmap.home_news_icon_hotnews, rows[0].icon(R.id.ivImg))
        assertEquals(R.mipmap.home_news_icon_hotnews, rows[1].icon(R.id.ivImg))
        assertEquals(R.mipmap.home_icon_pay, rows[2].icon(R.id.ivImg))
        assertNotEquals(R.mipmap.home_news_icon_hotnews, rows[3].icon(R.id.ivImg))
    }

    @Test
    fun villagesWithoutALogoShowTheDefaultAndNoneIsMarkedUnstored() {
        val rows = rows(VillageAdapter(), listOf(VillageData(null, 1, "a", "", null), VillageData(null, 2, "b", "", "/logo.png")))
        assertEquals(R.mipmap.ic_village_default, rows[0].icon(R.id.ivImg))
        assertNotEquals(R.mipmap.ic_village_default, rows[1].icon(R.id.ivImg))
        // Neither village row shows the selected mark.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), rows.map { it.findViewById<View>(R.id.ivSelected).visibility })
    }
}
