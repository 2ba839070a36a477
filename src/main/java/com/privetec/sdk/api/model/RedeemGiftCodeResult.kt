package com.privetec.sdk.api.model

/**
 * 礼品码兑换的结果。
 *
 * 礼品码兑换成功不返回任何值。此结果主要用于提示礼品码兑换失败的原因。
 */
class RedeemGiftCodeResult
