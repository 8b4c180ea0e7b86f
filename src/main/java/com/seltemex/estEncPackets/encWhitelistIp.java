/*
 * Carries an address for a WHITELIST_IP message as a raw byte array one int long, copied byte for
 * byte into and out of the payload body. Every packet built here has session id 0. The encrypted
 * variant passes the payload through encPackets.encryptEncPayload before wrapping it.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encWhitelistIp {

    byte[] ip;

    public encWhitelistIp() {
        // Starts with a zeroed array of the size that length() and the payload constructor expect.
        ip = new byte[estUtils.intLen()];
    }

    /**
     * Keeps the caller's array as given, not a copy, so later changes to it show up in toBytes.
     */
    public encWhitelistIp(byte[] ip) {
        this.ip = ip;
    }


    public byte[] ip() {
        return ip;
    }

    public void ip(byte[] ip) {
        this.ip = ip;
    }

    byte[] toBytes() {
        byte[] buf;
        int pos = 0;

        buf = new byte[this.length()];

        System.arraycopy(ip, 0, buf, pos, ip.length);
        pos += ip.length;

        return buf;
    }

    int length() {
        return estUtils.intLen();
    }

    /**
     * Accepts only data exactly one int long and copies it into a new array.
     */
    public encWhitelistIp(encPayload pl) {
        byte[] buf = pl.data();

        if (buf == null) {
            throw new ExceptionInInitializerError("Data is null");
        }   else if (buf.length != this.length()) {
            throw new ExceptionInInitializerError("Data is not the correct size");
        }

        int pos = 0;
        ip = new byte[estUtils.intLen()];
        System.arraycopy(buf, pos, ip, 0, ip.length);
        pos += estUtils.intLen();
    }

    public static encPayload genEncPayload(byte[] ip) {
        encPayload pl = new encPayload(encProto.WHITELIST_IP,
                (byte) 0, (short) 0,
                new encWhitelistIp(ip).toBytes());

        return pl;
    }


    public static encPacket genEncPacket(byte[] ip) {
        return new encPacket(genEncPayload(ip), 0);
    }

    public static encPacket genEncryptedEncPacket(String passphrase, encDate date, byte[] ip) {
        return new encPacket(encPackets.encryptEncPayload(genEncPayload(ip), passphrase, date), 0);
    }

}
