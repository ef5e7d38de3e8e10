// Stand-in for the store's pay SDK, a billing service that cannot be had here. It answers unpaid:
// RuStorePayClient.paid is off by default, and only a test's own call turns it on.
package ru.rustore.sdk.pay

import ru.rustore.sdk.pay.model.*
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class RuStorePayClient private constructor() {
    val userInteractor = UserInteractor()
    val intentInteractor = IntentInteractor()
    val productInteractor = ProductInteractor()
    val purchaseInteractor = PurchaseInteractor()

    companion object {
        val instance = RuStorePayClient()

        // This switch belongs to this stub only; the store's SDK has no such flag and gets
        // availability and authorization from the store.
        @JvmStatic
        @Volatile
        var paid = false
    }
}

/** An answer that is already known: each listener runs at once, if its outcome is the one. */
class Task<T> private constructor(private val result: T?, private val error: Throwable?) {
    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        if (error == null) listener(result as T)
        return this
    }

    fun addOnFailureListener(listener: (Throwable) -> Unit): Task<T> {
        if (error != null) listener(error)
        return this
    }

    companion object {
        fun <T> success(result: T) = Task(result, null)
        fun <T> failure(error: Throwable) = Task<T>(null, error)
    }
}

class UserInteractor {
    fun getUserAuthorizationStatus(): Task<UserAuthorizationStatus> = Task.success(
        if (RuStorePayClient.paid) UserAuthorizationStatus.AUTHORIZED else UserAuthorizationStatus.UNAUTHORIZED
    )
}

class IntentInteractor

class ProductInteractor {
    fun getProducts(productIds: List<ProductId>): Task<List<Product>> = Task.success(productIds.map { Product(it) })
}

class PurchaseInteractor {
    private val purchases = ConcurrentHashMap<String, Purchase>()

    fun getPurchaseAvailability(): Task<PurchaseAvailabilityResult> = Task.success(
        if (RuStorePayClient.paid) PurchaseAvailabilityResult.Available
        else PurchaseAvailabilityResult.Unavailable(IllegalStateException("payments are off in the store stand-in"))
    )

    /**
     * Succeeds at once with a sandbox purchase and never opens the payment screen that the store's
     * SDK shows.
     */
    fun purchase(params: ProductPurchaseParams, type: PreferredPurchaseType): Task<ProductPurchaseResult> {
        if (!RuStorePayClient.paid) {
            return Task.failure(RuStorePaymentException.ProductPurchaseException("payments are off in the store stand-in"))
        }
        val purchase = Purchase(
            PurchaseId(UUID.randomUUID().toString()), params.orderId, InvoiceId(UUID.randomUUID().toString()),
            type, true, params.productId, params.developerPayload
        )
        purchases[purchase.purchaseId.value] = purchase
        return Task.success(ProductPurchaseResult(purchase.purchaseId, purchase.productId, purchase.invoiceId, purchase.sandbox))
    }

    fun getPurchases(): Task<List<Purchase>> = Task.success(purchases.values.toList())

    fun getPurchase(purchaseId: PurchaseId): Task<Purchase> =
        purchases[purchaseId.value]?.let { Task.success(it) } ?: Task.failure(unknown(purchaseId))

    fun confirmPurchase(purchaseId: PurchaseId): Task<Unit> =
        if (purchases.containsKey(purchaseId.value)) Task.success(Unit) else Task.failure(unknown(purchaseId))

    private fun unknown(purchaseId: PurchaseId) = RuStorePaymentException("unknown purchase ${purchaseId.value}")
}
