/*
 * Lookups for PhoneCode rows: every row, or one row by id, mcc, or pcc with mcc.
 */
package app.cache2;

import java.util.List;

import net.calnevio.store.table.PhoneCodeTable;

public interface PhoneCodeDao {
    List<PhoneCodeTable> getAll();

    PhoneCodeTable getById(int id);

    PhoneCodeTable getByMcc(String mcc);

    PhoneCodeTable getByPccAndMcc(int pcc,int mcc);
}
