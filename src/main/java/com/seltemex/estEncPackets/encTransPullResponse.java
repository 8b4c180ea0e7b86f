/*
 * Holds the reply to a TRANS_PULL request as a type and a status, each one short. toBytes writes
 * them in that order, and the encPayload constructor reads them back in the same order, so the two
 * methods must change together.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encTransPullResponse {

    private int type;
    private short status;
    
    public encTransPullResponse() {
    }

    public encTransPullResponse(int type, short status) {
        this.type = type;
        this.status = status;
    }


    public int type() {
        return type;
    }

    public void type(int type) {
        this.type = type;
    }

    public short status() {
        return status;
    }

    public void status(short status) {
        this.status = status;
    }

    byte[] toBytes() {
        byte[] buf;
        int pos = 0;

        buf = new byte[this.length()];

        System.arraycopy(estUtils.short2array((short) type), 0, buf, pos, estUtils.shortLen());
        pos += estUtils.shortLen();

        System.arraycopy(estUtils.short2array(status), 0, buf, pos, estUtils.shortLen());
        pos += estUtils.shortLen();

        return buf;
    }

    int length() {
        return estUtils.shortLen() + 
               estUtils.shortLen();
    }

    /**
     * Throws if the payload data is null or its length differs from the two shorts that length()
     * expects.
     */
    public encTransPullResponse(encPayload pl) {
        byte[] buf = pl.data();

        if (buf == null) {
            throw new ExceptionInInitializerError("Data is null");
        }   else if (buf.length != this.length()) {
            throw new ExceptionInInitializerError("Data is not the correct size");
        }

        int pos = 0;
        // The mask reads the type as unsigned, so a stored short of -1 becomes 65535, while the
        // status keeps its sign.
        type = estUtils.array2Short(buf, pos) & 0xFFFF;
        pos += estUtils.shortLen();

        status = estUtils.array2Short(buf, pos);
    }
}
