package net.calnevio.store.ahacomponent.bean;

import androidx.annotation.Keep;

/**
 * How many times something was done since time (the start of the counted day).
 */
@Keep
public class DayCounter {

    public long time;
    public int count;

    public DayCounter() {
    }
}
