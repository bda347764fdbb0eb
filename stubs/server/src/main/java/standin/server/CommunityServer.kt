// Stand-in for the community's server (not the real one): a MockWebServer that answers the app's requests from community-data.json.
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SortedMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/** One request as received: path without the leading slash, query and form parameters, uploaded file names. */
data class Received(
    val method: String,
    val path: String,
    val params: Map<String, List<String>>,
    val files: List<String>,
    val token: String?,
    val query: String?
)

private class ApiError(val code: Int, msg: String) : Exception(msg)

private fun fail(code: Int, msg: String): Nothing = throw ApiError(code, msg)

private val GSON = Gson()
private val TYPES = listOf("业主", "家属", "租客")
private val RELATIVES = mapOf("1" to "配偶", "2" to "父母", "3" to "子女", "4" to "亲戚", "5" to "朋友")
private val FEES = mapOf("property" to "物业费", "water" to "水费", "electric" to "电费", "gas" to "燃气费", "park" to "停车费")
private const val SIGN_KEY = "standin-sign-key"

private fun JsonObject.s(k: String): String = get(k)?.takeUnless { it.isJsonNull }?.asString ?: ""
private fun JsonObject.i(k: String): Int = get(k)?.takeUnless { it.isJsonNull }?.asInt ?: 0
private fun JsonObject.d(k: String): Double = s(k).toDoubleOrNull() ?: 0.0
private fun JsonObject.pick(vararg keys: String) = JsonObject().also { o -> keys.forEach { o.add(it, get(it)) } }
private fun obj(vararg p: Pair<String, Any?>) = JsonObject().also { o -> p.forEach { (k, v) -> o.add(k, GSON.toJsonTree(v)) } }
private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
private fun now() = (System.currentTimeMillis() / 1000).toInt()
private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02X".format(it) }

/** The parameters of one request, read from its query, form or multipart body. */
private class Call(val params: Map<String, List<String>>, val files: List<Pair<String, ByteArray>>, val user: JsonObject?) {
    fun opt(k: String) = params[k]?.firstOrNull()?.takeIf { it.isNotEmpty() }
    fun str(k: String) = opt(k) ?: fail(400, "缺少参数$k")
    fun int(k: String) = str(k).toIntOrNull() ?: fail(400, "参数${k}有误")
    fun num(k: String) = str(k).toDoubleOrNull() ?: fail(400, "参数${k}有误")
    fun list(k: String) = params[k].orEmpty()
    val me: JsonObject get() = user ?: fail(401, "请先登录")
    val uid: Int get() = me.i("uid")
}

class CommunityServer(dataJson: String = CommunityServer::class.java.getResource("/community-data.json")!!.readText()) {

    /** The data file, changed in memory by the requests. */
    val data: JsonObject = GSON.fromJson(dataJson, JsonObject::class.java)

    /** Every request received, oldest first. */
    val requests: MutableList<Received> = CopyOnWriteArrayList()

    /** Uploaded files by the path the server answered. */
    val uploads = LinkedHashMap<String, ByteArray>()

    private val server = MockWebServer()
    private val codes = HashMap<String, String>()
    private val tokens = HashMap<String, Int>()

    fun start(): String {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return "http://127.0.0.1:${server.port}/"
    }

    fun shutdown() = server.shutdown()

    /** The SMS code last sent to this phone by api/login/sendCode, until it is used. */
    @Synchronized
    fun codeFor(phone: String): String? = codes[phone]

    /** A new session token for this user, as api/login/login would give. */
    @Synchronized
    fun tokenFor(phone: String): String? = all("users").firstOrNull { it.s("phone") == phone }?.let { login(it).s("token") }

    @Synchronized
    private fun answer(r: RecordedRequest): MockResponse {
        val url = r.requestUrl
        val params = LinkedHashMap<String, MutableList<String>>()
        fun put(k: String, v: String) = params.getOrPut(k) { mutableListOf() }.add(v)
        url.queryParameterNames().forEach { n -> url.queryParameterValues(n).forEach { put(n, it ?: "") } }
        val files = ArrayList<Pair<String, ByteArray>>()
        val type = r.getHeader("Content-Type") ?: ""
        val body = r.body.readByteArray()
        if (type.startsWith("application/x-www-form-urlencoded")) {
            String(body).split('&').filter { it.isNotEmpty() }.forEach {
                val (k, v) = (it.split('=', limit = 2) + "").map { s -> URLDecoder.decode(s, "UTF-8") }
                put(k, v)
            }
        } else if (type.startsWith("multipart/")) {
            val text = String(body, Charsets.ISO_8859_1)
            text.split("--" + type.substringAfter("boundary=").trim('"')).forEach { part ->
                val split = part.indexOf("\r\n\r\n")
                val head = if (split < 0) "" else part.substring(0, split)
                val name = Regex("(?<!file)name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
                val bytes = part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
                val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                if (file == null) put(name, String(bytes, Charsets.UTF_8)) else files += file to bytes
            }
        }
        var path = url.encodedPath().removePrefix("/")
        val token = r.getHeader("token")
        requests += Received(r.method, path, params, files.map { it.first }, token, url.encodedQuery())
        val call = Call(params, files, token?.let { tokens[it] }?.let { one("users", "uid", it) })
        if (path == "appapi.php") path += "?a=" + call.opt("a")
        val (code, msg, value) = try {
            val route = routes[path] ?: fail(404, "接口不存在")
            if (path !in open) call.me
            Triple(200, "ok", route(call) ?: JsonObject())
        } catch (e: ApiError) {
            Triple(e.code, e.message, null)
        }
        // OkGo's appapi.php answers in the HttpResponse form, errorCode "0" meaning success
        val result = if (path.startsWith("appapi.php")) {
            obj("errorCode" to if (code == 200) "0" else code.toString(), "result" to value, "errorMsg" to if (code == 200) "" else msg)
        } else {
            obj("code" to code, "msg" to msg, "data" to value)
        }
        // no-store: the app's OkHttp cache must not answer a later read with data a change has replaced
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setHeader("Cache-Control", "no-store")
            .setBody(GSON.toJson(result))
    }

    private fun all(name: String): List<JsonObject> =
        (data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }).map { it.asJsonObject }

    private fun one(name: String, key: String, id: Int) = all(name).firstOrNull { it.i(key) == id }
    private fun inVillage(name: String, villageId: Int) = all(name).filter { it.i("village_id") == villageId }
    private fun Call.villageId() = village(int("village_id")).i("village_id")
    private fun add(name: String, o: JsonObject) = o.also { all(name); data.getAsJsonArray(name).add(it) }
    private fun nextId(name: String, key: String) = (all(name).maxOfOrNull { it.i(key) } ?: 0) + 1
    private fun village(id: Int) = one("villages", "village_id", id) ?: fail(400, "小区不存在")
    private fun room(id: Int) = one("rooms", "vacancy_id", id) ?: fail(400, "房屋不存在")
    private fun owner(vacancyId: Int) = all("binds").firstOrNull { it.i("vacancy_id") == vacancyId && it.i("type") == 0 && it.i("status") == 1 }
    private fun binds(uid: Int, vararg status: Int) = all("binds").filter { it.i("uid") == uid && it.i("status") in status }
    private fun villageOf(bind: JsonObject) = room(bind.i("vacancy_id")).i("village_id")
    private fun cars(uid: Int, villageId: Int) = all("cars").filter { it.i("uid") == uid && it.i("village_id") == villageId }
    private fun payMoney(cost: JsonObject) = cost.d("total_money") - cost.d("prefer_money")

    /** The caller's own bind with this id, approved (or also pending when [pending]). */
    private fun myBind(c: Call, id: Int, pending: Boolean = false) = one("binds", "bind_id", id)
        ?.takeIf { it.i("uid") == c.uid && (it.i("status") == 1 || pending && it.i("status") == 2) } ?: fail(400, "绑定信息不存在")

    /** Building names down to the room, e.g. "1栋1单元101". */
    private fun address(room: JsonObject): String {
        var text = room.s("room_num")
        var parent = one("builds", "layout_build_id", room.i("parent_id"))
        while (parent != null) {
            text = parent.s("code_name") + text
            parent = one("builds", "layout_build_id", parent.i("parent_id"))
        }
        return text
    }

    /** A bind with its room and village: the fields Vacancy, HouseManageData, WaitPayBean and FeeRecordBean share. */
    private fun house(b: JsonObject): JsonObject {
        val r = room(b.i("vacancy_id"))
        val v = village(r.i("village_id"))
        return obj(
            "house_user_bind_id" to b.i("bind_id"), "layout_id" to r.i("layout_id"), "type" to b.i("type"),
            "type_zh" to TYPES[b.i("type")], "status" to b.i("status"), "vacancy_address" to address(r),
            "vacancy_code" to r.s("vacancy_code"), "vacancy_id" to r.i("vacancy_id"), "village_id" to v.i("village_id"),
            "village_name" to v.s("village_name"), "village_logo" to v.s("village_logo")
        )
    }

    private fun cost(c: JsonObject) = c.deepCopy().apply {
        addProperty("pay_money", money(payMoney(c)))
        addProperty("type_zh", FEES[c.s("type")] ?: c.s("type"))
    }

    /** The costs of the caller's approved houses, by house, paid or not. */
    private fun costsByHouse(c: Call, paid: Int) = binds(c.uid, 1).map { b ->
        b to all("costs").filter { it.i("vacancy_id") == b.i("vacancy_id") && it.i("is_pay") == paid }
    }.filter { it.second.isNotEmpty() }

    private fun roomCosts(c: Call, paid: Int): JsonObject {
        val vacancyId = c.int("vacancy_id")
        if (binds(c.uid, 1).none { it.i("vacancy_id") == vacancyId }) fail(400, "房屋不存在")
        val list = all("costs").filter { it.i("vacancy_id") == vacancyId && it.s("type") == c.str("type") && it.i("is_pay") == paid }
        return obj("data" to list.map { cost(it) }, "total" to list.size)
    }

    private fun login(u: JsonObject): JsonObject {
        val token = "tk" + UUID.randomUUID().toString().replace("-", "")
        tokens[token] = u.i("uid")
        val b = one("binds", "bind_id", u.i("bind_id"))?.takeIf { it.i("status") == 1 && it.i("uid") == u.i("uid") }
        return obj(
            "token" to token, "uid" to u.i("uid"), "phone" to u.s("phone"), "pwd" to u.i("pwd"),
            "userBindInfo" to obj(
                "house_user_bind_id" to (b?.i("bind_id") ?: 0),
                "village_id" to (b?.let { villageOf(it) } ?: 0),
                "vacancy_id" to (b?.i("vacancy_id") ?: 0)
            )
        )
    }

    private fun store(dir: String, file: Pair<String, ByteArray>): String {
        val path = "/upload/$dir/${uploads.size + 1}." + file.first.substringAfterLast('.', "png")
        uploads[path] = file.second
        return path
    }

    private fun signed(p: SortedMap<String, String>) = p.apply {
        put("sign", md5(entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=$SIGN_KEY"))
    }

    private val open = setOf("api/login/sendCode", "api/login/login", "api/login/changePassword", "appapi.php?a=my_device", "appapi.php?a=opendoor_remote")

    private val routes: Map<String, Call.() -> Any?> = mapOf(
        "api/login/sendCode" to {
            val phone = str("phone")
            if (!phone.matches(Regex("1\\d{10}"))) fail(400, "手机号格式错误")
            codes[phone] = (100000..999999).random().toString()
            null
        },
        "api/login/login" to {
            val phone = str("phone")
            val u = all("users").firstOrNull { it.s("phone") == phone } ?: fail(400, "用户不存在")
            val code = opt("code")
            if (opt("password") == null && code == null) fail(400, "缺少参数password")
            if (opt("password") != u.s("password") && (code == null || code != codes[phone])) fail(400, "账号或密码错误")
            if (code != null && code == codes[phone]) codes.remove(phone)
            login(u)
        },
        "api/login/changePassword" to {
            val phone = str("phone")
            val password = str("new_password")
            if (str("code") != codes[phone]) fail(400, "验证码错误")
            val u = all("users").firstOrNull { it.s("phone") == phone } ?: fail(400, "用户不存在")
            codes.remove(phone)
            u.addProperty("password", password)
            u.addProperty("pwd", 1)
            null
        },
        "api/user/setpassword" to {
            if (str("phone") != me.s("phone")) fail(400, "手机号与登录账号不符")
            me.addProperty("password", str("password"))
            me.addProperty("pwd", 1)
            null
        },
        "api/user/getUserVillage" to {
            val keyword = opt("keyword") ?: ""
            val list = all("villages").filter { it.s("village_name").contains(keyword) || it.s("village_address").contains(keyword) }
                .map { v -> v.pick("village_id", "village_name", "village_address", "village_logo").apply {
                    add("vacancy", GSON.toJsonTree(binds(uid, 1).filter { villageOf(it) == v.i("village_id") }.map { house(it) }))
                } }
            obj("data" to list, "total" to list.size, "keyword" to keyword)
        },
        "api/user/userPerson" to {
            val villageId = villageId()
            // the asked bind when still approved, else the current one in this village, else the first one there
            val b = binds(uid, 1).firstOrNull { it.i("bind_id") == opt("bind_id")?.toIntOrNull() }
                ?: one("binds", "bind_id", me.i("bind_id"))?.takeIf { it.i("uid") == uid && it.i("status") == 1 && villageOf(it) == villageId }
                ?: binds(uid, 1).firstOrNull { villageOf(it) == villageId }
            (b?.let { house(it) } ?: obj("village_id" to villageId)).apply {
                addProperty("bind_id", b?.i("bind_id") ?: 0)
                listOf("avatar", "name", "nickname", "face_img").forEach { addProperty(it, me.s(it)) }
                addProperty("sex", me.i("sex"))
                addProperty("today_phone", inVillage("phones", villageId).firstOrNull { it.i("is_on_call_phone") == 1 }?.s("phone") ?: "")
            }
        },
        "api/user/setUserBind" to {
            me.addProperty("bind_id", myBind(this, int("house_user_bind_id")).i("bind_id"))
            null
        },
        "api/index/index" to {
            val villageId = villageId()
            village(villageId).pick("village_id", "village_name", "province_name", "city_name", "area_name", "village_address").apply {
                add("banner", GSON.toJsonTree(inVillage("banners", villageId)))
                add("news", GSON.toJsonTree(inVillage("news", villageId).filter { it.i("is_recommend") == 1 }))
                add("notice", GSON.toJsonTree(inVillage("notices", villageId)))
            }
        },
        "api/news/noticeList" to { inVillage("notices", villageId()).let { obj("data" to it, "total" to it.size) } },
        "api/news/detailNotice" to { one("notices", "notice_id", int("notice_id")) ?: fail(400, "公告不存在") },
        "api/news/newsType" to { inVillage("news_types", villageId()) },
        "api/news/newsList" to {
            val type = one("news_types", "news_type_id", int("type_id")) ?: fail(400, "资讯类型不存在")
            all("news").filter { it.i("news_type_id") == type.i("news_type_id") }.let { obj("data" to it, "total" to it.size) }
        },
        "api/news/detailNews" to { one("news", "news_id", int("news_id")) ?: fail(400, "资讯不存在") },
        "api/index/commonPhone" to { inVillage("phones", villageId()).sortedBy { it.i("sort") } },
        "api/index/allVacancy" to {
            binds(uid, 1, 2).map { b ->
                house(b).apply {
                    val cars = cars(uid, i("village_id"))
                    add("cars", GSON.toJsonTree(cars))
                    addProperty("car_total", cars.size)
                    addProperty("pass_time", b.i("pass_time").takeIf { it > 0 }?.let { SimpleDateFormat("yyyy-MM-dd").format(Date(it * 1000L)) })
                }
            }
        },
        "api/index/detailVacancy" to {
            val b = myBind(this, int("bind_id"), pending = true)
            val host = owner(b.i("vacancy_id")) ?: b
            house(b).apply {
                addProperty("name", host.s("name"))
                addProperty("phone", host.s("phone"))
                addProperty("pass_time", b.i("pass_time"))
                add("car", GSON.toJsonTree(cars(uid, i("village_id"))))
                add("user", GSON.toJsonTree(all("binds").filter {
                    it.i("vacancy_id") == b.i("vacancy_id") && it.i("bind_id") != b.i("bind_id") &&
                        (it.i("status") == 1 || it.i("status") == 2 && host === b && b.i("type") == 0)
                }.map { u ->
                    house(u).apply {
                        listOf("name", "phone").forEach { addProperty(it, u.s(it)) }
                        addProperty("uid", u.i("uid"))
                        addProperty("avatar", one("users", "uid", u.i("uid"))?.s("avatar"))
                    }
                }))
            }
        },
        "api/index/changeStatus" to {
            val status = int("status")
            val b = one("binds", "bind_id", int("bind_id")) ?: fail(400, "绑定信息不存在")
            val host = owner(b.i("vacancy_id"))
            if (host == null || host.i("uid") != uid || host === b) fail(400, "只有业主可以操作同住人")
            val from = when (status) { 0, 1 -> 2; 3 -> 1; else -> fail(400, "参数status有误") }
            if (b.i("status") != from) fail(400, "同住人状态已变更")
            b.addProperty("status", status)
            if (status == 1) b.addProperty("pass_time", now())
            null
        },
        "api/user/changeUserInfo" to {
            val sex = int("sex")
            if (sex !in 0..2) fail(400, "参数sex有误")
            me.addProperty("nickname", str("nickname"))
            me.addProperty("sex", sex)
            me.addProperty("avatar", opt("avatar") ?: "")
            null
        },
        "api/user/changeUserFaceImg" to { me.addProperty("face_img", str("face_img")); null },
        "api/user/uploadFaceImg" to { obj("data" to store(str("path"), files.firstOrNull() ?: fail(400, "缺少参数img"))) },
        "api/user/uploadImgs" to { files.ifEmpty { fail(400, "缺少参数images[]") }.map { store("repair", it) } },
        "api/index/changeCar" to {
            val fields = listOf("license_plate", "name", "car_color", "brand", "car_type").associateWith { str(it) }
            val villageId = villageId()
            val car = opt("car_id")?.let { all("cars").firstOrNull { it.i("car_id") == int("car_id") && it.i("uid") == uid } ?: fail(400, "车辆不存在") }
                ?: add("cars", obj("car_id" to nextId("cars", "car_id"), "uid" to uid, "phone" to me.s("phone"), "create_time" to now(), "end_time" to "", "sort_id" to 0))
            fields.forEach { (k, v) -> car.addProperty(k, v) }
            car.addProperty("village_id", villageId)
            null
        },
        "api/index/deleteCar" to {
            val car = all("cars").firstOrNull { it.i("car_id") == int("car_id") && it.i("uid") == uid } ?: fail(400, "车辆不存在")
            data.getAsJsonArray("cars").remove(car)
            null
        },
        "api/user/userBindVacancy" to {
            val type = int("type")
            val r = room(int("vacancy_id"))
            if (r.i("village_id") != int("village_id")) fail(400, "房屋不属于该小区")
            if (type !in 0..2) fail(400, "参数type有误")
            if (all("binds").any { it.i("uid") == uid && it.i("vacancy_id") == r.i("vacancy_id") && it.i("status") in 1..2 }) fail(400, "已绑定该房屋")
            val host = owner(r.i("vacancy_id"))
            if (host != null && type == 0) fail(400, "该房屋已有业主")
            if (host != null && str("phone_num") != host.s("phone").takeLast(4)) fail(400, "业主手机号后四位不正确")
            val status = if (host == null && type == 0) 1 else 2
            val b = add("binds", obj(
                "bind_id" to nextId("binds", "bind_id"), "uid" to uid, "vacancy_id" to r.i("vacancy_id"), "type" to type,
                "status" to status, "relatives_type" to opt("relatives_type")?.toIntOrNull(), "name" to str("name"),
                "phone" to str("phone"), "id_card" to str("id_card"), "memo" to opt("memo"), "pass_time" to if (status == 1) now() else 0
            ))
            opt("license_plate")?.let {
                add("cars", obj(
                    "car_id" to nextId("cars", "car_id"), "uid" to uid, "village_id" to r.i("village_id"), "license_plate" to it,
                    "name" to str("name"), "phone" to str("phone"), "brand" to (opt("barnd") ?: ""), "car_type" to (opt("car_type") ?: ""),
                    "car_color" to (opt("car_color") ?: ""), "create_time" to now(), "end_time" to "", "sort_id" to 0
                ))
            }
            obj("house_user_bind_id" to b.i("bind_id"), "status" to status)
        },
        "api/feedback/uploadFeedBack" to {
            add("feedbacks", obj("uid" to uid, "type" to int("type"), "content" to str("content"), "pics" to list("pics[]"), "create_time" to now()))
            null
        },
        "api/index/getLayoutList" to { inVillage("layouts", villageId()) },
        "api/index/buildList" to {
            val layout = int("layout_id")
            val parent = int("parent_id")
            inVillage("layouts", villageId()).firstOrNull { it.i("layout_id") == layout } ?: fail(400, "房屋类型不存在")
            all("builds").filter { it.i("layout_id") == layout && it.i("parent_id") == parent }
                .map { obj("is_build" to 1, "layout_build_id" to it.i("layout_build_id"), "vacancy_id" to 0, "code_name" to it.s("code_name")) } +
                all("rooms").filter { it.i("layout_id") == layout && it.i("parent_id") == parent }
                    .map { obj("is_build" to 0, "layout_build_id" to 0, "vacancy_id" to it.i("vacancy_id"), "code_name" to it.s("room_num")) }
        },
        "api/index/getVacancyInfo" to {
            val r = room(int("vacancy_id"))
            val host = owner(r.i("vacancy_id"))
            village(r.i("village_id")).pick("village_id", "village_name", "village_address", "province_name", "city_name", "area_name").apply {
                add("vacancy_address", obj("room_num" to r.s("room_num"), "vacancy_address" to address(r)))
                listOf("layout_id", "parent_id").forEach { addProperty(it, r.i(it)) }
                addProperty("vacancy_code", r.s("vacancy_code"))
                add("getFamilyBindType", GSON.toJsonTree(RELATIVES))
                add("getUserBindType", GSON.toJsonTree(TYPES))
                addProperty("isHasOwner", if (host == null) 0 else 1)
                add("vacancyOwnerInfo", host?.let { obj("name" to it.s("name"), "phone" to it.s("phone"), "status" to 1, "type" to 0) } ?: JsonObject())
            }
        },
        "api/payorder/payList" to {
            costsByHouse(this, 0).map { (b, costs) ->
                house(b).apply {
                    add("pay_list", GSON.toJsonTree(costs.groupBy { it.s("type") }.map { (type, list) ->
                        obj("type" to type, "type_zh" to (FEES[type] ?: type), "money" to money(list.sumOf { payMoney(it) }),
                            "create_time" to list.maxOf { it.s("create_time") }, "cost_ids" to list.map { it.i("cost_id") })
                    }))
                }
            }
        },
        "api/payorder/getPayList" to {
            costsByHouse(this, 1).map { (b, costs) ->
                house(b).apply {
                    add("pay_list", GSON.toJsonTree(costs.groupBy { it.s("type") }.map { (type, list) ->
                        obj("name" to type, "name_zh" to (FEES[type] ?: type), "total_money" to money(list.sumOf { payMoney(it) }),
                            "total_num" to list.size.toString(), "pay_time" to list.maxOf { it.s("pay_time") })
                    }))
                }
            }
        },
        "api/payorder/vacancyPayList" to { roomCosts(this, 0) },
        "api/payorder/vacancyPayedList" to { roomCosts(this, 1) },
        "api/payorder/getDetailPay" to {
            val c = one("costs", "cost_id", int("cost_id"))
            val b = binds(uid, 1).firstOrNull { it.i("vacancy_id") == c?.i("vacancy_id") } ?: fail(400, "费用不存在")
            cost(c!!).apply {
                addProperty("vacancy_address", house(b).s("vacancy_address"))
                addProperty("village_id", villageOf(b))
                addProperty("is_default", 0)
            }
        },
        "api/payorder/createOrder" to {
            val b = myBind(this, int("bind_id"))
            if (b.i("vacancy_id") != int("vacancy_id")) fail(400, "房屋与绑定信息不符")
            val ids = list("cost_ids[]").map { it.toIntOrNull() ?: fail(400, "参数cost_ids有误") }.distinct().ifEmpty { fail(400, "缺少参数cost_ids") }
            val costs = ids.map { id ->
                all("costs").firstOrNull { it.i("cost_id") == id && it.i("vacancy_id") == b.i("vacancy_id") && it.i("is_pay") == 0 } ?: fail(400, "费用不存在或已缴纳")
            }
            val total = costs.sumOf { payMoney(it) }
            if (abs(total - num("total_money")) > 0.005) fail(400, "订单金额有误")
            val id = nextId("orders", "order_id")
            val number = "CO" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + "%04d".format(id)
            add("orders", obj(
                "order_id" to id, "order_num" to number, "uid" to uid, "bind_id" to b.i("bind_id"), "vacancy_id" to b.i("vacancy_id"),
                "cost_ids" to ids, "total_money" to money(total), "is_pay" to 0
            ))
            obj("order_id" to id, "order_num" to number)
        },
        "api/payorder/createPaySign" to {
            val o = one("orders", "order_id", int("order_id"))?.takeIf { it.i("uid") == uid } ?: fail(400, "订单不存在")
            if (o.i("vacancy_id") != int("vacancy_id") || abs(o.d("total_money") - num("total_money")) > 0.005) fail(400, "订单信息不符")
            val time = now().toString()
            val nonce = UUID.randomUUID().toString().replace("-", "")
            // The weixin map uses the field names and the sorted, MD5-signed form of WeChat Pay's
            // app payment, but its appid and partnerid are fixed and its prepayid is built here
            // from the time and order number; in WeChat Pay the prepayid comes from WeChat's own
            // order call. The Alipay string gets the same MD5 sign from a fixed key and carries no
            // sign_type, whereas order strings for Alipay's app pay are signed with the merchant's
            // RSA key and name that sign type.
            when (str("pay_type")) {
                "weixin" -> signed(sortedMapOf(
                    "appid" to "wx0000standin", "partnerid" to "1900000000", "prepayid" to "wx$time${o.s("order_num")}",
                    "package" to "Sign=WXPay", "noncestr" to nonce, "timestamp" to time
                ))
                "alipay" -> signed(sortedMapOf(
                    "app_id" to "2021000000000000", "method" to "alipay.trade.app.pay", "charset" to "utf-8", "timestamp" to time,
                    "biz_content" to GSON.toJson(mapOf("out_trade_no" to o.s("order_num"), "total_amount" to o.s("total_money"), "subject" to "物业缴费"))
                )).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
                else -> fail(400, "不支持的支付方式")
            }
        },
        "appapi.php?a=my_device" to {
            val mine = user?.let { binds(it.i("uid"), 1).map { b -> villageOf(b).toString() } }
            obj("list" to all("doors").filter { mine == null || it.s("village_id") in mine })
        },
        "appapi.php?a=opendoor_remote" to {
            val mine = user?.let { binds(it.i("uid"), 1).map { b -> villageOf(b).toString() } }
            all("doors").firstOrNull { it.s("device_id") == str("device_id") && (mine == null || it.s("village_id") in mine) }
                ?.let { obj("device_id" to it.s("device_id")) } ?: fail(1001, "设备不存在")
        }
    )
}
