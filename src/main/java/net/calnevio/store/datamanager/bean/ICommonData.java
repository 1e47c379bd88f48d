/*
 * Lets different data types expose a string identifier through one common getter.
 */
package net.calnevio.store.datamanager.bean;

public interface ICommonData {
    String getId();
}
