// Stand-in for the PersistentCookieJar library, which no registry here serves: the in-memory
// cookie store.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/**
 * Holds one cookie per name, domain and path; a newer cookie replaces the older one.
 */
class SetCookieCache {

    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        for (cookie in newCookies) {
            cookies[identity(cookie)] = cookie
        }
    }

    fun removeAll(oldCookies: Collection<Cookie>) {
        for (cookie in oldCookies) {
            cookies.remove(identity(cookie))
        }
    }

    fun toList(): List<Cookie> = cookies.values.toList()

    private fun identity(cookie: Cookie) = "${cookie.name()}|${cookie.domain()}|${cookie.path()}"
}
