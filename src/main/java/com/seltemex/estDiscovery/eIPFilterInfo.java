package com.seltemex.estDiscovery;

import java.util.Arrays;

import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.IpV4Packet;
import org.pcap4j.packet.Packet;
import org.pcap4j.packet.UdpPacket;

/**
 * A decoded getflt reply: "esteem" "getflt" "reply" 0xff, then the filter bank number and the bank's filter data.
 */
public class eIPFilterInfo {
	public boolean valid = false;
	public int bank = 0;
	public byte[] data = new byte[0];

	public eIPFilterInfo(Packet packet) {
		int pos = 0;

		if (!ePackets.isEstPacket(packet, ePackets.DISCOVER_GETFLT, true))
			return;
		pos += packet.get(EthernetPacket.class).getHeader().length();
		if (packet.contains(IpV4Packet.class))
			pos += packet.get(IpV4Packet.class).getHeader().length();
		if (packet.contains(UdpPacket.class))
			pos += packet.get(UdpPacket.class).getHeader().length();
		pos += ePackets.ESTEEM.length + ePackets.DISCOVER_GETFLT.length + ePackets.REPLY.length + 1;

		byte[] bytes = packet.getRawData();
		if (pos >= bytes.length)
			return;
		bank = bytes[pos++] & 0xff;
		data = Arrays.copyOfRange(bytes, pos, bytes.length);
		valid = true;
	}
}
