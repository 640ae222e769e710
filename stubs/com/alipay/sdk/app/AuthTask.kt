// Stand-in for Alipay's sign-in service (the Alipay app and its servers, which can't be reached
// here): it answers authV2 from its input alone, with no network.
package com.alipay.sdk.app

import android.app.Activity
import java.util.UUID

class AuthTask(private val activity: Activity) {
    fun authV2(authInfo: String, isShowLoading: Boolean): Map<String, String> {
        if (activity.isFinishing) {
            return mapOf("resultStatus" to "6001", "memo" to "user left before approving", "result" to "")
        }
        val params = authInfo.split("&").associate { it.substringBefore("=") to it.substringAfter("=", "") }
        val appId = params["app_id"].orEmpty().trim('"')
        if (appId.isEmpty()) {
            return mapOf("resultStatus" to "4000", "memo" to "authInfo has no app_id", "result" to "")
        }
        val authCode = digest("auth:$authInfo")
        val openId = digest("open:$appId")
        return mapOf(
            "resultStatus" to "9000",
            "memo" to "",
            "result" to "success=true&result_code=200&app_id=\"$appId\"&auth_code=\"$authCode\"&alipay_open_id=\"$openId\"",
        )
    }

    private fun digest(text: String) = UUID.nameUUIDFromBytes(text.toByteArray()).toString().replace("-", "")
}
