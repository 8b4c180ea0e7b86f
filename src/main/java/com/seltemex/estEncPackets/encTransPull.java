/*
 * Builds a TRANS_PULL request, whose body is only the type written as one short, then wraps it in
 * a payload and a packet, with an option to encrypt the payload first using a passphrase and a
 * date.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encTransPull {

    private int type;

    public encTransPull() { }

    public encTransPull(int type) {
        this.type = type;
    }


    public int type() {
        return type;
    }

    public void type(int type) {
        this.type = type;
    }

    /**
     * The cast keeps only the low 16 bits of the type, so a type of 0x12345 goes out as 0x2345.
     */
    byte[] toBytes() {
        byte[] buf;
        int pos = 0;

        buf = new byte[this.length()];

        System.arraycopy(estUtils.short2array((short) type), 0, buf, pos, estUtils.shortLen());
        pos += estUtils.shortLen();

        return buf;
    }

    int length() {
        return estUtils.shortLen();
    }

    public static encPayload genEncPayload(int transPullType) {
        encPayload pl = new encPayload(encProto.TRANS_PULL, (byte) 0, (short) 0,
                new encTransPull(transPullType).toBytes());

        return pl;
    }

    /**
     * Casting to int drops the upper 32 bits of the session id.
     */
    public static encPacket genEncPacket(long session_id, int transPullType) {
        return new encPacket(genEncPayload(transPullType), (int) session_id & 0xFFFFFFFF);
    }

    public static encPacket genEncryptedEncPacket(String passphrase, encDate date, long session_id, int transPullType) {
        return new encPacket(encPackets.encryptEncPayload(genEncPayload(transPullType),
                passphrase, date), (int) session_id & 0xFFFFFFFF);
    }
}
