/*
 * Subclass of RunTimeGameState whose protected constructor passes null to the superclass
 * constructor.
 */
package net.calnevio.store.runtime.web.h5RunTime;

import net.calnevio.store.runtime.bean2.RunTimeGameState;

public class H5RunTimeGameState extends RunTimeGameState {
    protected H5RunTimeGameState() {
        super(null);
    }

}
