/*
 * Holds plaintext with its original size, CRC-32 and an encDate. It writes them as short size, int
 * CRC, date bytes and data, zero-padded to a multiple of the AES block size and encrypted in place
 * with a key made from a passphrase. The byte[] constructor parses the same layout from bytes that
 * are already decrypted. Only data(byte[]) recomputes size and CRC; the four-argument constructor
 * and the other setters store values as given, so callers keep them consistent.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estAES.estAES;
import com.seltemex.estCRC.estCRC;
import com.seltemex.estUtils.estUtils;

import java.util.Arrays;

/**
 * encEncryptedData.java is used to package up all of the data before encryption
 * 
 */

public class encEncryptedData {
	private int orig_size;
	private int crc32;
	private encDate date;	//Packed timestamp
	private byte[] data;	//Unencrypted data
	
	public encEncryptedData() {
		orig_size=0;
		crc32=0;
		date=new encDate();
		data=null;
	}
	
	public encEncryptedData(int orig_size, int crc32, encDate date, byte[] data) {
		this.orig_size=orig_size;
		this.crc32=crc32;
		this.date=date;
		this.data=data;
	}
	
	public int orig_size() {
		return orig_size;
	}
	public void orig_size(int orig_size) {
		this.orig_size=orig_size;
	}
	
	public int crc32() {
		return crc32;
	}
	public void crc32(int crc32) {
		this.crc32=crc32;
	}
	
	public encDate date() {
		return date;
	}
	public void date(encDate date) {
		this.date=date;
	}
	
	public byte[] data() {
		return data;
	}
	public void data(byte[] data) {
		this.data=data;
		
		// Null data leaves the old size and CRC in place.
		if (data != null) {
			this.orig_size=data.length;
			this.crc32=estCRC.crc32_range(data, data.length);
		}
	}
	
	
	public encEncryptedData(byte[] data) {
		int pos=0;
		
		// This encDate only supplies the date length; its value is replaced by the parsed bytes.
		date = new encDate();
		byte[] tdate = new byte[date.length()];
		
		if (data == null)
			throw new ExceptionInInitializerError("Data is null");
		if (data.length < estUtils.shortLen() + estUtils.intLen() + date.length())
			throw new ExceptionInInitializerError("Data is too small");
		
		// The mask turns a negative short back into 0 to 65535, so 0xFFFF gives 65535.
		orig_size = estUtils.array2Short(data, pos)&((1<<16)-1);
		pos+=estUtils.shortLen();

		crc32 = estUtils.array2Int(data, pos)&0xFFFFFFFF;
		pos+=estUtils.intLen();
		
		System.arraycopy(data, pos, tdate, 0, date.length());
		pos+=date.length();
		
		date().date(tdate);
		
		// Bytes after orig_size, such as block padding, are ignored, and a size of 0 leaves data
		// null.
		if (orig_size > data.length - pos)
			throw new ExceptionInInitializerError("Data is not the correct size");
		
		if(orig_size != 0) {
			this.data = new byte[orig_size];
			System.arraycopy(data, pos, this.data, 0, orig_size);
		}
	}
	
	int length() {
		return estUtils.shortLen()
				+estUtils.intLen()
				+(date!=null?date.length():0)
				+(data!=null?data.length:0);
	}
	
	/*
	 * Returns  
	 * 	null if the key could not be set or encryption failed
	 * 	byte array of the packed, and encrypted data
	 */
	public byte[] toEncryptedByte(String passphrase, encDate date) {
		byte[] bytes;
		int data_len;

		// Replaces this object's date as a side effect, which a later length() also sees.
		this.date = date;
		
		data_len=length();
		// Rounds up to a whole block: with a block size of 16, a length of 21 becomes 32, and an
		// exact multiple is unchanged.
		data_len += data_len%estAES.AES_BLK_SIZE!=0?(estAES.AES_BLK_SIZE-data_len%estAES.AES_BLK_SIZE):0;

		bytes = new byte[data_len];
		int pos=0;
		Arrays.fill(bytes, (byte)0);
		
		// A size above 32767 is stored as its 16-bit pattern, and the parsing constructor masks it
		// back.
		System.arraycopy(estUtils.short2array((short)orig_size), 0, bytes, pos, estUtils.shortLen());
		pos+=estUtils.shortLen();
		
		System.arraycopy(estUtils.int2array(crc32), 0, bytes, pos, estUtils.intLen());
		pos+=estUtils.intLen();

		System.arraycopy(date.date(), 0, bytes, pos, date.length());
		pos+=date.length();
		
		if (data != null) {
			System.arraycopy(data, 0, bytes, pos, data.length);
			pos+=data.length;
		}
		
		byte[] aes_key;
		aes_key=estAES.aes_gen_key(passphrase);
		
		estAES.aes_info ai=new estAES.aes_info();
		estAES.aes_initialize(ai);
		
		if (estAES.aes_setkey(ai, aes_key) < 0)
			return null;
		
		// The same buffer is passed as source and destination, so bytes is encrypted in place, and
		// a negative result gives null.
		if (estAES.aes_crypt_buf(ai, false, bytes, bytes, bytes.length) < 0) {
			return null;
		}
		
		return bytes;
	}
}
