/*
 * Carries two small-app lists and a package-private total count.
 */
package net.calnevio.store.bean;

import java.util.List;

public class CpkResponse {

    public List<SmallApp> list;

    public List<SmallApp> pvpList;

    int total;

}
