/*
 * Stand-in for the Transsion game pay SDK's PayInfo: one order a game asks to pay (its fields are read
 * only inside the SDK, which is not in this tree).
 */
package com.transsion.gamepay.core;

public class PayInfo {
}
