/*
 * Carries a hop count and the 6-byte MAC of the last hop as an int followed by the MAC bytes.
 * Static helpers wrap these bytes in an encPayload of type MODEM_HOPS, and that payload in an
 * encPacket. The parsing constructors need exactly length() bytes.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encModemHops {
	public static final int MAC_LEN=6;
	long hops;
	byte[] last_hop_mac;
	
	
	/*
	 * Constructors 
	 */
	public encModemHops() {
		hops=0;
		last_hop_mac = new byte[MAC_LEN];
	}
	
	public encModemHops(long hops, byte[] mac) {
		this.hops = hops;
		last_hop_mac = mac;
	}
	/*
	 * End of Constructors
	 */

	/*
	 * Getters and Setters
	 */
	public long hops() {
		return hops;
	}
	
	public void hops(long hops) {
		this.hops = hops;
	}
	
	public byte[] last_hop_mac() {
		return last_hop_mac;
	}
	
	public void last_hop_mac(byte[] mac) {
		last_hop_mac = mac;
	}
	/*
	 * End Getters and Setters
	 */
	
	
	/*
	 * Custom export and import functions 
	 */
	byte[] toBytes() {
		byte[] bytes = new byte[length()];
		int pos=0;
		
		// The cast keeps only the low 32 bits of hops.
		System.arraycopy(estUtils.int2array((int)hops), 0, bytes, pos, estUtils.intLen());
		pos+=estUtils.intLen();
		
		// The MAC must have at least 6 bytes or arraycopy throws, and bytes past the sixth are
		// ignored.
		System.arraycopy(last_hop_mac, 0, bytes, pos, MAC_LEN);
		pos+=MAC_LEN;
		
		return bytes;
	}
	
	int length() {
		return estUtils.intLen() + estUtils.byteLen() * MAC_LEN;
	}

	public encModemHops(encPayload pl) {
		byte[] data = pl.data();
		
		if (data == null)
			throw new ExceptionInInitializerError("Data is null");
		// length() depends only on constants, so calling it before any field is set is valid.
		if (data.length != length()) {
			throw new ExceptionInInitializerError("Data is not the correct size");
		}
				
		int pos=0;
		
		hops = estUtils.array2Int(data, pos) & 0xFFFFFFFF;
		pos+= estUtils.intLen();
		
		last_hop_mac=new byte[MAC_LEN];
		System.arraycopy(data, pos, last_hop_mac, 0, MAC_LEN);
		pos+=MAC_LEN;
	}
	
	public encModemHops(byte[] data, int pos, int len) {
		if (data == null)
			throw new ExceptionInInitializerError("Data is null");
		// Only len is checked; a pos that leaves too few bytes makes arraycopy throw.
		if (len != length()) {
			throw new ExceptionInInitializerError("Data is not the correct size");
		}
		
		hops = estUtils.array2Int(data, pos) & 0xFFFFFFFF;
		pos+= estUtils.intLen();
		
		last_hop_mac=new byte[MAC_LEN];
		System.arraycopy(data, pos, last_hop_mac, 0, MAC_LEN);
		pos+=MAC_LEN;
	}
	
	
	/* 
	 * End of custom import and export functions 
	 */
	
	public static encPayload genEncPayload(long hops, byte[] mac) {
		// Passes 0 for both middle arguments and the serialised hop bytes as the payload data.
		encPayload pl = new encPayload(encProto.MODEM_HOPS
										, (byte)0x00
										, (short)0
										, new encModemHops(hops, mac).toBytes() );
		
		return pl;
	}
	
	public static encPacket genEncPacket(long hops, byte[] mac) {
		return new encPacket(genEncPayload(hops, mac), 0);
	}
	
}
