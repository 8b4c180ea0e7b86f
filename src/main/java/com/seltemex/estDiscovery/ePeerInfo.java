package com.seltemex.estDiscovery;

import com.seltemex.estUtils.estUtils;

/**
 * One peer record of a peer information reply (same layout as estEncPackets.encPeerInfo):
 * mac[6], info (bits 0-2 type, 3-5 port state, 6 connected/associated), rssi0, rssi1 (signed dBm),
 * rate (short, 0.1 Mbit/s).
 */
public class ePeerInfo {
	public byte[] mac;
	public int info;
	public int type;
	public int port_state;
	public int connected_assoc;
	public int rssi0;
	public int rssi1;
	public int rate;

	public static int length() {
		return 6 + estUtils.byteLen() + estUtils.byteLen() + estUtils.byteLen() + estUtils.shortLen();
	}

	public ePeerInfo(byte[] data, int pos) {
		mac = new byte[6];
		System.arraycopy(data, pos, mac, 0, mac.length);
		pos += mac.length;
		info = estUtils.array2Byte(data, pos) & 0xff;
		pos += estUtils.byteLen();
		type = info & 0x07;
		port_state = (info >> 3) & 0x7;
		connected_assoc = (info >> 6) & 0x1;
		rssi0 = estUtils.array2Byte(data, pos);
		pos += estUtils.byteLen();
		rssi1 = estUtils.array2Byte(data, pos);
		pos += estUtils.byteLen();
		rate = estUtils.array2Short(data, pos) & 0xffff;
	}
}
