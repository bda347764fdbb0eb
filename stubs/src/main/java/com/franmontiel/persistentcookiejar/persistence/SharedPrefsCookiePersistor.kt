// Stand-in for the PersistentCookieJar library, which no registry here serves: the cookie store
// in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Keeps cookies in the "CookiePersistence" preferences. Each value is a URL on the cookie's own
 * domain and path, a line break, then the cookie in Set-Cookie form, which parses back against
 * that URL.
 */
class SharedPrefsCookiePersistor(context: Context) {

    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.values.mapNotNull { (it as? String)?.let(::decode) }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            editor.putString(key(cookie), "https://${cookie.domain()}${cookie.path()}\n$cookie")
        }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            editor.remove(key(cookie))
        }
        editor.apply()
    }

    private fun key(cookie: Cookie) = "${cookie.domain()}${cookie.path()}|${cookie.name()}"

    private fun decode(value: String): Cookie? {
        val url = HttpUrl.parse(value.substringBefore('\n')) ?: return null
        return Cookie.parse(url, value.substringAfter('\n'))
    }
}
