/*
 * Holds the success payload, built only for status "9000" with a non-empty authCode. errMsg is
 * "ok", and alipayOpenId or resultCode stays empty if the result string lacks it.
 */
package uts.sdk.modules.uniAlipayAuth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class RequestAlipayAuthSuccessResult (
    @JsonNotNull
    var errMsg: String,

    /**
     * 支付宝授权码
     */
    @JsonNotNull
    var authCode: String,

    /**
     * 支付宝用户唯一标识 openId
     */
    @JsonNotNull
    var alipayOpenId: String,

    /**
     * 授权结果码
     */
    @JsonNotNull
    var resultCode: String,
) : UTSObject()
