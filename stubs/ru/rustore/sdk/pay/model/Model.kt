// Stand-in for the store's pay SDK's model classes (see RuStorePayClient.kt).
package ru.rustore.sdk.pay.model

/**
 * Plain data holders: single-string identifier wrappers, enums, purchase request and result
 * records, a sealed availability outcome and a small payment exception hierarchy.
 */
data class ProductId(val value: String)
data class PurchaseId(val value: String)
data class InvoiceId(val value: String)
data class DeveloperPayload(val value: String)

enum class PreferredPurchaseType { ONE_STEP }
enum class UserAuthorizationStatus { AUTHORIZED, UNAUTHORIZED }

data class ProductPurchaseParams(
    val productId: ProductId,
    val quantity: Int?,
    val orderId: String?,
    val developerPayload: DeveloperPayload?,
    val appUserId: String?,
    val appUserEmail: String?,
)

data class ProductPurchaseResult(val purchaseId: PurchaseId, val productId: ProductId, val invoiceId: InvoiceId, val sandbox: Boolean)

data class Purchase(
    val purchaseId: PurchaseId,
    val orderId: String?,
    val invoiceId: InvoiceId,
    val purchaseType: PreferredPurchaseType,
    val sandbox: Boolean,
    val productId: ProductId,
    val developerPayload: DeveloperPayload?,
)

data class Product(val productId: ProductId)

sealed class PurchaseAvailabilityResult {
    object Available : PurchaseAvailabilityResult()
    data class Unavailable(val cause: Throwable) : PurchaseAvailabilityResult()
}

open class RuStorePaymentException(message: String) : RuntimeException(message) {
    class ProductPurchaseException(message: String) : RuStorePaymentException(message)
    class ProductPurchaseCancelled : RuStorePaymentException("purchase cancelled")
}
