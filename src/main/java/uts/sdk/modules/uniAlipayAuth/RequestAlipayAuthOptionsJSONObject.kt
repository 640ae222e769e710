/*
 * Holds the JSON-style options that requestAlipayAuthByJs copies field by field. authInfo is
 * lateinit, so reading it unset throws UninitializedPropertyAccessException.
 */
package uts.sdk.modules.uniAlipayAuth

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class RequestAlipayAuthOptionsJSONObject: UTSJSONObject() {
    lateinit var authInfo: String
    var scheme: String? = null
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
