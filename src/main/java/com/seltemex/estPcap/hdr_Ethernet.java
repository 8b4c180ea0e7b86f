/*
 * Represents an Ethernet header: destination address, source address and a 16-bit type or length
 * field. A header can be parsed from a byte array at an offset, built from parts or left blank,
 * edited through the paired getter and setter methods, and written back out in the same field
 * order by toBytes.
 */
package com.seltemex.estPcap;

import com.seltemex.estUtils.estUtils;

public class hdr_Ethernet {
    public static final byte[] BROADCAST_MAC = {(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff};
    public static final byte[] BLANK_MAC = {0, 0, 0, 0, 0, 0};
    public static final int MAC_LEN = 6;

    byte[] da;
    byte[] sa;
    short  llc;

    /**
     * Two address lengths plus 2, so 14 for 6-byte addresses; the three-argument constructor does
     * not check lengths, so the result can differ.
     */
    public long length() {
        return (da.length + sa.length + 2);
    }

    public hdr_Ethernet() {
        da = new byte[MAC_LEN];
        sa = new byte[MAC_LEN];
        llc = 0;
    }

    /**
     * Copies 6 + 6 bytes from pos and reads the 16-bit field at pos + 12, so data needs at least
     * 14 bytes from pos.
     */
    public hdr_Ethernet(byte[] data, int pos) {
        da = new byte[MAC_LEN];
        sa = new byte[MAC_LEN];

        System.arraycopy(data, pos, da, 0, da.length); pos += da.length;
        System.arraycopy(data, pos, sa, 0, sa.length); pos += sa.length;
        llc = estUtils.array2Short(data, pos);
    }

    /**
     * Stores the given arrays themselves, so later changes to them show up in this header.
     */
    public hdr_Ethernet(byte[] da, byte[] sa, short llc) {
        this.da = da;
        this.sa = sa;
        this.llc = llc;
    }

    public byte[] sa() {
        return sa;
    }

    /**
     * A null or non-6-byte array returns false and keeps the old address; a valid one is stored by
     * reference.
     */
    public boolean sa(byte[] sa) {
        if(sa == null || sa.length != MAC_LEN) {
            if(sa == null)
                System.err.println("sa is null");
            else if(sa.length != MAC_LEN)
                System.err.println("sa.length != MAC_LEN");
            return false;
        }

        this.sa = sa;

        return true;
    }

    public byte[] da() {
        return da;
    }

    public boolean da(byte[] da) {
        if(da == null || da.length != MAC_LEN) {
            if(da == null)
                System.err.println("da is null");
            else if(da.length != MAC_LEN)
                System.err.println("da.length != MAC_LEN");
            return false;
        }

        this.da = da;

        return true;
    }

    public short llc() {
        return llc;
    }

    public void llc(short llc) {
        this.llc = llc;
    }

    /**
     * Writes da, then sa, then llc at offset 12 into a new array sized by length().
     */
    public byte[] toBytes() {
        int pos = 0;
        byte[] ret = new byte[(int)length()];

        System.arraycopy(da, 0, ret, pos, da.length); pos += da.length;
        System.arraycopy(sa, 0, ret, pos, sa.length); pos += sa.length;

        pos = estUtils.copyShort(ret, pos, llc);

        return ret;
    }
}
