/*
 * Exposes one shared DaosProxy as the package-visible Daos INSTANCE.
 */
package com.transsion.game.datastore;

import com.transsion.game.datastore.dao.Daos;

public class DaosProxy implements Daos {

    static final Daos INSTANCE = new DaosProxy();
}
