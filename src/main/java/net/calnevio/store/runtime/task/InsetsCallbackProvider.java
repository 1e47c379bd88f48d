package net.calnevio.store.runtime.task;

import androidx.core.view.e0_2;
import androidx.core.view.f0_2;

/**
 * Declares two callbacks that each take an f0_2 and return an e0_2.
 */
public interface InsetsCallbackProvider {
    e0_2 onApplyInsets(f0_2 provider);

    e0_2 onProgressInsets(f0_2 provider);
}
