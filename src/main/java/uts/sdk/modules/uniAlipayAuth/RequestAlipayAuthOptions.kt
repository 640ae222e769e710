/*
 * Holds the typed input to requestAlipayAuth. An empty authInfo fails at once, and each callback
 * is optional because it is invoked through a safe call, so a null one is skipped.
 */
package uts.sdk.modules.uniAlipayAuth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class RequestAlipayAuthOptions (
    /**
     * 支付宝授权串 authInfo
     */
    @JsonNotNull
    var authInfo: String,
    var scheme: String? = null,
    var success: ((result: RequestAlipayAuthSuccessResult) -> Unit)? = null,
    var fail: ((result: RequestAlipayAuthFailResult) -> Unit)? = null,
    var complete: ((result: RequestAlipayAuthCompleteResult) -> Unit)? = null,
) : UTSObject()
