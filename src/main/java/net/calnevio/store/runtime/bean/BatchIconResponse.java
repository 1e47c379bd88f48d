/*
 * Wraps one list of strings, which stays null until it is assigned.
 */
package net.calnevio.store.runtime.bean;

import java.util.List;

public class BatchIconResponse {

    public List<String> list;

}
