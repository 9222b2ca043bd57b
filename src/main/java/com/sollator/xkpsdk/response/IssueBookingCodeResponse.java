package com.sollator.xkpsdk.response;

/** issueBookingCode reply: error_code and message only. */
public class IssueBookingCodeResponse extends BaseEntity {
}
