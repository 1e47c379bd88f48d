package net.calnevio.store.ahacomponent.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The experiments the device takes part in.
 */
@Keep
public class ABResponse {

    public List<ABInfo> list;
}
