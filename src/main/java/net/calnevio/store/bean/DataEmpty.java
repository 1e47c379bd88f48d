/*
 * Declares no fields or methods, so an instance carries no data.
 */
package net.calnevio.store.bean;

public class DataEmpty {
}
