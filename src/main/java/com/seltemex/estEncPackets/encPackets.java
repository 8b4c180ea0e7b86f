package com.seltemex.estEncPackets;

import com.seltemex.estAES.estAES;
import com.seltemex.estCRC.estCRC;
import com.seltemex.estUtils.estUtils;

public class encPackets {


	/**
	 * Determine whether or not this is an Enc protocol packet
	 * @param data raw packet bytes
	 * @return If this is an Enc packet, return true else return false.
	 */
    public static boolean isEncPacket(byte[] data) {
    	if (data == null)
    		return false;
    	// Expects data that begins at the magic number, not at the addresses. Four bytes or fewer
    	// is never an Enc packet.
    	if (data.length <= 4)
    		return false;
    	return estUtils.array2Int(data, 0) == encPacket.ENC_MAGIC;
    }
    
    public static byte[] stripMagicAndID(byte[] data) {
    	// Drops the 4-byte magic and 4-byte id: 20 bytes of input give 12. Input of 8 bytes or
    	// fewer gives null.
    	if (data.length <= 8)
    		return null;
    	byte[] ret = new byte[data.length - estUtils.intLen() - estUtils.intLen()];
    	System.arraycopy(data, 8, ret, 0, ret.length);
    	return ret;
    }

    public static int getID(byte[] data) {
    	if (data.length <= 8)
    		return -1;
    	return estUtils.array2Int(data, 4);
    }
    
    public static int getMagic(byte[] data) {
    	if (data.length <= 4)
    		return -1;
    	return estUtils.array2Int(data, 0);
    }

    // Note that this function mutates epl, adding to it the decrypted data
    public static encDate decryptEncPayload(encPayload epl, String passphrase) {
        encPayload pl_len = new encPayload();
        byte[] edata = epl.data();
    	// pl_len is an empty payload, used only for its header length. The bytes beyond that must
    	// be a whole number of AES blocks.
    	if (epl.length() < pl_len.length())
    		return null;
    	if ((epl.length() - pl_len.length()) % estAES.AES_BLK_SIZE != 0)
            return null;
        byte[] aes_key = estAES.aes_gen_key(passphrase);
        estAES.aes_info ai = new estAES.aes_info();
        estAES.aes_initialize(ai);
        estAES.aes_setkey(ai, aes_key);
        
        // edata is passed as both the input and the output buffer.
        if (estAES.aes_crypt_buf(ai, true, edata, edata, edata.length) < 0)
        	return null;
        
    	encEncryptedData data;
        try {
        	data = new encEncryptedData(edata);
        } catch (Exception e) {
        	return null;
        }
        // Finally, update the data to the decrypted data
        // use the crc for the check
        int crc = estCRC.crc32_range(data.data(), data.data().length);
        if (crc != data.crc32())
        	return null;
        
        // epl changes only after decryption, parsing and the CRC check have all passed.
        epl.data(data.data());
        epl.setCRC();
        return data.date();
    }

    /**
     * Changes pl itself: its data is replaced, the encrypted flag is set and the CRC is
     * recomputed. A null return still leaves those changes in place.
     */
    public static encPayload encryptEncPayload(encPayload pl, String passphrase, encDate date) {
    	encEncryptedData data = new encEncryptedData();
    	data.data(pl.data());
    	pl.data(data.toEncryptedByte(passphrase, date));
    	pl.flags((short) (pl.flags() | encProto.ENC_ENCRYPTED));
    	pl.setCRC();
    	if (pl.data() == null)
    		return null;
        return pl;
    }
}
