/*
 * Stand-in for TPush's PushMessage, named by TPushListener.onPushReceive (no message arrives here).
 */
package com.transsion.push.bean;

public class PushMessage {
}
