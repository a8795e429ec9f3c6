// A stand-in for the app's API server (AppConstant.BASE_URL, paths in retrofit/Api.kt) and its IP
// lookup (Api.getIp), neither of which can be reached from this machine. It keeps users, sessions,
// favourites, FCM tokens and messages in memory and answers servers, notifications, products and
// this machine's place from data.json beside this file. Every user gets the free product; only a
// test's own call to setProduct changes that. Point the app at it with -Dvpn.api.url=<url>.
// Start: java -cp "target/classes:$(cat target/android/classpath.txt)" apistandin.ApiStandIn [port]
package apistandin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.valtavo.fastestvpnservice.constants.AppConstant
import com.valtavo.fastestvpnservice.constants.AppEnum
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

class ApiStandIn {
    private class Place(val country: String, val countryCode: String, val city: String?, val lat: Double, val lon: Double)
    private class DataServer(
        val id: Int, val group: String, val country: String, val iso: String, val server_name: String,
        val name: String, val ip: String, val lt: Double, val lg: Double, val country_sort: Int,
        val connection_count: Int, val enable: Int, val premium: Boolean, val protocols: List<String>
    )
    private class DataNotification(val id: String, val title: String, val html: String)
    private class DataProduct(val identifier: String?, val productName: String, val status: String, val price: String?)
    private class Data(
        val place: Place, val available_protocols: List<String>, val enabled_protocols: List<String>,
        val groups: List<String>, val servers: List<DataServer>, val notifications: List<DataNotification>,
        val free_product: DataProduct, val products: List<DataProduct>
    )

    private class User(val email: String, val name: String, var salt: ByteArray, var hash: ByteArray, val wgIp: String, val wgKey: String) {
        var product: DataProduct? = null // null: the free product
        val favourites = mutableSetOf<Int>()
        var fcmToken: String? = null
    }

    private val gson = Gson()
    private val random = SecureRandom()
    private val data: Data = gson.fromJson(readData(), Data::class.java)
    private val users = HashMap<String, User>()
    private val sessions = HashMap<String, String>() // token -> email key
    private val messages = ArrayList<Pair<String, String>>()
    private var nextWgHost = 2
    private var server: HttpServer? = null
    private val apiPath = URI(AppConstant.BASE_URL).path // "/v2/"

    val port: Int get() = server?.address?.port ?: error("not started")
    val url: String get() = "http://127.0.0.1:$port/"

    fun start(port: Int = 0): ApiStandIn {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    /** For tests only: gives one user a product of the data file (or AppEnum.FREE's key back). */
    @Synchronized
    fun setProduct(email: String, identifier: String) {
        val u = users[email.lowercase()] ?: throw IllegalArgumentException("no user $email")
        u.product = if (identifier == AppEnum.FREE.key) null
        else data.products.firstOrNull { it.identifier == identifier } ?: throw IllegalArgumentException("no product $identifier")
    }

    @Synchronized fun fcmToken(email: String): String? = users[email.lowercase()]?.fcmToken
    @Synchronized fun messages(email: String): List<String> = messages.filter { it.first == email.lowercase() }.map { it.second }
    @Synchronized fun hasUser(email: String): Boolean = users.containsKey(email.lowercase())

    /** data.json beside this file, read from the project root. */
    private fun readData(): String = File("stubs/apistandin/data.json").readText()

    private fun handle(ex: HttpExchange) {
        val status: Int
        val body: String
        try {
            val answer = synchronized(this) { answer(ex) }
            status = if (answer == null) 404 else 200
            body = gson.toJson(answer ?: refuse("Not found."))
        } catch (e: Exception) {
            val bytes = gson.toJson(refuse("Server error: $e")).toByteArray()
            ex.sendResponseHeaders(500, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
            return
        }
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun answer(ex: HttpExchange): Any? {
        val path = ex.requestURI.path
        if (path == "/json") return place()
        if (!path.startsWith(apiPath)) return null
        val f = form(ex.requestBody.readBytes().toString(Charsets.UTF_8)) + form(ex.requestURI.rawQuery ?: "")
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val endpoint = path.removePrefix(apiPath).trimEnd('/')
        when (endpoint) {
            "signup" -> return signup(f)
            "authenticate" -> return authenticate(f)
            "validate" -> return validate(f)
            "forgot-password" -> return forgotPassword(f)
        }
        val u = token?.let { sessions[it] }?.let { users[it] }
        if (endpoint !in listOf("logout", "me/delete", "update-password", "servers", "favourites", "notifications", "products", "email-us", "fcm")) return null
        if (u == null) return refuse("Unauthenticated.") + ("error" to 1)
        return when (endpoint) {
            "logout" -> { sessions.remove(token); ok("Logged out successfully.") }
            "me/delete" -> {
                users.remove(u.email.lowercase())
                sessions.values.removeAll { it == u.email.lowercase() }
                ok("Account deleted successfully.")
            }
            "update-password" -> updatePassword(u, f)
            "servers" -> serversAnswer(u)
            "favourites" -> favourite(u, f["server_id"])
            "notifications" -> ok("Notifications", data.notifications)
            "products" -> ok("Products", data.products.map { product(it) + ("price" to it.price) })
            "email-us" -> {
                val message = f["message"].orEmpty().trim()
                if (message.isEmpty()) refuse("The message field is required.")
                else { messages.add(u.email.lowercase() to message); ok("Your message has been sent. We will get back to you soon.") }
            }
            else -> { // fcm
                val fcm = f["token"].orEmpty()
                if (fcm.isEmpty()) refuse("The token field is required.") else { u.fcmToken = fcm; ok("Token saved.") }
            }
        }
    }

    private fun signup(f: Map<String, String>): Map<String, Any?> {
        val email = f["email"].orEmpty().trim()
        val password = f["password"].orEmpty()
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) return refuse("The email must be a valid email address.")
        if (password.length < 3) return refuse("The password must be at least 3 characters.")
        if (users.containsKey(email.lowercase())) return refuse("The email has already been taken.")
        val salt = ByteArray(16).also { random.nextBytes(it) }
        val wgKey = Base64.getEncoder().encodeToString(ByteArray(32).also { random.nextBytes(it) })
        val u = User(email, f["name"]?.takeIf { it.isNotBlank() } ?: email, salt, hash(salt, password), "10.66.0.${nextWgHost++}/32", wgKey)
        users[email.lowercase()] = u
        return ok("Account created successfully.", mapOf("userinfo" to userinfo(u)))
    }

    private fun authenticate(f: Map<String, String>): Map<String, Any?> {
        val u = checkPassword(f) ?: return refuse("These credentials do not match our records.")
        val token = ByteArray(32).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        sessions[token] = u.email.lowercase()
        return ok("Login successful.", linkedMapOf(
            "userinfo" to userinfo(u), "wireguard" to wireguard(u), "product" to productOf(u),
            "enabled_protocols" to data.enabled_protocols, "available_protocols" to data.available_protocols,
            "servers" to serverGroups(u), "token" to token
        ))
    }

    private fun validate(f: Map<String, String>) =
        if (checkPassword(f) != null) ok("The password is correct.", emptyMap<String, Any>()) else refuse("The password is incorrect.")

    private fun forgotPassword(f: Map<String, String>): Map<String, Any?> {
        val email = f["email"].orEmpty().trim()
        if (email.isEmpty()) return refuse("The email field is required.")
        if (!users.containsKey(email.lowercase())) return refuse("We can't find a user with that email address.")
        return ok("We have emailed your password reset link.")
    }

    private fun updatePassword(u: User, f: Map<String, String>): Map<String, Any?> {
        val current = f["current_password"].orEmpty()
        val new = f["new_password"].orEmpty()
        if (!hash(u.salt, current).contentEquals(u.hash)) return refuse("The current password is incorrect.")
        if (new.length < 3) return refuse("The new password must be at least 3 characters.")
        if (new != f["confirm_password"]) return refuse("The new password and its confirmation do not match.")
        u.salt = ByteArray(16).also { random.nextBytes(it) }
        u.hash = hash(u.salt, new)
        return ok("Password updated successfully.")
    }

    private fun favourite(u: User, serverId: String?): Map<String, Any?> {
        val id = serverId?.toIntOrNull()
        if (id == null || data.servers.none { s -> s.protocols.any { entryId(s, it) == id } }) return refuse("Server not found.") + ("error" to 1)
        val added = u.favourites.add(id)
        if (!added) u.favourites.remove(id)
        return ok(if (added) "Added to favourites." else "Removed from favourites.") + ("error" to 0)
    }

    private fun serversAnswer(u: User) = ok("Servers", serverGroups(u)) + linkedMapOf(
        "wireguard" to wireguard(u), "product" to productOf(u),
        "available_protocols" to data.available_protocols, "enabled_protocols" to data.enabled_protocols
    )

    private fun serverGroups(u: User) = data.groups.map { g ->
        linkedMapOf("name" to g, "servers" to data.servers.filter { it.group == g }.flatMap { s -> s.protocols.map { entry(u, s, it) } })
    }

    /** One entry per server and protocol; premium servers are disabled for the free product. */
    private fun entry(u: User, s: DataServer, key: String) = linkedMapOf(
        "id" to entryId(s, key), "server_name" to s.server_name, "name" to s.name, "country" to s.country,
        "iso" to s.iso, "ip" to s.ip, "protocol" to key, "country_sort" to s.country_sort,
        "connection_count" to s.connection_count, "totalServers" to 1,
        "enable" to if (s.enable == 1 && (!s.premium || u.product != null)) 1 else 0,
        "isFavourited" to (entryId(s, key) in u.favourites), "lt" to s.lt, "lg" to s.lg
    )

    private fun entryId(s: DataServer, key: String) = s.id * 10 + data.available_protocols.indexOf(key) + 1

    private fun place() = linkedMapOf(
        "status" to "success", "country" to data.place.country, "countryCode" to data.place.countryCode,
        "city" to data.place.city, "lat" to data.place.lat, "lon" to data.place.lon, "query" to "127.0.0.1"
    )

    private fun productOf(u: User) = u.product?.let { product(it) }
        ?: product(data.free_product).plus("identifier" to AppEnum.FREE.key)

    private fun product(p: DataProduct) = linkedMapOf<String, Any?>("identifier" to p.identifier, "productName" to p.productName, "status" to p.status)
    private fun userinfo(u: User) = mapOf("email" to u.email, "name" to u.name)
    private fun wireguard(u: User) = mapOf("ip" to u.wgIp, "key" to u.wgKey)

    private fun checkPassword(f: Map<String, String>): User? {
        val u = users[f["email"].orEmpty().trim().lowercase()] ?: return null
        return u.takeIf { hash(it.salt, f["password"].orEmpty()).contentEquals(it.hash) }
    }

    private fun hash(salt: ByteArray, password: String): ByteArray =
        MessageDigest.getInstance("SHA-256").apply { update(salt) }.digest(password.toByteArray())

    private fun form(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        val kv = it.split('=', limit = 2)
        URLDecoder.decode(kv[0], Charsets.UTF_8) to URLDecoder.decode(kv.getOrElse(1) { "" }, Charsets.UTF_8)
    }

    private fun ok(message: String, data: Any? = null) = linkedMapOf("status" to true, "message" to message, "data" to data)
    private fun refuse(message: String) = linkedMapOf<String, Any?>("status" to false, "message" to message, "data" to null)

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val api = ApiStandIn().start(args.firstOrNull()?.toInt() ?: 8080)
            println("API stand-in listening at ${api.url} (run the app with -Dvpn.api.url=${api.url})")
        }
    }
}
