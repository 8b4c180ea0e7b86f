package com.seltemex.estEncPackets;

public class encModemReset {
    public encModemReset() {
    }
    // Output the Modem Reset object
    // In this object, there are no additional bytes,
    // so just return null.
    byte[] toBytes() { return null; }

    // In this object, there are no additional bytes.
    int length() { return 0; }

    // Create an EncModemReset from an encPayload
    // type 12 = Reset.
    public encModemReset(encPayload pl) {
        // A reset carries no data bytes: a null array or any array of nonzero length is rejected.
        byte[] data = pl.data();
        if (data == null)
            throw new ExceptionInInitializerError("Data is null");
        if (data.length != this.length())
            throw new ExceptionInInitializerError("Data is not the correct size");
    }
    
    public static encPayload genEncPayload() {
        // Reset payload: type MODEM_RESET, zero flags, zero length and no data.
        encPayload pl = new encPayload(encProto.MODEM_RESET, (byte) 0, (short) 0, null);
        return pl;
    }
    
    public static encPacket genEncPacket() {
        return new encPacket(genEncPayload(), 0);
    }
    
    public static encPacket genEncryptedEncPacket(String passphrase, encDate date) {
        return new encPacket(encPackets.encryptEncPayload(genEncPayload(), passphrase, date), 0);
    }
    
}
