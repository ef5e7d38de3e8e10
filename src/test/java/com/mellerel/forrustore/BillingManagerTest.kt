/*
 * Checks what BillingManager logs for each store call; Robolectric's ShadowLog collects the
 * android.util.Log output that the assertions read. The store client's static paid flag decides
 * each answer. When it is off, availability logs an exception and authorization logs UNAUTHORIZED.
 * When it is on, purchases succeed and are kept by purchase id for the later lookups and
 * confirmations. tearDown turns the flag off again so that it cannot leak into the next test.
 */
package com.mellerel.forrustore

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ru.rustore.sdk.pay.RuStorePayClient
import ru.rustore.sdk.pay.model.DeveloperPayload
import ru.rustore.sdk.pay.model.PreferredPurchaseType
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.ProductPurchaseResult

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    /**
     * Passes when each given line equals the whole message of some logged entry, in any order and
     * under any tag; a missing line becomes the assertion's failure message.
     */
    private fun assertLogged(vararg lines: String) = lines.forEach { line -> assertTrue(line, ShadowLog.getLogs().any { it.msg == line }) }

    @After
    fun tearDown() {
        RuStorePayClient.paid = false
    }

    @Test
    fun availabilityAndAuthorizationAreLoggedOffAndOn() {
        BillingManager.checkPurchasesAvailability()
        BillingManager.getAuthorizationStatus(RuntimeEnvironment.getApplication())
        assertLogged("java.lang.IllegalStateException: payments are off in the store stand-in", "getAuthorizationStatus: UNAUTHORIZED")

        RuStorePayClient.paid = true
        BillingManager.checkPurchasesAvailability()
        BillingManager.getAuthorizationStatus(RuntimeEnvironment.getApplication())
        assertLogged("checkPurchasesAvailability: true", "getAuthorizationStatus: AUTHORIZED")
    }

    @Test
    fun purchaseCallsLogAPaidPurchase() {
        RuStorePayClient.paid = true
        // Task runs the success listener inside addOnSuccessListener, so result is set before it
        // is read below; had the purchase failed, reading the lateinit would throw.
        lateinit var result: ProductPurchaseResult
        RuStorePayClient.instance.purchaseInteractor.purchase(
            ProductPurchaseParams(ProductId("gems_100"), null, null, DeveloperPayload("order-1"), null, null),
            PreferredPurchaseType.ONE_STEP
        ).addOnSuccessListener { result = it }
        val purchaseId = result.purchaseId.value

        BillingManager.queryPurchases()
        assertLogged(purchaseId, result.invoiceId.value)
        // Clearing here means the purchase id and invoice id checked next must come from
        // getPurchaseInfo's own log, not from queryPurchases above.
        ShadowLog.clear()
        BillingManager.getPurchaseInfo(purchaseId)
        assertLogged(purchaseId, result.invoiceId.value, "ONE_STEP", "true")
        BillingManager.getProducts(listOf("gems_100", "gems_600"))
        assertLogged("getProducts: gems_100", "getProducts: gems_600")
        BillingManager.confirmPurchase(purchaseId)
        assertLogged("confirmPurchase: $purchaseId confirmed")
    }

    @Test
    fun unknownPurchaseIdIsLoggedAsFailure() {
        BillingManager.getPurchaseInfo("no-such-purchase")
        BillingManager.confirmPurchase("no-such-purchase")
        assertLogged(
            "getPurchaseInfo failed unknown purchase no-such-purchase",
            "confirmPurchase failed unknown purchase no-such-purchase"
        )
    }
}
