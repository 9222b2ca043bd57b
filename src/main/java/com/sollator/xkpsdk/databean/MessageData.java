/*
 * Plain holder for one message: its id, time as text and content.
 */
package com.sollator.xkpsdk.databean;

public class MessageData {

    public int message_id;
    public String message_time;
    public String message_content;
}
