/*
 * Declares no constants or methods, so implementing it adds nothing.
 */
package com.transsion.gamecore.statistics;

public interface Results {

}
