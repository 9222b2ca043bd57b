package com.sollator.xkpsdk.response;

/** openOrCloseBath reply: error_code and message only. */
public class OpenOrCloseCodeResponse extends BaseEntity {
}
