/*
 * Marker type for a granted reward, with a shared default EMPTY instance.
 */
package com.transsion.gamead;

public interface GameRewardItem {
    GameRewardItem EMPTY = new DefaultGameRewardItem();
}
