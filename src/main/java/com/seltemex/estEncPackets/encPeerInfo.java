/*
 * Decodes one fixed-size peer record from a given offset: a 6-byte MAC, an info byte split into
 * three fields, two RSSI bytes and a short rate.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encPeerInfo
{
	public byte[] mac;
	public int info;
	public int type;
	public int port_state;
	public int connected_assoc;
	public int rssi0;
	public int rssi1;
	public int rate;

	static int length()
	{
		return 6 + estUtils.byteLen() + estUtils.byteLen() + estUtils.byteLen() + estUtils.shortLen();
	}

	public encPeerInfo(byte[] data, int pos)
	{
		mac = new byte[6];
		System.arraycopy(data, pos, mac, 0, mac.length);
		pos += mac.length;
		info = (int) estUtils.array2Byte(data, pos);
		pos += estUtils.byteLen();
		// Bits 0-2 are type, bits 3-5 port_state, bit 6 connected_assoc; info 0x4B gives type 3,
		// port_state 1, connected_assoc 1.
		type = info&0x07;
		port_state = (info>>3)&0x7;
		connected_assoc = (info>>6)&0x1;
		rssi0 = (int) estUtils.array2Byte(data, pos);
		pos += estUtils.byteLen();
		rssi1 = (int) estUtils.array2Byte(data, pos);
		pos += estUtils.byteLen();
		rate = (int) estUtils.array2Short(data, pos);
	}
}
