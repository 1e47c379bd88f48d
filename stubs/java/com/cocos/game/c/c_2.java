/*
 * Stand-in for a Cocos game runtime file helper (an obfuscated internal, named as CocosGame imports it) that
 * com/cocos/game/CocosGame calls for each storage directory: it makes the directory if it is missing.
 */
package com.cocos.game.c;

import java.io.File;

public final class c_2 {
    public static boolean c(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
