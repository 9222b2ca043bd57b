package com.sollator.xkpsdk.response;

/** setBathUseCodeDuiJie reply: error_code and message only. */
public class SetBathUseCodeResponse extends BaseEntity {
}
