/*
 * Holds three distinct Symbol constants, named NULL, UNINITIALIZED and DONE, for use as marker
 * values that differ from ordinary values.
 */
package app.coroutines;

import kotlin.jvm.JvmField;

import kotlinx.coroutines.internal.Symbol;

public final class Sentinels {

    @JvmField
    public static final Symbol NULL_SYMBOL = new Symbol("NULL");

    @JvmField
    public static final Symbol UNINITIALIZED_SYMBOL = new Symbol("UNINITIALIZED");

    @JvmField
    public static final Symbol DONE_SYMBOL = new Symbol("DONE");
}
