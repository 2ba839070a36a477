package com.privetec.sdk.seayooaccount.support

/**
 * Each msg is resolved once, when the enum is first used, from
 * "privetec_account_client_error_<name>". If that fails, msg falls back to the name. Code 11 is
 * unused.
 */
internal enum class ClientErrorCode(val code: Int, val msg: String) {

    invalid_user_id(0, "invalid_user_id".errorMessage()),
    invalid_token(1, "invalid_token".errorMessage()),
    invalid_sms_codeClient(2, "invalid_sms_code".errorMessage()),
    invalid_action(3, "invalid_action".errorMessage()),
    invalid_mobile(4, "invalid_mobile".errorMessage()),
    invalid_real_name(5, "invalid_real_name".errorMessage()),
    invalid_real_name_empty(6, "invalid_real_name_empty".errorMessage()),
    invalid_identity_number(7, "invalid_identity_number".errorMessage()),
    invalid_identity_number_empty(8, "invalid_identity_number_empty".errorMessage()),
    invalid_sms_code_6Client(9, "invalid_sms_code_6".errorMessage()),
    invalid_mobile_correct(10, "invalid_mobile_correct".errorMessage()),
    invalid_sms_click(12, "invalid_sms_click".errorMessage()),
    net_error(13, "net_error".errorMessage()),
    invalid_pwd(14, "invalid_pwd".errorMessage()),
    invalid_pwd_correct(15, "invalid_pwd_correct".errorMessage()),
    /**
     * Uses raw text, with no resource lookup.
     */
    unknown_Client_error(999, "unknown_error")

}
