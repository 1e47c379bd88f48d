/*
 * Stand-in for a Cocos game runtime internal (an obfuscated internal, named as CocosGame imports it)
 * that com/cocos/game/CocosGame hands the plugin package name to. It keeps the name.
 */
package com.cocos.game.content;

public final class b_2 {
    private static volatile String pluginPackageName;

    public static void c(String packageName) {
        pluginPackageName = packageName;
    }
}
