package net.calnevio.store.ahacomponent;

import android.os.Bundle;

/** How a list page was asked for: the arguments it was opened with (never null). */
public final class ListConfig {
    public final Bundle arguments;

    public ListConfig(Bundle arguments) {
        this.arguments = arguments == null ? new Bundle() : arguments;
    }
}
