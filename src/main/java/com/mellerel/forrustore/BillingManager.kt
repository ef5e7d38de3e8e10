/*
 * Wraps the RuStore pay client. Each public method starts one asynchronous RuStore request and
 * reacts only in its success and failure listeners, mostly by logging. Four interactors are
 * fetched lazily from RuStorePayClient.instance and shared by all calls. Only the purchase path
 * has side effects: purchaseProduct reports the outcome through PlatformCallback and, on success,
 * hands the result to handleNormalPurchase, which builds a parameter map and queues it with
 * PayHandler.
 */
package com.mellerel.forrustore

import android.content.Context
import com.mellerel.bcore.platform.PlatformCallback
import com.mellerel.framework.data.SdkConfig
import com.mellerel.framework.util.DeviceUtil
import com.youzu.bcore.base.BCoreLog
import ru.rustore.sdk.pay.IntentInteractor
import ru.rustore.sdk.pay.ProductInteractor
import ru.rustore.sdk.pay.PurchaseInteractor
import ru.rustore.sdk.pay.RuStorePayClient
import ru.rustore.sdk.pay.UserInteractor
import ru.rustore.sdk.pay.model.DeveloperPayload
import ru.rustore.sdk.pay.model.PreferredPurchaseType
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.ProductPurchaseResult
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.pay.model.UserAuthorizationStatus

object BillingManager {
    @JvmStatic
    val userInteractor: UserInteractor by lazy { RuStorePayClient.instance.userInteractor }
    @JvmStatic
    val intentInteractor: IntentInteractor by lazy { RuStorePayClient.instance.intentInteractor }
    @JvmStatic
    val productInteractor: ProductInteractor by lazy { RuStorePayClient.instance.productInteractor }
    @JvmStatic
    val purchaseInteractor: PurchaseInteractor by lazy { RuStorePayClient.instance.purchaseInteractor }

    /**
     * Read once, when the object is first initialised, from the SDK configuration entry named by
     * Constants.JAR_NAME.
     */
    var mSDKConfigMap: Map<String, String> =
        SdkConfig.getInstance().getMapByName(Constants.JAR_NAME)
    /**
     * 获取认证状态
     */
     @JvmStatic
    fun getAuthorizationStatus(context: Context) {
        // Only AUTHORIZED and UNAUTHORIZED are logged, and any other status falls into the empty
        // else branch.
        userInteractor.getUserAuthorizationStatus()
            .addOnSuccessListener { result ->
                when (result) {
                    UserAuthorizationStatus.AUTHORIZED -> BCoreLog.i("getAuthorizationStatus: AUTHORIZED")
                    UserAuthorizationStatus.UNAUTHORIZED -> BCoreLog.i("getAuthorizationStatus: UNAUTHORIZED")
                    else -> {}
                }
            }
            .addOnFailureListener { throwable ->
                BCoreLog.e("getAuthorizationStatus: Failure")
            }
    }

    /**
     * **查询未确认的商品订单**：getPurchases()
     */
     @JvmStatic
    fun queryPurchases() {
        // Fetches the purchases RuStore holds for this user and logs each one, so an empty list
        // logs nothing.
        purchaseInteractor.getPurchases()
            .addOnSuccessListener { purchases ->  // purchases List<Purchase>
                for (purchase in purchases) {
                    logPurchase(purchase)
                }
            }
            .addOnFailureListener { throwable ->
            }

    }

    /**
     * Logs five purchase fields as separate unlabelled info lines, so a reader tells them apart
     * only by their order. It is shared by queryPurchases and getPurchaseInfo.
     */
    private fun logPurchase(purchase: Purchase) {
        BCoreLog.i("${purchase.purchaseId.value}")
        BCoreLog.i("${purchase.orderId}")
        BCoreLog.i("${purchase.invoiceId.value}")
        BCoreLog.i("${purchase.purchaseType.name}")
        BCoreLog.i("${purchase.sandbox}")
    }

    /**
     * **完成商品购买，**进行购买：purchase()
     */
    @JvmStatic
    fun purchaseProduct(
        context: android.app.Activity,
        amount: String,
        productName: String,
        productId: String,
        superOrderId: String
    ) {
        val pid = ProductId(productId)
        // The game's order id travels as the developer payload, which ties the store purchase back
        // to superOrderId.
        val dp = DeveloperPayload(superOrderId)

        // Only the product id and the payload are set, and the other four positional arguments are
        // null.
        val purchaseParams = ProductPurchaseParams(
            pid,
            null,
            null,
            dp,
            null,
            null,
        )
        RuStorePayClient.instance.purchaseInteractor
            .purchase(purchaseParams, PreferredPurchaseType.ONE_STEP)
            .addOnSuccessListener { result -> // result ProductPurchaseResult
                BCoreLog.i("purchase finished:$result")
                // The platform hears of success before the order is queued, so code 1 means the
                // store payment finished, not that the item was delivered.
                PlatformCallback.getInstance().payResult("pay finished", 1)
                handleNormalPurchase(context, amount, productName, superOrderId, result)
            }
            .addOnFailureListener { throwable -> // обрабатываем ошибку
                var msg = "msg:" + throwable.message + "，cause:" + throwable.cause

                // Every failure, a cancel included, reaches the platform as code -10204 with the
                // message and cause joined. The type checks below change only the log text.
                PlatformCallback.getInstance().payResult(msg, -10204)
                if (throwable is RuStorePaymentException.ProductPurchaseException) {
                    BCoreLog.i("purchase failed,msg=${throwable.message}, cause=${throwable.cause}")
                } else if (throwable is RuStorePaymentException.ProductPurchaseCancelled) {
                    BCoreLog.i("purchase cancelled:")
                } else {
                    BCoreLog.i("purchase failed,msg=${throwable.message}, cause=$${throwable.cause}")
                }

            }

    }

    private fun handleNormalPurchase(
        context: android.app.Activity,
        amount: String,
        productName: String,
        superOrderId: String,
        purchaseResult: ProductPurchaseResult
    ) {
        // The map combines the device id, the caller's amount and product name, the order id and
        // the store result, and PayHandler stores it keyed by superOrderId.
        var map: Map<String, String> =
            PluginBase.setParam(
                DeviceUtil.getDeviceID(context),
                amount,
                productName,
                superOrderId,
                purchaseResult
            );
        // 将订单信息添加到待发货数组中
        PayHandler.getInstance().addPurchase(superOrderId, map)
        // addPurchase runs before sendMessage, so the entry for superOrderId is already stored
        // when the message is sent.
        PayHandler.getInstance().sendMessage()
    }

    /**
     * **准备环境，**检查支付是否可用：checkPurchasesAvailability()
     */
    @JvmStatic
    fun checkPurchasesAvailability() {

        // Available is logged as a plain true and Unavailable logs its cause. Both use the error
        // log level.
        purchaseInteractor.getPurchaseAvailability()
            .addOnSuccessListener { result -> // result PurchaseAvailabilityResult
                if (result is PurchaseAvailabilityResult.Available) {
                    BCoreLog.e("checkPurchasesAvailability: true")
                } else if (result is PurchaseAvailabilityResult.Unavailable) {
                    BCoreLog.e("${result.cause}")
                }


            }
            .addOnFailureListener { throwable ->
                BCoreLog.e("checkPurchasesAvailability failed ${throwable.message}, ${throwable.cause}")
            }

    }

    /**
     * **获取商品交易信息**：getPurchaseInfo()
     */
    @JvmStatic
    fun getPurchaseInfo(purchaseId: String) {
        // Looks up one purchase by its RuStore purchase id and logs it through logPurchase.
        purchaseInteractor.getPurchase(PurchaseId(purchaseId))
            .addOnSuccessListener { purchase ->
                logPurchase(purchase)
            }
            .addOnFailureListener { throwable ->
                BCoreLog.e("getPurchaseInfo failed ${throwable.message}")
            }
    }

    /**
     * **获取商品列表**：getProducts()
     */
    @JvmStatic
    fun getProducts(productIds: List<String>) {
        // Each string is wrapped as a ProductId, and only the ids of the returned products are
        // logged, so a requested id absent from the log was not returned.
        productInteractor.getProducts(productIds.map { ProductId(it) })
            .addOnSuccessListener { products ->
                for (product in products) {
                    BCoreLog.i("getProducts: ${product.productId.value}")
                }
            }
            .addOnFailureListener { throwable ->
                BCoreLog.e("getProducts failed ${throwable.message}")
            }
    }

    /**
     * Confirms a purchase by its RuStore purchase id. Both outcomes are only logged, and nothing
     * reaches PlatformCallback or PayHandler.
     */
    @JvmStatic
    fun confirmPurchase(purchaseId: String) {
        purchaseInteractor.confirmPurchase(PurchaseId(purchaseId))
            .addOnSuccessListener {
                BCoreLog.i("confirmPurchase: $purchaseId confirmed")
            }
            .addOnFailureListener { throwable ->
                BCoreLog.e("confirmPurchase failed ${throwable.message}")
            }
    }


}
