package com.sollator.xkpsdk.response;

/** canCelBathCode reply: error_code and message only. */
public class CanCelBathCodeResponse extends BaseEntity {
}
