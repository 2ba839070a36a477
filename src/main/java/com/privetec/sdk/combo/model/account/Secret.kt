package com.privetec.sdk.combo.model.account

/**
 * 标记凭证中的敏感字段（如 token）。
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
annotation class Secret
