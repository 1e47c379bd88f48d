package net.calnevio.store.table;

/**
 * A row of PhoneCode: a country (cn), its phone calling code (pcc) and its mobile country code
 * (mcc).
 */
public class PhoneCodeTable {

    public int id;
    public String cn;
    public int pcc;
    public String mcc;

    public PhoneCodeTable() {
    }
}
