/*
 * Stand-in for the Cocos game runtime's CocosGameConfig, the return type of
 * CocosGameRuntime.getGameConfig (the stand-in runtime has no game, so no config).
 */
package com.cocos.game;

public class CocosGameConfig {
}
