/*
 * Holds times, add_coin, is_signed, is_today, dataTime and total_coin, and toString prints all six
 * in declaration order.
 */
package net.calnevio.store.bean;

public class CheckIn {

    public int times;
    public int add_coin;
    public boolean is_signed;
    public boolean is_today;
    public String dataTime;
    public int total_coin;

    @Override
    public String toString() {
        return "CheckIn{" +
                "times=" + times +
                ", add_coin=" + add_coin +
                ", is_signed=" + is_signed +
                ", is_today=" + is_today +
                ", dataTime='" + dataTime + '\'' +
                ", total_coin=" + total_coin +
                '}';
    }
}
