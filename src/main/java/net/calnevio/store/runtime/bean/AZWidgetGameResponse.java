package net.calnevio.store.runtime.bean;

import java.util.List;

/**
 * Games cached for the home-screen widget.
 */
public class AZWidgetGameResponse {
    public List<AZWidgetGame> list;
}
