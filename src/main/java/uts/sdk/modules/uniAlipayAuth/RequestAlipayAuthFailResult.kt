/*
 * Holds the fail payload, where resultStatus and memo are empty unless the SDK returned a result
 * map.
 */
package uts.sdk.modules.uniAlipayAuth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class RequestAlipayAuthFailResult (
    @JsonNotNull
    var errMsg: String,
    @JsonNotNull
    var resultStatus: String,
    @JsonNotNull
    var memo: String,
) : UTSObject()
