/*
 * Response wrapper for a list of AppTableResponse items.
 */
package net.calnevio.store.datamanager.bean;

import java.util.List;

public class CpkBottomTableResponse {
    public List<AppTableResponse> list;
}
