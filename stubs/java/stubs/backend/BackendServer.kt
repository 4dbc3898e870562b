// Stand-in for the commerce backend, which can't be had here: baskets, banners, recommendations and addresses over HTTP.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.math.floor
import kotlin.math.roundToLong

/**
 * Keeps its state in memory, seeded from the classpath resource `backend/seed.json`. Every answer is JSON;
 * an unknown basket, item, product, banner, index or customer answers 404, a bad request 400, each with
 * `{"error": "..."}`.
 */
class BackendServer private constructor(private val server: HttpServer) {
    private val gson = Gson()
    private val seed: Seed = BackendServer::class.java.getResourceAsStream("/backend/seed.json")!!
        .reader().use { gson.fromJson(it, Seed::class.java) }
    private val products = seed.products.associateBy { it.id }
    private val baskets = HashMap<String, Basket>()
    private var lastId = 0

    val port: Int get() = server.address.port

    fun stop() = server.stop(0)

    private class Seed(
        val currency: String,
        val freeShippingThreshold: Double,
        val shippingPrice: Double,
        val vatRate: Double,
        val vatTitle: String,
        val loyaltyNextLevelPoints: Double,
        val orderPromotions: List<Promotion>?,
        val coupons: List<Coupon>,
        val products: List<Product>,
        val banners: List<JsonObject>,
        val plpIndexes: Map<String, List<String>>,
        val customers: Map<String, List<JsonObject>>
    )

    /** A catalog product; [listPrice] is its price before markdown, [sample] and [bonus] are free/reward lines. */
    private class Product(
        val id: String, val name: String, val brand: String, val category: String, val price: Double,
        val listPrice: Double?, val currency: String, val engravable: Boolean, val imageUrl: String,
        val sample: Boolean, val bonus: Boolean
    )

    /** An order promotion: [percentage] off the subtotal from [minSubTotal] on. */
    private class Promotion(val text: String, val minSubTotal: Double, val percentage: Int)

    /** A promo code: [percentage] off the subtotal while it is [valid]. */
    private class Coupon(val code: String, val percentage: Int, val valid: Boolean)

    private class Item(val id: String, val product: Product, var quantity: Int, var engravings: JsonArray)

    private class Basket(val id: String, val items: MutableList<Item> = mutableListOf(), val coupons: MutableSet<Coupon> = linkedSetOf())

    private class Fault(val status: Int, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val body = exchange.requestBody.reader().readText()
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (status, answer) = try {
            route(exchange.requestMethod, path, body, query)
        } catch (e: Fault) {
            e.status to mapOf("error" to e.message)
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: List<String>, body: String, query: Map<String, String>): Pair<Int, Any?> {
        val route = "$method ${path[0]}/${path.size}"
        return when (route) {
            "POST baskets/1" -> Basket("bk${++lastId}").let { baskets[it.id] = it; 201 to basketJson(it) }
            "GET baskets/2" -> 200 to basketJson(basket(path[1]))
            "POST baskets/3" -> basket(path[1]).let { b ->
                val request = gson.fromJson(body, JsonObject::class.java)
                if (path[2] == "coupons") addCoupon(b, request) else addItem(b, request)
                200 to basketJson(b)
            }
            "PATCH baskets/4" -> basket(path[1]).let { b ->
                patchItem(item(b, path[3]), gson.fromJson(body, JsonObject::class.java))
                200 to basketJson(b)
            }
            "DELETE baskets/4" -> basket(path[1]).let { b -> b.items.remove(item(b, path[3])); 200 to basketJson(b) }
            "GET banners/2" -> 200 to (seed.banners.firstOrNull { it["id"].asString == path[1] } ?: throw Fault(404, "Unknown banner ${path[1]}"))
            "GET banner-indexes/2" -> {
                val ids = seed.plpIndexes[path[1]] ?: throw Fault(404, "Unknown banner index ${path[1]}")
                200 to mapOf("hits" to listOf(mapOf("sourceItem" to mapOf("banners" to mapOf("brand" to ids)))))
            }
            "POST recommendations/1" -> 200 to mapOf("products" to seed.products.filter {
                !it.sample && !it.bonus && query["brand"].let { b -> b == null || b == it.brand } &&
                    query["category"].let { c -> c == null || c == it.category }
            })
            "GET customers/3" -> {
                val addresses = seed.customers[path[1]]?.takeIf { path[2] == "addresses" }
                    ?: throw Fault(404, "Unknown customer ${path[1]}")
                val contact = addresses.firstOrNull { it["contact"]?.asBoolean == true } ?: addresses.firstOrNull()
                200 to mapOf("contactAddress" to contact, "addresses" to addresses)
            }
            else -> throw Fault(404, "No route $method /${path.joinToString("/")}")
        }
    }

    private fun basket(id: String) = baskets[id] ?: throw Fault(404, "Unknown basket $id")

    private fun item(basket: Basket, id: String) = basket.items.firstOrNull { it.id == id } ?: throw Fault(404, "Unknown item $id")

    /** Adds the product, to its line if the basket has one; an engraving goes on that line. */
    private fun addItem(basket: Basket, request: JsonObject): Basket {
        val productId = request["product_id"]?.asString
        val product = products[productId] ?: throw Fault(404, "Unknown product $productId")
        val quantity = request["quantity"]?.asInt ?: 1
        if (quantity < 1) throw Fault(400, "Quantity must be at least 1")
        val engraving = request["engraving"]?.takeIf { it.isJsonObject }
        if (engraving != null && !product.engravable) throw Fault(400, "Product ${product.id} cannot be engraved")
        val item = basket.items.firstOrNull { it.product.id == product.id }
            ?: Item("it${++lastId}", product, 0, JsonArray()).also { basket.items.add(it) }
        item.quantity += quantity
        engraving?.let { item.engravings.add(it) }
        return basket
    }

    /** Adds the known promo code, valid or not, to the basket's codes. */
    private fun addCoupon(basket: Basket, request: JsonObject) {
        val code = request["code"]?.asString
        basket.coupons.add(seed.coupons.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: throw Fault(404, "Unknown promo code $code"))
    }

    /** Sets the line's quantity and/or replaces its engravings. */
    private fun patchItem(item: Item, patch: JsonObject) {
        patch["quantity"]?.asInt?.let {
            if (it < 1) throw Fault(400, "Quantity must be at least 1")
            item.quantity = it
        }
        patch["c_engravings"]?.asJsonArray?.let {
            if (it.size() > 0 && !item.product.engravable) throw Fault(400, "Product ${item.product.id} cannot be engraved")
            item.engravings = it
        }
    }

    private fun basketJson(basket: Basket): Map<String, Any?> {
        val subTotal = basket.items.sumOf { it.product.price * it.quantity }
        val shipping = if (basket.items.isEmpty() || subTotal >= seed.freeShippingThreshold) 0.0 else seed.shippingPrice
        val discounts = seed.orderPromotions.orEmpty().filter { subTotal >= it.minSubTotal }.map { it.text to it.percentage } +
            basket.coupons.filter { it.valid }.map { "Promo code ${it.code}" to it.percentage }
        val adjustments = discounts.map { (text, percentage) ->
            mapOf("item_text" to text, "price" to -cents(subTotal * percentage / 100), "applied_discount" to mapOf("percentage" to percentage))
        }
        val total = subTotal + shipping + adjustments.sumOf { it["price"] as Double }
        val economy = basket.items.sumOf { ((it.product.listPrice ?: it.product.price) - it.product.price).coerceAtLeast(0.0) * it.quantity }
        val points = floor(subTotal)
        return mapOf(
            "basket_id" to basket.id,
            "currency" to seed.currency,
            "product_items" to basket.items.map { itemJson(it) },
            "product_sub_total" to cents(subTotal),
            "shipping_total" to cents(shipping),
            "order_total" to cents(total),
            "c_economy" to cents(economy),
            "c_freeDeliveryAmount" to seed.freeShippingThreshold,
            "c_VATTitle" to seed.vatTitle,
            "c_VATValue" to cents(total * seed.vatRate / (1 + seed.vatRate)),
            "c_loyaltyInfo" to mapOf(
                "cLoyaltyPointToGain" to points,
                "cNextLevelRemainingPoints" to (seed.loyaltyNextLevelPoints - points).coerceAtLeast(0.0)
            ),
            "coupon_items" to basket.coupons.map { mapOf("code" to it.code, "status_code" to if (it.valid) "applied" else "expired", "valid" to it.valid) },
            "order_price_adjustments" to adjustments
        )
    }

    private fun itemJson(item: Item): Map<String, Any?> = item.product.let {
        mapOf(
            "item_id" to item.id, "product_id" to it.id, "product_name" to it.name, "brand" to it.brand,
            "category" to it.category, "image_url" to it.imageUrl, "quantity" to item.quantity,
            "base_price" to it.price, "price" to cents(it.price * item.quantity), "c_engravings" to item.engravings,
            "c_isSample" to it.sample, "c_isBonus" to it.bonus
        )
    }

    private fun cents(amount: Double) = (amount * 100).roundToLong() / 100.0

    companion object {
        /** Starts the server on [port] (0: any free port). */
        @JvmStatic
        fun start(port: Int): BackendServer {
            val server = BackendServer(HttpServer.create(InetSocketAddress(port), 0))
            server.server.createContext("/") { server.handle(it) }
            server.server.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println("Backend stand-in listening on port ${start(args.firstOrNull()?.toInt() ?: 8080).port}")
        }
    }
}
