/*
 * Stand-in for the Cocos game runtime's CocosGameConfig, the return type of
 * CocosGameRuntime.getGameConfig (the stand-in runtime reads no game's config, so it gives none).
 */
package com.cocos.game;

public class CocosGameConfig {
}
