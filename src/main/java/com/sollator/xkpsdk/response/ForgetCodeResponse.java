package com.sollator.xkpsdk.response;

/** forgetUseCodeDuiJie reply: error_code and message only. */
public class ForgetCodeResponse extends BaseEntity {
}
