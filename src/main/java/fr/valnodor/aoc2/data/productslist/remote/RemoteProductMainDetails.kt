package fr.valnodor.aoc2.data.productslist.remote

/** A catalog product as the backend sends it. A master product's orderable variant is [cDefaultVariantId]. */
class RemoteProductMainDetails(
    var id: String?,
    val name: String?,
    val brand: String?,
    val category: String?,
    val price: Double?,
    val currency: String?,
    val imageUrl: String?,
    val type: ProductType?,
    val cDefaultVariantId: String?
)

class ProductType(val master: Boolean?, val set: Boolean?)
