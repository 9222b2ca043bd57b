package com.sollator.xkpsdk.response;

/** modifiUseCode reply: error_code and message only. */
public class ModifiUseCodeResponse extends BaseEntity {
}
