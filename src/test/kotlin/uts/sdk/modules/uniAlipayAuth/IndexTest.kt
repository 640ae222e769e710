/*
 * Checks the order and content of the callbacks from both request entry points. Every callback
 * goes to record, which appends the result to a shared list and releases the latch on a complete
 * result. awaitComplete then returns a copy of the list, clears it and renews the latch, so each
 * request must be awaited before the next starts. Each test gets a freshly built Activity from the
 * @Before step.
 */
package uts.sdk.modules.uniAlipayAuth

import android.app.Activity
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IndexTest {
    private lateinit var activity: Activity
    /**
     * This list is thread-safe because callbacks can run on a worker thread rather than the test
     * thread.
     */
    private val got = CopyOnWriteArrayList<Any?>()
    private var done = CountDownLatch(1)

    @Before
    fun handActivityToHost() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.setUniActivity(activity)
    }

    private fun record(result: Any?) {
        got.add(result)
        if (result is RequestAlipayAuthCompleteResult) done.countDown()
    }

    /** Waits for complete and returns what the callbacks got, in order. */
    private fun awaitComplete(): List<Any?> {
        assertTrue("complete was not called", done.await(5, TimeUnit.SECONDS))
        done = CountDownLatch(1)
        // The list is copied before clearing, so the returned list is unaffected by results from
        // the next request.
        return got.toList().also { got.clear() }
    }

    private fun auth(authInfo: String): List<Any?> {
        // One function serves every callback, so only the arrival order in the list tells success,
        // fail and complete apart.
        requestAlipayAuth(RequestAlipayAuthOptions(authInfo, null, ::record, ::record, ::record))
        return awaitComplete()
    }

    private fun callback() = object : UTSCallback() {
        override fun invoke(vararg args: Any?): Any? = record(args[0])
    }

    @Test
    fun requestAlipayAuthSucceedsOnValidAuthInfo() {
        val got = auth("app_id=2021000000000001&scope=auth_user")
        val success = got[0] as RequestAlipayAuthSuccessResult
        assertEquals("ok", success.errMsg)
        assertTrue(success.authCode.isNotEmpty() && success.alipayOpenId.isNotEmpty())
        // Quotes around the values in the result string must not survive into authCode or
        // alipayOpenId.
        assertFalse(success.authCode.contains('"') || success.alipayOpenId.contains('"'))
        assertEquals("200", success.resultCode)
        assertEquals("ok", (got[1] as RequestAlipayAuthCompleteResult).errMsg)
        // Exactly two entries, so no fail arrived between success and complete.
        assertEquals(2, got.size)

        // A complete that throws after success brings no fail and no second complete.
        var worker: Thread? = null
        // This complete records its result and then throws, and it captures its thread so the test
        // can wait for that thread to end.
        requestAlipayAuth(RequestAlipayAuthOptions("app_id=1", null, ::record, ::record) {
            worker = Thread.currentThread(); record(it); throw IllegalStateException()
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // Joining the worker gives any fail or second complete time to be recorded before the
        // count is checked.
        worker!!.join(5000)
        // The two entries are this request's success and complete; this.got is used because the
        // local got shadows the field.
        assertEquals(2, this.got.size)
    }

    @Test
    fun requestAlipayAuthByJsReachesCallbacksAndSkipsUnsetOnes() {
        val options = RequestAlipayAuthOptionsJSONObject()
        options.authInfo = "app_id=2021000000000001"
        options.success = callback()
        options.complete = callback()
        requestAlipayAuthByJs(options)
        val got = awaitComplete()
        assertTrue(got[0] is RequestAlipayAuthSuccessResult)
        assertEquals("ok", (got[1] as RequestAlipayAuthCompleteResult).errMsg)

        // Empty authInfo fails, but fail is unset here, so only complete is recorded.
        options.authInfo = ""
        requestAlipayAuthByJs(options)
        assertEquals(1, awaitComplete().size)
    }

    @Test
    fun earlyExitsFailThenComplete() {
        // The second pass runs with no Activity.
        for ((authInfo, message) in listOf("" to "授权串 authInfo 为空", "app_id=1" to "获取当前Activity失败")) {
            val got = auth(authInfo)
            assertEquals(message, (got[0] as RequestAlipayAuthFailResult).errMsg)
            assertEquals(message, (got[1] as RequestAlipayAuthCompleteResult).errMsg)
            // Clearing the Activity makes the second pass reach the missing-Activity exit rather
            // than the empty-authInfo one.
            UTSAndroid.setUniActivity(null)
        }
    }

    @Test
    fun sdkFailuresKeepStatusAndMemo() {
        // Without app_id the auth task returns status 4000, and errMsg falls back to its memo.
        val noAppId = auth("scope=auth_user")[0] as RequestAlipayAuthFailResult
        assertEquals("4000", noAppId.resultStatus)
        assertTrue(noAppId.memo.isNotEmpty())
        assertEquals(noAppId.memo, noAppId.errMsg)

        // A finishing Activity makes the auth task answer 6001, which is reported with the
        // module's own message while the memo is kept.
        activity.finish()
        val cancelled = auth("app_id=2021000000000001")[0] as RequestAlipayAuthFailResult
        assertEquals("用户取消了支付宝授权", cancelled.errMsg)
        assertEquals("6001", cancelled.resultStatus)
        assertTrue(cancelled.memo.isNotEmpty())
    }

    @Test
    fun stripQuotesTakesAtMostOneQuoteFromEachEnd() {
        // Two quotes on each side lose only one each, leaving "a" still quoted; a lone quote gives
        // an empty string.
        assertEquals("\"a\"", stripQuotes("\"\"a\"\""))
        assertEquals("", stripQuotes("\""))
    }
}
