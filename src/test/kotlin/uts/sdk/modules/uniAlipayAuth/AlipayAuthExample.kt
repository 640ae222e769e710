/*
 * Runs requestAlipayAuth and then requestAlipayAuthByJs with the authInfo system property,
 * printing each callback's result fields. Both calls share one latch: print counts it down on the
 * complete callback, and awaitComplete waits up to 10 seconds and then replaces it. Because of
 * this, the two requests must run one after the other.
 */
package uts.sdk.modules.uniAlipayAuth

import android.app.Activity
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Plays the uni-app host: runs both entry points on -DauthInfo and prints each callback. */
@RunWith(RobolectricTestRunner::class)
class AlipayAuthExample {
    /**
     * The latch is replaced after each wait because a CountDownLatch cannot be reset.
     */
    private var done = CountDownLatch(1)

    private fun print(entry: String, callback: String, result: Any?) {
        val fields = when (result) {
            is RequestAlipayAuthSuccessResult -> "errMsg=${result.errMsg} authCode=${result.authCode} " +
                "alipayOpenId=${result.alipayOpenId} resultCode=${result.resultCode}"
            is RequestAlipayAuthFailResult -> "errMsg=${result.errMsg} resultStatus=${result.resultStatus} memo=${result.memo}"
            is RequestAlipayAuthCompleteResult -> "errMsg=${result.errMsg}"
            else -> "$result"
        }
        println("$entry $callback: $fields")
        // Only complete releases the wait, so a success or fail without a later complete makes
        // awaitComplete's assertion fail.
        if (callback == "complete") done.countDown()
    }

    private fun awaitComplete() {
        assertTrue("complete was not called", done.await(10, TimeUnit.SECONDS))
        done = CountDownLatch(1)
    }

    private fun jsCallback(callback: String) = object : UTSCallback() {
        // Only the first argument the bridge passes is printed, and any further arguments are
        // ignored.
        override fun invoke(vararg args: Any?): Any? = print("requestAlipayAuthByJs", callback, args[0])
    }

    @Test
    fun run() {
        // The Activity is handed to the host before either request, since a request made without
        // one exits through fail.
        UTSAndroid.setUniActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        // A missing property becomes an empty authInfo, which takes the fail path.
        val authInfo = System.getProperty("authInfo").orEmpty()

        requestAlipayAuth(RequestAlipayAuthOptions(
            authInfo = authInfo,
            success = { print("requestAlipayAuth", "success", it) },
            fail = { print("requestAlipayAuth", "fail", it) },
            complete = { print("requestAlipayAuth", "complete", it) },
        ))
        awaitComplete()

        val options = RequestAlipayAuthOptionsJSONObject()
        options.authInfo = authInfo
        options.success = jsCallback("success")
        options.fail = jsCallback("fail")
        options.complete = jsCallback("complete")
        requestAlipayAuthByJs(options)
        awaitComplete()
    }
}
