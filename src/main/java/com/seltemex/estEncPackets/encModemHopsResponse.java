/*
 * Parses a hop count and a 6-byte last-hop MAC from a payload's data, which is laid out as an int
 * followed by the MAC bytes. It has no serialiser; values are only built through its constructors
 * and setters.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encModemHopsResponse {
	public static final int MAC_LEN=6;
	private long hops;
	private byte[] last_hop_mac;
	
	/*
	 * Constructors 
	 */
	public encModemHopsResponse() {
		hops=0;
		last_hop_mac = new byte[MAC_LEN];
	}
	
	public encModemHopsResponse(long hops, byte[] mac) {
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
	
	public encModemHopsResponse(encPayload pl) {
		byte[] data = pl.data();
		
		if (data == null)
			throw new ExceptionInInitializerError("Data is null");
		// The length must match exactly, so data that is too long also fails, even though the
		// message says too small.
		if (data.length != estUtils.intLen() + estUtils.byteLen() * MAC_LEN) {
			throw new ExceptionInInitializerError("Data is too small");
		}
				
		int pos=0;
		
		// The int is widened with its sign into the long hops.
		hops = estUtils.array2Int(data, pos);
		pos+= estUtils.intLen();
		
		last_hop_mac=new byte[MAC_LEN];
		System.arraycopy(data, pos, last_hop_mac, 0, MAC_LEN);
		pos+=MAC_LEN;
	}
	
}
