/*
 * Runs Alipay authorization on Android and reports the outcome through the caller's callbacks. It
 * first checks for a current activity and a non-empty authInfo, then calls the SDK's blocking
 * AuthTask.authV2 on a new thread and splits its result string on "&" to pull out the codes. On
 * each path, success or fail is invoked first and complete second. Early validation failures call
 * back on the calling thread, and all later outcomes call back on the background thread.
 * requestAlipayAuthByJs only repackages JSON-style options into the typed ones.
 */
package uts.sdk.modules.uniAlipayAuth

import com.alipay.sdk.app.AuthTask

import io.dcloud.uts.UTSAndroid

/**
 * 支付宝授权登录
 *
 * 拉起成功返回 {authCode, alipayOpenId, resultCode}
 */
val requestAlipayAuth = fun(options: RequestAlipayAuthOptions) {
    // Without an activity, AuthTask cannot be built, so this fails before any thread is started.
    val ctx = UTSAndroid.getUniActivity()
    if (ctx == null) {
        val f = RequestAlipayAuthFailResult(
            errMsg = "获取当前Activity失败",
            resultStatus = "",
            memo = "",
        )
        options.fail?.invoke(f)
        options.complete?.invoke(RequestAlipayAuthCompleteResult(f.errMsg))
        return
    }

    if (options.authInfo.isEmpty()) {
        val f = RequestAlipayAuthFailResult(
            errMsg = "授权串 authInfo 为空",
            resultStatus = "",
            memo = "",
        )
        options.fail?.invoke(f)
        options.complete?.invoke(RequestAlipayAuthCompleteResult(f.errMsg))
        return
    }

    // 在后台线程中调用支付宝 SDK，避免阻塞 UI 线程
    Thread {
        // This is set only after the SDK call and parsing succeed, so the catch can tell their
        // errors from errors thrown inside the callbacks.
        var answered = false
        try {
            val task = AuthTask(ctx)
            // Missing keys in the returned map fall back to "" below, so the later checks never
            // see null.
            val resultMap: Map<String, String> = task.authV2(options.authInfo, true)

            val resultStatus = resultMap["resultStatus"] ?: ""
            val memo = resultMap["memo"] ?: ""
            val result = resultMap["result"] ?: ""

            // 解析 result 串中的 auth_code, alipay_open_id, result_code
            var authCode = ""
            var alipayOpenId = ""
            var resultCode = ""
            // A key must start the part, so "xauth_code=1" is ignored, and a repeated key keeps
            // its last value. For example, 'success="true"&auth_code="A1"&result_code="200"' gives
            // authCode A1, resultCode 200 and an empty alipayOpenId.
            for (part in result.split("&")) {
                if (part.indexOf("auth_code=") == 0) {
                    authCode = stripQuotes(part.substring("auth_code=".length))
                } else if (part.indexOf("alipay_open_id=") == 0) {
                    alipayOpenId = stripQuotes(part.substring("alipay_open_id=".length))
                } else if (part.indexOf("result_code=") == 0) {
                    resultCode = stripQuotes(part.substring("result_code=".length))
                }
            }

            answered = true
            // Status "9000" with no auth_code still fails, using memo or "支付宝授权失败(9000)".
            if (resultStatus == "9000" && authCode.isNotEmpty()) {
                val succ = RequestAlipayAuthSuccessResult(
                    errMsg = "ok",
                    authCode = authCode,
                    alipayOpenId = alipayOpenId,
                    resultCode = resultCode,
                )
                options.success?.invoke(succ)
                options.complete?.invoke(RequestAlipayAuthCompleteResult("ok"))
            } else {
                // Message priority is the cancel text for 6001, then a non-empty memo, then the
                // generic text. Status "4000" with an empty memo gives "支付宝授权失败(4000)".
                var msg = "支付宝授权失败($resultStatus)"
                if (resultStatus == "6001") msg = "用户取消了支付宝授权"
                else if (memo.isNotEmpty()) msg = memo
                val f = RequestAlipayAuthFailResult(
                    errMsg = msg,
                    resultStatus = resultStatus,
                    memo = memo,
                )
                options.fail?.invoke(f)
                options.complete?.invoke(RequestAlipayAuthCompleteResult(msg))
            }
        } catch (e: Throwable) {
            // Any throwable from the SDK or the parsing ends here, with empty resultStatus and
            // memo; one from the caller's callbacks is thrown on.
            if (answered) throw e
            // A null exception message interpolates as "null".
            val f = RequestAlipayAuthFailResult(
                errMsg = "支付宝授权异常: ${e.message}",
                resultStatus = "",
                memo = "",
            )
            options.fail?.invoke(f)
            options.complete?.invoke(RequestAlipayAuthCompleteResult(f.errMsg))
        }
    }.start()
}

/**
 * Removes at most one leading and one trailing quote, each on its own check. '"abc"' becomes abc,
 * and a lone '"' becomes "".
 */
fun stripQuotes(str: String): String {
    var r = str
    if (r.startsWith("\"")) r = r.substring(1)
    if (r.endsWith("\"")) r = r.substring(0, r.length - 1)
    return r
}

/**
 * 适配 JSON 规范的支付宝授权登录
 */
fun requestAlipayAuthByJs(options: RequestAlipayAuthOptionsJSONObject) {
    // Each JSON callback is wrapped in a typed lambda that passes the result object through
    // unchanged.
    requestAlipayAuth(RequestAlipayAuthOptions(
        authInfo = options.authInfo,
        scheme = options.scheme,
        success = { result ->
            options.success?.invoke(result)
        },
        fail = { result ->
            options.fail?.invoke(result)
        },
        complete = { result ->
            options.complete?.invoke(result)
        },
    ))
}
