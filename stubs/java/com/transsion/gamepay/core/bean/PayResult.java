/*
 * Stand-in for the Transsion game pay SDK's PayResult: the result of a paid order. The pay stand-in
 * never makes one.
 */
package com.transsion.gamepay.core.bean;

public class PayResult {
}
