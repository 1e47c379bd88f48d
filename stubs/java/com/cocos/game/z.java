/*
 * Stand-in for a Cocos game runtime internal (an obfuscated internal, named as CocosGame uses it) that com/cocos/game/CocosGame makes
 * for the runtime with the host package name. It only keeps that name.
 */
package com.cocos.game;

final class z {
    final String packageName;

    z(String packageName) {
        this.packageName = packageName;
    }
}
