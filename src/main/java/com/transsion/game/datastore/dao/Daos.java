package com.transsion.game.datastore.dao;

/**
 * The data store's access objects, as one type (DaosProxy.INSTANCE).
 */
public interface Daos {
}
