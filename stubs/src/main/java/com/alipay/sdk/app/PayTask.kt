// Stand-in for the Alipay SDK, a payment service that cannot be had here: it makes no payment and
// answers unpaid. Only a test's own call may set resultStatus to "9000" (paid).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(@Suppress("UNUSED_PARAMETER") activity: Activity) {

    /**
     * Answers with the current [resultStatus]; no order is paid here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf(
            "resultStatus" to resultStatus,
            "result" to "",
            "memo" to "no payment service here"
        )

    companion object {

        /**
         * "6001" (not paid) unless a test sets it.
         */
        @Volatile
        var resultStatus = "6001"
    }
}
