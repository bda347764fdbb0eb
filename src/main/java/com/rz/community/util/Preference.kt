/*
 * Stores and reads app settings in one private SharedPreferences file, either through static calls
 * on the companion or as a Kotlin property delegate keyed by name. The type of the default value
 * picks the storage method: Long, String, Int, Boolean and Float map to their native getters and
 * setters, and anything else is Java-serialized into a URL-encoded string. The preferences object
 * is opened lazily on first use from App.CONTEXT, which must already be set.
 */
package com.rz.community.util

import android.content.Context
import android.content.SharedPreferences
import com.rz.community.App
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * @desc: shared prefence 扩展方法
 * @param name: 关键字Key
 * @param default: 默认值
 */
class Preference<T>(val name: String, private val default: T) :
    ReadWriteProperty<Any?, T> {

    /*sharedPreference对象初始化*/
    companion object {
        private val prefs: SharedPreferences by lazy {
            App.CONTEXT.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE
            )
        }

        /**
         * SP_NAME: 保存到文件名字
         */
        private const val SP_NAME = "spWisdomCommunity"

        /**
         * Key names for stored values; renaming one leaves data saved under the old name unread.
         */
        const val GUIDE = "guide"//引导页标志位
        const val TOKEN = "token"//设备token
        const val UID = "uid"//身份id
        const val PHONE = "phone"//用户的手机号
        const val LOGIN = "login"//登录标志位
        const val AGREE_PRIVACY = "agreedPrivacy"//同意隐私权
        const val TICKET="ticket"//签发票据

        const val BIND_ID="bindId"//绑定id

        const val VILLAGE_ID="villageId"//小区id
        const val VACANCY_ID="vacancyId"//房间id

        /**
         * 清除全部数据
         */
        fun clearPreference() {
            prefs.edit().clear().apply()
        }

        /**
         * 清除指定数据
         */
        fun clearPreference(key:String) {
            prefs.edit().remove(key).apply()
        }

        /**
         * 查询某个key是否已经存在
         * @param key 关键字key
         * @return 是否存在当前key
         */
        operator fun contains(key: String): Boolean {
            return prefs.contains(key)
        }

        /**
         * 返回全部的键值对map
         */
        fun getAll(): Map<String, *> {
            return prefs.all
        }

        /**
         * 获取保存数据的方法，我们根据默认值的类型判断是哪种类型
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> getValue(name: String, default: T): T = with(prefs) {
            // The default's runtime type must match how the key was written: reading a key saved
            // with putInt using a Long default makes SharedPreferences throw ClassCastException.
            // For other types, the default is serialized and used as the fallback string, so a
            // missing key yields the default after a round trip through deserialization.
            val res: Any? = when (default) {
                is Long -> getLong(name, default)
                is String -> getString(name, default)
                is Int -> getInt(name, default)
                is Boolean -> getBoolean(name, default)
                is Float -> getFloat(name, default)
                else -> deSerialization(getString(name, serialize(default))!!)
            }
            res as T
        }

        /**
         * 保存数据的方法，根据值的类型调用对应的方法
         */
        fun <T> putValue(name: String, value: T) = with(prefs.edit()) {
            // apply writes asynchronously and returns at once; non-primitive values must be
            // Serializable or writeObject throws.
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> putString(name, serialize(value))
            }.apply()
        }

        /**
         * 序列化对象
         * @param obj 待序列化对象
         * @return 序列化结果
         */
        @Throws(IOException::class)
        private fun <A> serialize(obj: A): String {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(obj)
            // ISO-8859-1 maps every byte from 0 to 255 to one char, so the bytes survive the trip
            // into a String; URL encoding then keeps the stored text to plain ASCII.
            val serialStr = byteArrayOutputStream.toString("ISO-8859-1")
            val result = URLEncoder.encode(serialStr, "UTF-8")
            objectOutputStream.close()
            byteArrayOutputStream.close()

            return result
        }

        /**
         * 反序列化对象
         * @param str 反序列化串
         * @return 反序列化对象
         */
        @Throws(IOException::class, ClassNotFoundException::class)
        private fun <A> deSerialization(str: String): A {
            // Reverses serialize step by step: URL-decode, turn the text back into bytes with the
            // same ISO-8859-1 mapping, then read the object. The cast is unchecked, so a wrong
            // expected type fails only where the result is used.
            val decodedStr = URLDecoder.decode(str, "UTF-8")
            val byteArrayInputStream = ByteArrayInputStream(
                decodedStr
                    .toByteArray(charset("ISO-8859-1"))
            )
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            val obj = objectInputStream.readObject()
            objectInputStream.close()
            byteArrayInputStream.close()
            return obj as A
        }

    }

    /**
     * Each property access reads or writes the file through the companion, with no caching; a
     * Boolean delegate with default false, for example, goes through getBoolean and putBoolean.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = getValue(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        putValue(name, value)

}
