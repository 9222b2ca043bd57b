package com.sollator.xkpsdk.response;

/** setMachineOrder reply: error_code and message only. */
public class SetMachineOrderResponse extends BaseEntity {
}
