package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.table.PhoneCodeTable;

/**
 * A country calling code as the picker shows it.
 */
public class PhoneCode {
    public int id;
    /** Country name. */
    public String cn;
    public int pcc;
    public String mcc;
    public boolean selected;

    /** Fills target (a new one when null) from the table row. */
    public static PhoneCode phoneCodeTableToPhoneCode(PhoneCodeTable table, PhoneCode target) {
        PhoneCode code = target == null ? new PhoneCode() : target;
        code.id = table.id;
        code.cn = table.cn;
        code.pcc = table.pcc;
        code.mcc = table.mcc;
        return code;
    }

    public static List<PhoneCode> phoneCodeTableToPhoneCode(List<PhoneCodeTable> tables) {
        List<PhoneCode> codes = new ArrayList<>(tables == null ? 0 : tables.size());
        if (tables != null) {
            for (PhoneCodeTable table : tables) {
                codes.add(phoneCodeTableToPhoneCode(table, null));
            }
        }
        return codes;
    }
}
