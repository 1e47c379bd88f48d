/*
 * Extends GameKeyInfo with a float weight set at construction; the parent's no-argument
 * constructor runs first.
 */
package net.calnevio.store.bean2;

import net.calnevio.store.datamanager.bean.GameKeyInfo;

public class GameKeyInfoWrapper extends GameKeyInfo {
    public float weight;

    public GameKeyInfoWrapper(float weight) {
        this.weight = weight;
    }

}
