/*
 * Holds complete's message, which is "ok" on success or otherwise the errMsg given to fail.
 */
package uts.sdk.modules.uniAlipayAuth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class RequestAlipayAuthCompleteResult (
    @JsonNotNull
    var errMsg: String,
) : UTSObject()
