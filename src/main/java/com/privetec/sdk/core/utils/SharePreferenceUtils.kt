package com.privetec.sdk.core.utils

import com.privetec.sdk.SDK_NAME

/**
 * Built once from SDK_NAME, giving pref_ + SDK_NAME + _sdk_default.
 */
val SDK_DEFAULT_SP_ILE_NAME = "pref_" + SDK_NAME + "_" + "sdk_default"
