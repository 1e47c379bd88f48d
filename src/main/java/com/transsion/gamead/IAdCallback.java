/*
 * Empty marker interface shared by the ad callback types.
 */
package com.transsion.gamead;

public interface IAdCallback {
}
