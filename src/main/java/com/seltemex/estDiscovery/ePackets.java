/*
 * Builds and parses the byte layouts of a discovery and management protocol that travels in raw
 * Ethernet frames, in UDP datagrams or as a bare payload. Each packet body starts with the six
 * ASCII bytes "esteem". A command follows: a text word for discover commands, or a single id byte
 * for ENC commands. Then come a 0xff terminator, an optional two-byte big-endian version, an
 * optional error byte and the command data. Every gen method funnels into genEstPacket, which
 * picks the framing from the ePktInfo and the data_only flag. The is* methods recognise such
 * bodies, the decode* methods skip the pcap4j headers and read replies into result objects, and
 * the get/set helpers at the end do the shared big-endian and length-prefixed field work.
 */
package com.seltemex.estDiscovery;

import com.seltemex.estModelInfo.estModelInfo;
import com.seltemex.estPcap.estPcapData;
import com.seltemex.estPcap.pktUDP;
import com.seltemex.estUtils.estUtils;

import java.util.Arrays;

import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.EthernetPacket.EthernetHeader;
import org.pcap4j.packet.IpV4Packet;
import org.pcap4j.packet.IpV4Packet.IpV4Header;
import org.pcap4j.packet.Packet;
import org.pcap4j.packet.UdpPacket;
import org.pcap4j.packet.UdpPacket.UdpHeader;

/**
 * All members are static. The only shared data are the public constant byte arrays, which callers
 * pass in as command words and ids. Callers must not modify them, since every packet built or
 * matched later reads them.
 */
public class ePackets<T> {

	/**
	 * Offsets inside a raw Ethernet frame. Bytes 12 and 13 follow the two six-byte MAC addresses
	 * and take the type value written by setLLC. The protocol body starts at byte 14, right after
	 * them.
	 */
	static final int PACKET_LLC_POS = 12;
	static final int PACKET_ESTCMD_POS = 14;

	/**
	 * Magic prefix at the start of every protocol body. REPLY is matched right after the command
	 * word when isEstPacket is asked for a reply.
	 */
	public static final byte[] ESTEEM = { 'e', 's', 't', 'e', 'e', 'm' };
	public static final byte[] REPLY = { 'r', 'e', 'p', 'l', 'y' };
	
	/**
	 * Text command words for discover packets. genEstDiscoverPacket copies the whole array after
	 * the prefix and follows it with the 0xff terminator, so the array length fixes where that
	 * terminator lands.
	 */
	public static final byte[] DISCOVER_BROADCAST = { 'b', 'c' };
	public static final byte[] DISCOVER_CONFIG = { 'c', 'o', 'n', 'f', 'i', 'g' };
	public static final byte[] DISCOVER_ETHONLY = { 'e', 't', 'h', 'o', 'n', 'l', 'y' };
	public static final byte[] DISCOVER_GETFLT = { 'g', 'e', 't', 'f', 'l', 't' };
	public static final byte[] DISCOVER_SETFLT = { 's', 'e', 't', 'f', 'l', 't' };
	public static final byte[] DISCOVER_STATUS = { 's', 't', 'a', 't', 'u', 's' };
	public static final byte[] DISCOVER_RSSI = { 'r', 's', 's', 'i' };
	public static final byte[] DISCOVER_WHO = { 'w', 'h', 'o' };
	public static final byte[] DISCOVER_MODEMID = { 'm', 'o', 'd', 'e', 'm', 'i', 'd', 'r', 'e', 'q', 'u', 'e', 's', 't' };
	public static final byte[] DISCOVER_PREPAREFORUPDATE = { 'p', 'r', 'e', 'p', 'a', 'r', 'e', 'f', 'o', 'r', 'u', 'p', 'd', 'a', 't', 'e' };
	public static final byte[] DISCOVER_SWUPDATETRANSFER = { 's', 'w', 'u', 'p', 'd', 'a', 't', 'e', 't', 'r', 'a', 'n', 's', 'f', 'e', 'r' };
	public static final byte[] DISCOVER_DOSWUPDATE = { 'd', 'o', 's', 'w', 'u', 'p', 'd', 'a', 't', 'e' };
	public static final byte[] DISCOVER_ETHERSTAPING = { 'e', 't', 'h', 'e', 'r', 's', 't', 'a', 'p', 'i', 'n', 'g' };
	public static final byte[] DISCOVER_PING = { 'p', 'i', 'n', 'g' };

	public static final byte[] DISCOVER_SWUPDATEBURSTINIT = {'s', 'w', 'u', 'p', 'd', 'a', 't', 'e', 'b', 'u', 'r', 's', 't', 'i', 'n', 'i', 't'};
	public static final byte[] DISCOVER_SWUPDATEBURSTDONE = { 's', 'w', 'u', 'p', 'd', 'a', 't', 'e', 'b', 'u', 'r', 's', 't', 'd', 'o', 'n', 'e' };

	public static final byte[] DISCOVER_CRASHDUMP = { 'c', 'r', 'a', 's', 'h', 'd', 'u', 'm', 'p' };

	/**
	 * One-byte command ids for ENC packets, checked by isEstEncPacket at the byte just after the
	 * prefix. ENC_PING and ENC_PONG share the value 0, so matching cannot tell them apart.
	 */
	public static final byte[] ENC_PING = { 0 };
	public static final byte[] ENC_PONG = { 0 };
	public static final byte[] ENC_DISCOVERY = { 1 };
	public static final byte[] ENC_CFG = { 2 }; // readconfig
	public static final byte[] ENC_CFG_BURST_SEND = { 3 }; // readconfig
	public static final byte[] ENC_CFG_BURST_ACK = { 4 }; // readconfig
	public static final byte[] ENC_CFG_PUT_INIT = { 5 };
	public static final byte[] ENC_CFG_PUT_BURST = { 6 };
	public static final byte[] ENC_CFG_BURST_DONE = { 7 };
	public static final byte[] ENC_SWUPDATE_INIT = {8};
	public static final byte[] ENC_SWUPDATE_BURST_INIT = {9};
	public static final byte[] ENC_SWUPDATE_BURST = {10};
	public static final byte[] ENC_SWUPDATE_BURST_DONE = {11};
	public static final byte[] ENC_SWUPDATE_TX_DONE = {12};
	public static final byte[] ENC_CFG_PUT_BURST_INIT = {13};
	public static final byte[] ENC_CFG_PUT_TX_DONE = {14};
	public static final byte[] ENC_NETPASS = {15};
	public static final byte[] ENC_IP_ACCESS_LIST = {16};
	public static final byte[] ENC_PDATA = {17}; // readpdata
	public static final byte[] ENC_PDATA_BURST_SEND = { 18 }; // readpdata
	public static final byte[] ENC_PDATA_BURST_ACK = { 19 }; // readpdata
	public static final byte[] ENC_PEER_INFO = { 20 };

	/**
	 * Id byte that isDead compares with the first byte after the Ethernet header.
	 */
	public static final byte[] DEAD_CRASHDUMP = { 0 };
	
	/**
	 * Builds a packet in one of three framings. A UDP info gives a bare body, which is wrapped in
	 * a full UDP datagram unless data_only is set. No UDP info and no data_only gives a raw
	 * Ethernet frame with the body at byte 14, and data_only alone gives the bare body. The body
	 * is prefix, command, 0xff, the version as two bytes when version is zero or more, one error
	 * byte when has_error, and data when not null. Example: genPing as a raw frame needs 14+6+4+1
	 * = 25 bytes and is padded to 64.
	 */
	public static byte[] genEstPacket(ePktInfo info, byte[] estcmd,
			byte[] data, int version, boolean has_error, int error,
			boolean data_only) {
		int pos = 0;

		// Each branch sizes the array exactly for the fields written below. A UDP info with
		// data_only set also lands in the first branch, and the check further down then leaves it
		// unwrapped.
		byte[] packet = null;
		if ((info != null) && info.isUDP()) {
			packet = new byte[ESTEEM.length + estcmd.length + 1
					+ (version >= 0 ? 2 : 0) + (has_error ? 1 : 0)
					+ (data != null ? data.length : 0)];
			Arrays.fill(packet, (byte) 0);
		} else if (!data_only) {
			// 64-byte minimum packet size
			int len = PACKET_ESTCMD_POS + ESTEEM.length + estcmd.length + 1
					+ (version >= 0 ? 2 : 0) + (has_error ? 1 : 0)
					+ (data != null ? data.length : 0);
			if (len < 64)
				len = 64;
			packet = new byte[len];
			Arrays.fill(packet, (byte) 0);
			// The type bytes go in before the body, and pos skips the 14-byte header area. The MAC
			// bytes in that area stay zero in what this method returns.
			setEstLLC(packet);
			pos = PACKET_ESTCMD_POS;
		} else if (data_only) {
			int len = ESTEEM.length + estcmd.length + 1 + (version >= 0 ? 2 : 0) + (has_error ? 1 : 0) + (data != null ? data.length : 0);
			packet = new byte[len];
			Arrays.fill(packet, (byte) 0);
		}		

		// The same write sequence serves all three framings; only the starting pos differs.
		System.arraycopy(ESTEEM, 0, packet, pos, ESTEEM.length);
		pos += ESTEEM.length;
		System.arraycopy(estcmd, 0, packet, pos, estcmd.length);
		pos += estcmd.length;
		// Terminator after the command word. Both isEstPacket and isEstEncPacket look for 0xff at
		// this spot.
		packet[pos] = (byte) ((byte) 0xff & 0xff);
		pos++;

		// Written big-endian, so version 2 becomes 0x00 0x02. A negative version omits the field,
		// which is how every discover packet is built.
		if (version >= 0) {
			pos += setShort(packet, pos, (short) version);
		}

		// Only the low eight bits of error are kept, e.g. 300 is sent as 44.
		if (has_error) {
			packet[pos] = (byte) (error & 0xff);
			pos++;
		}

		if (data != null)
			System.arraycopy(data, 0, packet, pos, data.length);

		// The wrapper reverses the addressing held in info. Its ip_src and port_src become the
		// destination, and its ip and port_dst become the source, so whatever info records as
		// source becomes the target.
		if ((info != null) && info.isUDP() && !data_only) {
			pktUDP pudp = new pktUDP();

			pudp.dstMAC(info.mac());
			// The source MAC is the first link-layer address of the capture interface held in
			// info.pd(). An interface with no such address makes get(0) throw.
			pudp.srcMAC(info.pd().pcapif.getLinkLayerAddresses().get(0).getAddress());
			// A destination MAC with the group bit set (the lowest bit of the first byte) gets TTL
			// 1 unless its second byte is 0xff. That exception leaves ff:ff:ff:ff:ff:ff on
			// whatever TTL pktUDP uses otherwise.
			if (((info.mac()[0] & 1) != 0) && (info.mac()[1] != (byte) 0xff))
				pudp.ttl(1);
			
			pudp.dstIP(info.ip_src());
			pudp.srcIP(info.ip());
			pudp.srcPort(info.port_dst());
			pudp.dstPort(info.port_src());
			pudp.newID();

			pudp.setData(packet);
			packet = pudp.toBytes();
		}

		return packet;
	}

	/**
	 * Compares len bytes of data at doffset with other at ooffset. Offsets that are negative or
	 * would run past either array give false instead of an exception, so callers can probe short
	 * packets without their own bounds checks.
	 */
	public static boolean BinCompare(byte[] data, int doffset, byte[] other,
			int ooffset, int len) {
		if ((doffset < 0) || (ooffset < 0) || (doffset > data.length - len)
				|| (ooffset > other.length - len))
			return false;
		for (int i = 0; i < len; i++) {
			if (data[i + doffset] != other[i + ooffset])
				return false;
		}
		return true;
	}

	/**
	 * Same comparison over the raw bytes of a pcap4j packet, so offsets count from the start of
	 * the captured frame, headers included.
	 */
	public static boolean BinCompare(Packet data, int doffset, byte[] other,
			int ooffset, int len) {
		byte[] bytes = data.getRawData();
		if ((doffset < 0) || (ooffset < 0) || (doffset > bytes.length - len)
				|| (ooffset > other.length - len))
			return false;
		for (int i = 0; i < len; i++) {
			if (bytes[i + doffset] != other[i + ooffset])
				return false;
		}
		return true;
	}

	/**
	 * Matches a bare body: the prefix, then ident if given, then either the 0xff terminator or,
	 * for a reply, the word "reply" followed by 0xff. Example: "esteem" "bc" 0xff matches ident
	 * DISCOVER_BROADCAST with reply false. "esteem" "bc" "reply" 0xff matches only with reply
	 * true.
	 */
	public static boolean isEstPacket(byte[] data, byte[] ident, boolean reply) {
		int pos = 0;

		if (null == data)
			return false;

		if (!BinCompare(data, pos, ESTEEM, 0, ESTEEM.length)) {
			return false;
		}
		pos += ESTEEM.length;

		// With no ident only the prefix is checked, so any command matches.
		if (null == ident)
			return true;

		if (!BinCompare(data, pos, ident, 0, ident.length))
			return false;
		pos += ident.length;

		// Guards the direct index below, which BinCompare does not cover.
		if (pos >= data.length)
			return false;

		if (!reply)
			return ((int) data[pos] & 0xff) == 0xff;

		if (!BinCompare(data, pos, REPLY, 0, REPLY.length))
			return false;
		pos += REPLY.length;

		// The terminator must follow "reply" directly.
		return (pos < data.length) && (data[pos] == (byte) 0xff);
	}

	/**
	 * Frame form of the matcher. The body offset is the Ethernet header length plus the IPv4 and
	 * UDP header lengths when those layers are present, so raw Ethernet frames and UDP datagrams
	 * are both handled. A bad IPv4 or UDP checksum rejects the packet.
	 */
	public static boolean isEstPacket(Packet data, byte[] ident, boolean reply) {
		int pos = 0;
		EthernetHeader hdrEth = null;
		IpV4Header hdrIp = null;
		UdpHeader hdrUdp = null;

		if (null == data)
			return false;

		if (!data.contains(EthernetPacket.class))
			return false;
		hdrEth = data.get(EthernetPacket.class).getHeader();
		pos += hdrEth.length();
		// IPv4 without UDP still adds the IP header length; UDP is looked for only inside IPv4.
		if (data.contains(IpV4Packet.class)) {
			hdrIp = data.get(IpV4Packet.class).getHeader();
			pos += hdrIp.length();
			if (!hdrIp.hasValidChecksum(false))
				return false;
			if (data.contains(UdpPacket.class)) {
				hdrUdp = data.get(UdpPacket.class).getHeader();
				pos += hdrUdp.length();
				if (!data.get(UdpPacket.class).hasValidChecksum(
						hdrIp.getSrcAddr(), hdrIp.getDstAddr(), false))
					return false;
			}
		}
		if (!BinCompare(data, pos, ESTEEM, 0, ESTEEM.length)) {
			return false;
		}
		pos += ESTEEM.length;

		if (null == ident)
			return true;

		byte[] bytes = data.getRawData();

		if (!BinCompare(data, pos, ident, 0, ident.length))
			return false;
		pos += ident.length;

		// Unlike the byte-array form, the reply branch below returns true right after "reply"
		// without looking for a 0xff byte.
		if (!reply)
			return (pos < bytes.length) && (((int) bytes[pos] & 0xff) == 0xff);

		if (!BinCompare(data, pos, REPLY, 0, REPLY.length))
			return false;
		pos += REPLY.length;

		return true;
	}

	/**
	 * Convenience overloads: the two-argument forms match requests (reply false), and the
	 * one-argument forms match only the prefix.
	 */
	public static boolean isEstPacket(byte[] data, byte[] ident) {
		return isEstPacket(data, ident, false);
	}

	public static boolean isEstPacket(Packet data, byte[] ident) {
		return isEstPacket(data, ident, false);
	}

	public static boolean isEstPacket(byte[] data) {
		return isEstPacket(data, null, false);
	}

	public static boolean isEstPacket(Packet data) {
		return isEstPacket(data, null, false);
	}

	/**
	 * Matches an ENC body: prefix, one id byte, then 0xff. A null id accepts any id; otherwise
	 * only the first byte of id is compared.
	 */
	public static boolean isEstEncPacket(byte[] data, byte[] id) {
		int pos = 0;

		if (null == data)
			return false;

		if (!BinCompare(data, pos, ESTEEM, 0, ESTEEM.length))
			return false;
		pos += ESTEEM.length;
		// pos + 1 must lie inside data, which also guarantees that data[pos] below exists.
		if ((pos + 1 >= data.length) || (data[pos + 1] != (byte) 0xff))
			return false;

		if (null == id)
			return true;

		if (data[pos] == id[0])
			return true;

		return false;
	}

	/**
	 * Recognises a frame whose Ethernet type is 0xdead and whose first byte after the Ethernet
	 * header equals id[0]. Without an Ethernet layer the type check is skipped and byte 0 of the
	 * raw data is compared. data and id must not be null.
	 */
	public static boolean isDead(Packet data, byte[] id) {
		int pos = 0;

		EthernetHeader hdrEth = null;

		if (data.contains(EthernetPacket.class)) {
			hdrEth = data.get(EthernetPacket.class).getHeader();
			pos += hdrEth.length();
			if (hdrEth.getType().value() != (short) 0xdead)
				return false;
		}
		byte[] bytes = data.getRawData();

		if ((pos >= bytes.length) || (id[0] != bytes[pos]))
			return false;

		return true;
	}

	/**
	 * Frame form of the ENC matcher. It locates the body the same way as isEstPacket(Packet) and
	 * rejects bad checksums the same way.
	 */
	public static boolean isEstEncPacket(Packet data, byte[] id) {
		int pos = 0;

		EthernetHeader hdrEth = null;
		IpV4Header hdrIp = null;
		UdpHeader hdrUdp = null;

		if (null == data)
			return false;

		if (!data.contains(EthernetPacket.class))
			return false;
		hdrEth = data.get(EthernetPacket.class).getHeader();
		pos += hdrEth.length();

		if (data.contains(IpV4Packet.class)) {
			hdrIp = data.get(IpV4Packet.class).getHeader();
			pos += hdrIp.length();
			if (!hdrIp.hasValidChecksum(false))
				return false;
			if (data.contains(UdpPacket.class)) {
				hdrUdp = data.get(UdpPacket.class).getHeader();
				pos += hdrUdp.length();
				if (!data.get(UdpPacket.class).hasValidChecksum(
						hdrIp.getSrcAddr(), hdrIp.getDstAddr(), false))
					return false;
			}
		}

		byte[] bytes = data.getRawData();
		if (!BinCompare(data, pos, ESTEEM, 0, ESTEEM.length))
			return false;
		pos += ESTEEM.length;
		
		if ((pos + 1 >= bytes.length) || (bytes[pos + 1] != (byte) 0xff))
			return false;

		if (null == id)
			return true;

		if (bytes[pos] == id[0])
			return true;

		return false;
	}

	/**
	 * Tests ids in declaration order and returns the name of the first match. A packet with id 0
	 * always yields "ENC_PING" because that id is tested before ENC_PONG. Non-ENC packets and
	 * unknown ids give "NA".
	 */
	public static String getEstEncPacketName(Packet data) {
		if (isEstEncPacket(data, ENC_PING))
			return "ENC_PING";
		if (isEstEncPacket(data, ENC_PONG))
			return "ENC_PONG";
		if (isEstEncPacket(data, ENC_DISCOVERY))
			return "ENC_DISCOVERY";
		if (isEstEncPacket(data, ENC_CFG))
			return "ENC_CFG";
		if (isEstEncPacket(data, ENC_CFG_BURST_SEND))
			return "ENC_CFG_BURST_SEND";
		if (isEstEncPacket(data, ENC_CFG_BURST_ACK))
			return "ENC_CFG_BURST_ACK";
		if (isEstEncPacket(data, ENC_CFG_PUT_INIT))
			return "ENC_CFG_PUT_INIT";
		if (isEstEncPacket(data, ENC_CFG_PUT_BURST))
			return "ENC_CFG_PUT_BURST";
		if (isEstEncPacket(data, ENC_CFG_BURST_DONE))
			return "ENC_CFG_BURST_DONE";
		if (isEstEncPacket(data, ENC_SWUPDATE_INIT))
			return "ENC_SWUPDATE_INIT";
		if (isEstEncPacket(data, ENC_SWUPDATE_BURST_INIT))
			return "ENC_SWUPDATE_BURST_INIT";
		if (isEstEncPacket(data, ENC_SWUPDATE_BURST))
			return "ENC_SWUPDATE_BURST";
		if (isEstEncPacket(data, ENC_SWUPDATE_BURST_DONE))
			return "ENC_SWUPDATE_BURST_DONE";
		if (isEstEncPacket(data, ENC_SWUPDATE_TX_DONE))
			return "ENC_SWUPDATE_TX_DONE";
		if (isEstEncPacket(data, ENC_CFG_PUT_BURST_INIT))
			return "ENC_CFG_PUT_BURST_INIT";
		if (isEstEncPacket(data, ENC_CFG_PUT_TX_DONE))
			return "ENC_CFG_PUT_TX_DONE";
		if (isEstEncPacket(data, ENC_NETPASS))
			return "ENC_NETPASS";
		if (isEstEncPacket(data, ENC_IP_ACCESS_LIST))
			return "ENC_IP_ACCESS_LIST";
		if (isEstEncPacket(data, ENC_PDATA))
			return "ENC_PDATA";
		if (isEstEncPacket(data, ENC_PDATA_BURST_SEND))
			return "ENC_PDATA_BURST_SEND";
		if (isEstEncPacket(data, ENC_PDATA_BURST_ACK))
			return "ENC_PDATA_BURST_ACK";
		if (isEstEncPacket(data, ENC_PEER_INFO))
			return "ENC_PEER_INFO";

		return "NA";
	}

	public static boolean isEstEncPacket(byte[] data) {
		return isEstEncPacket(data, null);
	}

	public static boolean isEstEncPacket(Packet data) {
		return isEstEncPacket(data, null);
	}

	/**
	 * Six 0xff bytes, the Ethernet broadcast address.
	 */
	private static final byte[] mac_broadcast = { (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };

	/**
	 * Returns the shared array itself, so a caller that writes into it changes what isBroadcast
	 * compares against.
	 */
	public static byte[] getBroadcast() {
		return mac_broadcast;
	}

	/**
	 * True when the six bytes of data at pos are all 0xff. A pos too close to the end gives false.
	 */
	public static boolean isBroadcast(byte[] data, int pos) {
		return BinCompare(mac_broadcast, 0, data, pos, mac_broadcast.length);
	}

	/**
	 * Overload that leaves out the version field by passing -1.
	 */
	public static byte[] genEstPacket(ePktInfo info, byte[] estcmd,
			byte[] data, boolean has_error, int error, boolean data_only) {
		return genEstPacket(info, estcmd, data, -1, has_error, error, data_only);
	}

	/**
	 * Discover packets carry no version and no error byte; only the command word and optional data
	 * follow the prefix.
	 */
	public static byte[] genEstDiscoverPacket(ePktInfo info, byte[] estcmd,
			byte[] data, boolean data_only) {
		return genEstPacket(info, estcmd, data, false, 0, data_only);
	}

	/**
	 * Same as genEstPacket. ENC callers pass a version of zero or more, so the two-byte version
	 * field is always present.
	 */
	public static byte[] genEstEncPacket(ePktInfo info, byte[] estcmd,
			byte[] data, int version, boolean has_error, int error,
			boolean data_only) {
		return genEstPacket(info, estcmd, data, version, has_error, error, data_only);
	}

	/**
	 * Builds a discover packet with nothing after the terminator, as do the other generators below
	 * that take only info and data_only.
	 */
	public static byte[] genBroadcast(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_BROADCAST, null, data_only);
	}

	public static byte[] genCrashdump(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_CRASHDUMP, null, data_only);
	}

	/**
	 * Data is ip, netmask and gateway copied back to back. With 4-byte addresses that is 12 bytes,
	 * at offsets 0, 4 and 8.
	 */
	public static byte[] genConfig(ePktInfo info, byte[] ip, byte[] netmask,
			byte[] gateway, boolean data_only) {
		byte[] data = new byte[ip.length + netmask.length + gateway.length];

		int pos = 0;
		System.arraycopy(ip, 0, data, pos, ip.length);
		pos += ip.length;
		System.arraycopy(netmask, 0, data, pos, netmask.length);
		pos += netmask.length;
		System.arraycopy(gateway, 0, data, pos, gateway.length);

		return genEstDiscoverPacket(info, DISCOVER_CONFIG, data, data_only);
	}

	public static byte[] genDoSwupdate(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_DOSWUPDATE, null, data_only);
	}

	public static byte[] genEtherStaPing(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_ETHERSTAPING, null, data_only);
	}

	/**
	 * Same layout as genConfig, with defaults for zero addresses. The data array is sized from the
	 * lengths passed in, so replacement addresses must match them at four bytes each.
	 */
	public static byte[] genEthOnly(ePktInfo info, byte[] ip, byte[] netmask,
			byte[] gateway, boolean data_only) {
		byte[] data = new byte[ip.length + netmask.length + gateway.length];

		int pos = 0;

		if (estUtils.iptoa(ip).equals("0.0.0.0")) {
			ip = estUtils.atoip("172.16.8.1");
			if (estUtils.iptoa(gateway).equals("0.0.0.0"))
				gateway = estUtils.atoip("255.255.0.0");
		}

		// The netmask default applies whether or not the ip was replaced.
		if (estUtils.iptoa(netmask).equals("0.0.0.0")) {
			netmask = estUtils.atoip("255.255.0.0");
		}

		System.arraycopy(ip, 0, data, pos, ip.length);
		pos += ip.length;
		System.arraycopy(netmask, 0, data, pos, netmask.length);
		pos += netmask.length;
		System.arraycopy(gateway, 0, data, pos, gateway.length);

		return genEstDiscoverPacket(info, DISCOVER_ETHONLY, data, data_only);
	}

	public static byte[] genModemId(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_MODEMID, null, data_only);
	}

	public static byte[] genPing(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_PING, null, data_only);
	}

	public static byte[] genPrepareForUpdate(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_PREPAREFORUPDATE, null, data_only);
	}

	public static byte[] genStatus(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_STATUS, null, data_only);
	}

	public static byte[] genRssi(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_RSSI, null, data_only);
	}

	/**
	 * Data is a copy of mac, so later changes to the caller's array don't reach the packet.
	 */
	public static byte[] genWho(ePktInfo info, byte[] mac, boolean data_only) {
		byte[] data = new byte[mac.length];

		int pos = 0;
		System.arraycopy(mac, 0, data, pos, mac.length);

		return genEstDiscoverPacket(info, DISCOVER_WHO, data, data_only);
	}

	public static byte[] genSwUpdateBurstDone(ePktInfo info, boolean data_only) {
		return genEstDiscoverPacket(info, DISCOVER_SWUPDATEBURSTDONE, null, data_only);
	}

	/**
	 * The count is cast to one byte, so values above 255 wrap, e.g. 300 is sent as 44.
	 */
	public static byte[] genSwUpdateBurstInit(ePktInfo info, int blockcount, boolean data_only) {
		byte[] data = new byte[1];

		data[0] = (byte) blockcount;

		return genEstDiscoverPacket(info, DISCOVER_SWUPDATEBURSTINIT, data, data_only);
	}

	/**
	 * Data is a four-byte big-endian length followed by fdata, so 1000 bytes of file data give a
	 * 1004-byte data field.
	 */
	public static byte[] genSwUpdateTransfer(ePktInfo info, byte[] fdata, boolean data_only)
	{
		int pos = 0;

		byte[] data = new byte[4+fdata.length];
		
		pos += setInt(data, pos, fdata.length);
		System.arraycopy(fdata, 0, data, pos, fdata.length);

		return genEstDiscoverPacket(info, DISCOVER_SWUPDATETRANSFER, data, data_only);
	}

	public static byte[] genEncPing(ePktInfo info, boolean data_only) {
		return genEstEncPacket(info, ENC_PING, null, 0, false, 0, data_only);
	}

	/**
	 * Version 2 discovery carries no data. Version 3 below adds ten zero bytes, giving a bare body
	 * of 6+1+1+2+10 = 20 bytes.
	 */
	public static byte[] genEncDiscovery_v2(ePktInfo info, boolean data_only) {
		return genEstEncPacket(info, ENC_DISCOVERY, null, 2, false, 0, data_only);
	}

	public static byte[] genEncDiscovery_v3(ePktInfo info, boolean data_only) {
		byte[] data = new byte[10];
		Arrays.fill(data, (byte) 0);
		return genEstEncPacket(info, ENC_DISCOVERY, data, 3, false, 0, data_only);
	}

	public static byte[] genEncPeerInfo(ePktInfo info, boolean data_only) {
		return genEstEncPacket(info, ENC_PEER_INFO, null, 0, false, 0, data_only);
	}

	/* readconfig start */

	public static byte[] genEncCfg(ePktInfo info, boolean data_only) {
		return genEstEncPacket(info, ENC_CFG, null, 0, false, 0, data_only);
	}

	/**
	 * missing goes into the error byte (low eight bits), and data follows it. Version 0 is still
	 * written before the error byte.
	 */
	public static byte[] genEncCfgBurstAck(ePktInfo info, int missing, byte[] data, boolean data_only) {
		return genEstEncPacket(info, ENC_CFG_BURST_ACK, data, 0, true, missing, data_only);
	}

	public static byte[] genEncCfgBurstSend(ePktInfo info, boolean data_only) {
		return genEstEncPacket(info, ENC_CFG_BURST_SEND, null, 0, false, 0, data_only);
	}

	/* readconfig end */

	/* readpdata start */

	public static byte[] genEncPdata(ePktInfo info, boolean data_only) {
		return genEstEncPacket(info, ENC_PDATA, null, 0, false, 0, data_only);
	}

	/**
	 * Same layout as genEncCfgBurstAck, with the pdata ack id.
	 */
	public static byte[] genEncPdataBurstAck(ePktInfo info, int missing, byte[] data, boolean data_only) {
		return genEstEncPacket(info, ENC_PDATA_BURST_ACK, data, 0, true, missing, data_only);
	}

	public static byte[] genEncPdataBurstSend(ePktInfo info, boolean data_only) {
		return genEstEncPacket(info, ENC_PDATA_BURST_SEND, null, 0, false, 0, data_only);
	}

	/* readpdata end */

	public static byte[] genEncNetPass(ePktInfo info, String pass, boolean data_only) {
		eNetPass netPass = new eNetPass();

		byte[] data = new byte[32];
		try {
			byte[] passBytes = pass.getBytes("UTF-8");
			System.arraycopy(passBytes, 0, data, 0, Math.min(passBytes.length, data.length));
		} catch (java.io.UnsupportedEncodingException uee) {
		}
		data = netPass.encrypt(data);

		return genEstEncPacket(info, ENC_NETPASS, data, 2, false, 0, data_only);
	}

	/**
	 * Data is a four-byte file size, a two-byte maximum burst block length, a model length byte,
	 * the model bytes and one zero byte, sent with version 1. A 5-byte model gives 4+2+1+5+1 = 13
	 * bytes. file_size is cut to 32 bits, max_burst_block_len to 16 bits, and the model length
	 * byte wraps past 255.
	 */
	public static byte[] genEncSwupdateInitPacket(ePktInfo info, long file_size,
			long max_burst_block_len, byte[] model, boolean data_only) {
		int pos = 0;

		byte min_modem = 0;

		byte[] data = new byte[4 + 2 + 1 + model.length + 1];

		pos += setInt(data, pos, (int) file_size);
		pos += setShort(data, pos, (short) max_burst_block_len);
		data[pos++] = (byte) model.length;
		System.arraycopy(model, 0, data, pos, model.length);
		pos += model.length;
		data[pos++] = min_modem;

		return genEstEncPacket(info, ENC_SWUPDATE_INIT, data, 1, false, 0, data_only);
	}

	/**
	 * md5_str is sent unchanged as the data field.
	 */
	public static byte[] genEncSwupdateTxDone(ePktInfo info, byte[] md5_str, boolean data_only) {
		return genEstEncPacket(info, ENC_SWUPDATE_TX_DONE, md5_str, 0, false, 0, data_only);
	}

	public static byte[] genEncSwupdateBurstDone(ePktInfo info, boolean data_only) {
		return genEstEncPacket(info, ENC_SWUPDATE_BURST_DONE, null, 0, false, 0, data_only);
	}

	/**
	 * Only the low byte of blockcount is sent.
	 */
	public static byte[] genEncSwupdateBurstInit(ePktInfo info, long blockcount, boolean data_only) {
		byte[] data = new byte[1];

		data[0] = (byte) (blockcount & 0xff);

		return genEstEncPacket(info, ENC_SWUPDATE_BURST_INIT, data, 0, false, 0, data_only);
	}

	/**
	 * Data is the size as four bytes followed by blocklen as two bytes, sent with version 2.
	 * blocklen must be nonzero, since the division below throws ArithmeticException otherwise.
	 */
	public static byte[] genEncCfgPutInit(ePktInfo info, long size, int blocklen, boolean data_only) {
		byte[] data = new byte[6];
		int pos = 0;

		long total_blocks = size / blocklen;
		total_blocks += (size % blocklen != 0) ? 1 : 0;
		if (total_blocks > 255)
			total_blocks = 255;

		pos += setInt(data, 0, (int) size);
		setShort(data, pos, (short) blocklen);

		return genEstEncPacket(info, ENC_CFG_PUT_INIT, data, 2, false, 0, data_only);
	}

	public static byte[] genEncCfgPutBurstInit(ePktInfo info, long blockcount, boolean data_only) {
		byte[] data = new byte[1];

		data[0] = (byte) (blockcount & 0xff);

		return genEstEncPacket(info, ENC_CFG_PUT_BURST_INIT, data, 0, false, 0, data_only);
	}

	/**
	 * Data is the block number (low byte only, so block 256 is sent as 0), a two-byte length and
	 * the block bytes, sent with version 1. Any exception, such as a null datablock, is printed
	 * and turned into a null return, so callers must check for null.
	 */
	public static byte[] genEncCfgPutBurst(ePktInfo info, int block_number, byte[] datablock, boolean data_only) {
		try {
			int pos = 0;
			int datalen = datablock.length;

			// block number, data length, data
			byte[] data = new byte[1 + 2 + datalen];

			data[pos] = (byte) (block_number & 0xff);
			pos++;
			pos += setShort(data, pos, (short) (datalen & 0xffff));
			System.arraycopy(datablock, 0, data, pos, datalen);

			return genEstEncPacket(info, ENC_CFG_PUT_BURST, data, 1, false, 0, data_only);
		} catch (Exception e) {
			System.out.printf("DC: Error block %d\n", block_number);
			return null;
		}
	}

	public static byte[] genEncCfgPutBurstDone(ePktInfo info, boolean data_only) {
		return genEstEncPacket(info, ENC_CFG_BURST_DONE, null, 1, false, 0, data_only);
	}

	public static byte[] genEncCfgPutTxDone(ePktInfo info, byte[] md5_str, boolean data_only) {
		return genEstEncPacket(info, ENC_CFG_PUT_TX_DONE, md5_str, 0, false, 0, data_only);
	}

	/**
	 * Same layout as genEncCfgPutBurst but sent with version 0; failures likewise return null.
	 */
	public static byte[] genEncSwupdateBurst(ePktInfo info, int block_number, byte[] datablock, boolean data_only) {
		try {
			int pos = 0;
			int datalen = datablock.length;

			// block number, data length, data
			byte[] data = new byte[1 + 2 + datalen];

			data[pos] = (byte) (block_number & 0xff);
			pos++;
			pos += setShort(data, pos, (short) (datalen & 0xffff));
			System.arraycopy(datablock, 0, data, pos, datalen);

			return genEstEncPacket(info, ENC_SWUPDATE_BURST, data, 0, false, 0, data_only);
		} catch (Exception e) {
			System.out.printf("DC: Error block %d\n", block_number);
			return null;
		}
	}

	/**
	 * Data is the address bytes from estUtils.atoip, sent with version 0.
	 */
	public static byte[] genEncIpAccessList(ePktInfo info, String ip, boolean data_only) {
		byte[] data = estUtils.atoip(ip);

		return genEstEncPacket(info, ENC_IP_ACCESS_LIST, data, 0, false, 0, data_only);
	}

	/**
	 * Version 1 form: address then mask in a fixed 8-byte array. Each atoip result is copied in
	 * turn, which relies on both being four bytes to fit.
	 */
	public static byte[] genEncIpAccessList(ePktInfo info, String ip, String nm, boolean data_only) {
		int pos = 0;
		byte[] data = new byte[8];

		byte[] addr = estUtils.atoip(ip);
		System.arraycopy(addr, 0, data, pos, addr.length);
		pos += addr.length;
		addr = estUtils.atoip(nm);
		System.arraycopy(addr, 0, data, pos, addr.length);

		return genEstEncPacket(info, ENC_IP_ACCESS_LIST, data, 1, false, 0, data_only);
	}

	/**
	 * Data is eight bytes, with bank in the first and zeros after it.
	 */
	public static byte[] genGetFlt(ePktInfo info, byte bank, boolean data_only) {
		byte[] data = new byte[8];

		data[0] = bank;

		return genEstDiscoverPacket(info, DISCOVER_GETFLT, data, data_only);
	}
	
	/**
	 * data is sent unchanged after the setflt command, with no version or error byte.
	 */
	public static byte[] genSetFlt(ePktInfo info, byte bank, byte[] data, boolean data_only) {
		return genEstPacket(info, DISCOVER_SETFLT, data, false, 0, data_only);
	}	
	
	/**
	 * Decodes a broadcast reply into eRadioDetails. After the headers, the first 0xfe byte marks
	 * the start of the fields. IP, netmask and gateway follow as four raw bytes each, then five
	 * length-prefixed strings for mode, SSID, radio id, build and model. A missing Ethernet layer
	 * or a bad checksum gives null. A missing marker or short data leaves the read values null
	 * rather than throwing.
	 */
	public static eRadioDetails decodeBroadcastReply(Packet pcappacket,
			estPcapData device) {
		int pos = 0;

		EthernetHeader hdrEth = null;
		IpV4Header hdrIp = null;
		UdpHeader hdrUdp = null;

		byte ip_bytes[] = new byte[4];
		Arrays.fill(ip_bytes, (byte) 0);

		byte src_mac[] = null;

		if (null == pcappacket)
			return null;

		if (!pcappacket.contains(EthernetPacket.class))
			return null;
		hdrEth = pcappacket.get(EthernetPacket.class).getHeader();
		pos += hdrEth.length();

		if (pcappacket.contains(IpV4Packet.class)) {
			hdrIp = pcappacket.get(IpV4Packet.class).getHeader();
			pos += hdrIp.length();
			if (!hdrIp.hasValidChecksum(false))
				return null;
			if (pcappacket.contains(UdpPacket.class)) {
				hdrUdp = pcappacket.get(UdpPacket.class).getHeader();
				pos += hdrUdp.length();
				if (!pcappacket.get(UdpPacket.class).hasValidChecksum(
						hdrIp.getSrcAddr(), hdrIp.getDstAddr(), false))
					return null;
			}
		}

		src_mac = hdrEth.getSrcAddr().getAddress();

		eRadioDetails details = new eRadioDetails(device, pcappacket, src_mac,
				ip_bytes);

		byte[] bytes = pcappacket.getRawData();

		// The loop leaves pos just after the marker, or at bytes.length when there is none.
		for (; pos < bytes.length; pos++)
			if (bytes[pos] == (byte) 0xfe) {
				pos++;
				break;
			}

		String ip = getInetAddr(bytes, pos);
		pos += 4;

		String nm = getInetAddr(bytes, pos);
		pos += 4;

		String gw = getInetAddr(bytes, pos);
		pos += 4;

		String mode = getString(bytes, pos);
		// getStringPosLen advances by one length byte plus the string's character count. That
		// equals its byte count only for single-byte characters, and a null string still advances
		// past its length byte.
		pos += getStringPosLen(mode);
		if ((mode != null) && mode.equals("Master AP Bridge"))
			mode = "Master Bridge";

		String ssid = getString(bytes, pos);
		pos += getStringPosLen(ssid);

		String id = getString(bytes, pos);
		pos += getStringPosLen(id);

		String build = getString(bytes, pos);
		pos += getStringPosLen(build);

		String model = getString(bytes, pos);
		pos += getStringPosLen(model);

		estModelInfo mi = null;
		if (model != null)
			mi = new estModelInfo(model);

		String sn = "N/A";
		// A serial number is derived from the frame's source MAC only when the MAC begins
		// 00:04:3f; other MACs keep "N/A".
		if ((src_mac[0] == (byte) 0x00) && (src_mac[1] == (byte) 0x04)
				&& (src_mac[2] == (byte) 0x3f))
			sn = estUtils.mac2Serial(details.detail_get_pcap_mac());

		details.detail_set("mac", estUtils.mac2string(details.detail_get_pcap_mac()));
		// Without a model string the serial prefix falls back to "U-".
		if ((model != null) && (mi != null))
			details.detail_set("serial_prefix", mi.serial_prefix);
		else
			details.detail_set("serial_prefix", "U-");
		details.detail_set("serial", sn);

		details.detail_set("ip", ip);
		details.detail_set("ip_netmask", nm);
		details.detail_set("ip_gateway", gw);

		details.detail_set("mode", mode);
		details.detail_set("rf_ssid", ssid);
		details.detail_set("radio_id", id);
		details.detail_set("version", build);

		details.detail_set_models(model);

		return details;
	}

	/**
	 * Decodes a status reply. After the headers, the first 0xff byte (the command terminator) is
	 * skipped and the next byte is a version. Only version 5 is parsed: an association byte, a
	 * roam ack byte, a 17-byte bssid, a four-byte signal, a length byte with modem id text, and an
	 * updating byte. Any other version returns an object holding the defaults set above. A missing
	 * Ethernet layer or a bad checksum gives null.
	 */
	public static eStatusInfo decodeStatusReply(Packet packet, estPcapData device, byte[] mac_bytes) {
		int assoc = 0;
		int roam_ack = 0;
		String bssid = "";
		long signal = 0;

		int modemid_len = 0;
		String modemid = "";

		int updating = 0;

		int pos = 0;

		EthernetHeader hdrEth = null;
		IpV4Header hdrIp = null;
		UdpHeader hdrUdp = null;

		if (null == packet)
			return null;

		if (!packet.contains(EthernetPacket.class))
			return null;
		hdrEth = packet.get(EthernetPacket.class).getHeader();
		pos += hdrEth.length();

		if (packet.contains(IpV4Packet.class)) {
			hdrIp = packet.get(IpV4Packet.class).getHeader();
			pos += hdrIp.length();
			if (!hdrIp.hasValidChecksum(false))
				return null;
			if (packet.contains(UdpPacket.class)) {
				hdrUdp = packet.get(UdpPacket.class).getHeader();
				pos += hdrUdp.length();
				if (!packet.get(UdpPacket.class).hasValidChecksum(hdrIp.getSrcAddr(),
						hdrIp.getDstAddr(), false))
					return null;
			}
		}

		byte[] bytes = packet.getRawData();

		for (; pos < bytes.length; pos++)
			if (bytes[pos] == (byte) 0xff) {
				pos++;
				break;
			}

		// getByte returns a signed value, so a version byte of 0x05 gives 5 but 0x85 gives -123
		// and falls to the default case.
		int version = getByte(bytes, pos);
		pos++;		
		switch (version) {
		case 5:
			assoc = getByte(bytes, pos);
			pos++;
			roam_ack = getByte(bytes, pos);
			pos++;
			// The bssid has no length byte. It is always read as 17 bytes and is null when fewer
			// remain.
			bssid = getString(bytes, pos, 17);
			pos += 17;
			
			signal = getInt(bytes, pos);
			pos += 4;
			
			modemid_len = getByte(bytes, pos);
			pos++;
			// A zero length gives a null modem id, not an empty string.
			modemid = getString(bytes, pos, modemid_len);
			pos += modemid_len;
			
			updating = getByte(bytes, pos);
			break;
		default:
			break;
		}
		
		eStatusInfo status = new eStatusInfo(version, assoc, roam_ack, bssid, signal,
				modemid, updating);

		return status;
	}

	/**
	 * Decodes an RSSI reply after the first 0xff past the headers. Version 0 carries a four-byte
	 * signal. Version 10 adds a link-quality byte whose bit 7 is a CRC-ok flag and whose low six
	 * bits are the value; e.g. 0x9a gives lqi_crc_ok true and lqi 26. Other versions, a missing
	 * Ethernet layer or a bad checksum give null.
	 */
	public static eRssiInfo decodeRssiReply(Packet packet, estPcapData device, byte[] mac_bytes) {
		long signal = 0;

		int lqi = 0;
		boolean lqi_crc_ok = false;
		
		int pos = 0;

		EthernetHeader hdrEth = null;
		IpV4Header hdrIp = null;
		UdpHeader hdrUdp = null;

		if (null == packet)
			return null;

		if (!packet.contains(EthernetPacket.class))
			return null;
		hdrEth = packet.get(EthernetPacket.class).getHeader();
		pos += hdrEth.length();

		if (packet.contains(IpV4Packet.class)) {
			hdrIp = packet.get(IpV4Packet.class).getHeader();
			pos += hdrIp.length();
			if (!hdrIp.hasValidChecksum(false))
				return null;
			if (packet.contains(UdpPacket.class)) {
				hdrUdp = packet.get(UdpPacket.class).getHeader();
				pos += hdrUdp.length();
				if (!packet.get(UdpPacket.class).hasValidChecksum(hdrIp.getSrcAddr(),
						hdrIp.getDstAddr(), false))
					return null;
			}
		}

		byte[] bytes = packet.getRawData();

		for (; pos < bytes.length; pos++)
			if (bytes[pos] == (byte) 0xff) {
				pos++;
				break;
			}

		int version = getByte(bytes, pos);
		pos++;
		switch (version) {
		case 0:
			signal = getInt(bytes, pos);
			return new eRssiInfo(version, signal);
		case 10:
			signal = getInt(bytes, pos);
			pos += 4;
			lqi = getByte(bytes, pos);
			// The flag is taken before masking. getByte's sign extension changes neither bit 7 nor
			// the low six bits.
			lqi_crc_ok = (lqi & 0x80) != 0;
			lqi &= 0x3f;
			return new eRssiInfo(version, signal, lqi, lqi_crc_ok);
		}

		return null;
	}

	/**
	 * All parsing of the filter reply happens in the eIPFilterInfo constructor, which receives the
	 * whole packet.
	 */
	public static eIPFilterInfo decodeGetFltReply(Packet pl, estPcapData device, byte[] mac_bytes)
	{
		eIPFilterInfo filter = new eIPFilterInfo(pl);
		
		return filter;
	}
	
	/**
	 * Decodes a peer list. After the first 0xff past the headers, three bytes are skipped, then
	 * come a peer type byte, a peer count byte and that many fixed-size ePeerInfo records. A
	 * missing Ethernet layer, a bad checksum, an out-of-range count or a list that would run past
	 * the data gives null.
	 */
	public static ePeerInfos decodePeerInfo(Packet packet, estPcapData device,
			byte[] mac_bytes) {
		int peer_type;
		int peer_count;
		ePeerInfo peers[];

		int pos = 0;

		EthernetHeader hdrEth = null;
		IpV4Header hdrIp = null;
		UdpHeader hdrUdp = null;

		if (null == packet)
			return null;

		if (!packet.contains(EthernetPacket.class))
			return null;
		hdrEth = packet.get(EthernetPacket.class).getHeader();
		pos += hdrEth.length();

		if (packet.contains(IpV4Packet.class)) {
			hdrIp = packet.get(IpV4Packet.class).getHeader();
			pos += hdrIp.length();
			if (!hdrIp.hasValidChecksum(false))
				return null;
			if (packet.contains(UdpPacket.class)) {
				hdrUdp = packet.get(UdpPacket.class).getHeader();
				pos += hdrUdp.length();
				if (!packet.get(UdpPacket.class).hasValidChecksum(hdrIp.getSrcAddr(),
						hdrIp.getDstAddr(), false))
					return null;
			}
		}

		byte[] bytes = packet.getRawData();

		// With no 0xff byte, pos ends at bytes.length and the bounds check further down returns
		// null.
		for (; pos < bytes.length; pos++)
			if (bytes[pos] == (byte) 0xff) {
				pos++;
				break;
			}

		pos += 3;

		peer_type = getByte(bytes, pos);
		pos++;
		peer_count = getByte(bytes, pos);
		pos++;
		// getByte is signed, so a count byte of 0x80 or more reads negative and is rejected here;
		// counts 0 to 127 pass.
		if ((peer_count < 0) || (peer_count > 128))
			return null;
		// All records must fit in the data, so each ePeerInfo starts with a full record of bytes
		// after it.
		if (pos + peer_count * ePeerInfo.length() > bytes.length)
			return null;

		peers = new ePeerInfo[peer_count];

		// Records sit back to back; each starts ePeerInfo.length() bytes after the previous one.
		for (int i = 0; i < peer_count; i++) {
			peers[i] = new ePeerInfo(bytes, pos);
			pos += ePeerInfo.length();
		}

		return new ePeerInfos(mac_bytes, peer_type, peers);
	}

	/*
	 * ---------------------------------------------- FREEFORM FIELDS FOLLOW
	 * ---------------------------------------------
	 */

	private static eRadioDetails decodeEncDiscover_v2(Packet packet,
			estPcapData device, EthernetHeader hdrEth, byte[] ip_bytes, int pos) {

		// Reads the version 2 elements in a fixed order, with the element index picking the field.
		// Most elements are a length byte followed by text: getString reads the length at pos,
		// pos++ steps past it, and the pos += len after the switch skips the text. The loop ends
		// when pos leaves the data or the index passes 18. Afterwards the address is chosen by
		// matching the frame's source MAC against the reported interface MACs.
		String ip = "0.0.0.0";

		eRadioDetails details = new eRadioDetails(device, packet,
				hdrEth.getSrcAddr().getAddress(), ip_bytes);
		
		details.detail_set("mac", estUtils.mac2string(details.detail_get_pcap_mac()));

		int element = 0;
		int len;
		int peercount = 0;

		boolean exit_loop = false;

		byte[] bytes = packet.getRawData();

		while ((pos >= 0) && (pos < bytes.length)) {
			// Each element starts with its length byte; case 11 replaces len with its own two-byte
			// length.
			len = bytes[pos];
			switch (element) {
			case 0:
				details.detail_set("serial", getString(bytes, pos++));
				break;
			case 1:
				details.detail_set_models(getString(bytes, pos++));
				break;
			case 2:
				details.detail_set("version", getString(bytes, pos++));
				break;
			case 3:
				details.detail_set("version_bootloader", getString(bytes, pos++));
				break;
			case 4: {
				String mac = getString(bytes, pos++);
				if (mac != null)
					mac = mac.toLowerCase();
				details.detail_set("eth0_mac", mac);
			}
				break;
			case 5: {
				String mac = getString(bytes, pos++);
				if (mac != null)
					mac = mac.toLowerCase();
				details.detail_set("eth1_mac", mac);
			}
				break;
			case 6: {
				String mac = getString(bytes, pos++);
				if (mac != null)
					mac = mac.toLowerCase();
				details.detail_set("wlan0_mac", mac);
			}
				break;
			case 7: {
				String mac = getString(bytes, pos++);
				if (mac != null)
					mac = mac.toLowerCase();
				details.detail_set("wlan1_mac", mac);
			}
				break;
			case 8:
				details.detail_set("rf_ssid", getString(bytes, pos++));
				break;
			case 9:
				details.detail_set("mode", getString(bytes, pos++));
				if ("Master AP Bridge".equals(details.detail_get_string("mode")))
					details.detail_set("mode", "Master Bridge");
				break;
			case 10:
				// The byte here is a peer count rather than a byte length, so the step becomes
				// count * 6; e.g. 3 peers span 18 MAC bytes after the count byte.
				peercount = len;
				len *= 6;
				pos++;
				details.detail_set("peer_count", String.valueOf(peercount));
				for (int i = 0; i < peercount; i++) {
					String peer_mac = getMac(bytes, pos + (i * 6));
					if (peer_mac != null)
						peer_mac = peer_mac.toLowerCase();
					details.detail_set(String.format("peer_%d_mac", i), peer_mac);
				}
				break;
			// The netpass element has a two-byte length instead of one, and its raw bytes are
			// kept. The bounds are clamped, so a short packet gives a shorter or empty array.
			case 11: {
				len = getShort(bytes, pos);
				pos += 2;

				int end = Math.min(pos + len, bytes.length);
				byte[] netpass = Arrays.copyOfRange(bytes, Math.min(pos, end), end);

				details.detail_set("netpass", netpass);
			}
				break;
			case 12:
				details.detail_set("rf_frequency", getString(bytes, pos++));
				break;
			case 13:
				details.detail_set("rf_channel_width", getString(bytes, pos++));
				// For models starting with "210", two more length-prefixed strings, QAM and baud
				// rate, follow the channel width inside the same element. pos is moved past each
				// string's text to the next length byte, and the last len is skipped after the
				// switch.
				if (details.detail_model().startsWith("210")) {
					pos += len;
					len = getByte(bytes, pos);
					details.detail_set("rf_qam", getString(bytes, pos++));
					pos += len;
					len = getByte(bytes, pos);
					details.detail_set("rf_baudrate", getString(bytes, pos++));
				}
				break;
			case 14:
				details.detail_set("br0_ip", getString(bytes, pos++));
				break;
			case 15:
				details.detail_set("br1_ip", getString(bytes, pos++));
				break;
			case 16:
				details.detail_set("eth0_ip", getString(bytes, pos++));
				break;
			case 17:
				details.detail_set("eth1_ip", getString(bytes, pos++));
				break;
			case 18:
				details.detail_set("wlan0_ip", getString(bytes, pos++));
				break;
			default:
				exit_loop = true;
				break;
			}

			// This step covers the text or data of whichever element was just read.
			pos += len;
			element++;

			if (exit_loop)
				break;
		}

		String pcap_mac = estUtils.mac2string(details.detail_get_pcap_mac());
		
		// The address is picked by which interface MAC equals the frame's source MAC: eth0 or eth1
		// select br0_ip, wlan0 selects br1_ip and wlan1 selects br2_ip. Later checks override
		// earlier ones, and with no match ip stays 0.0.0.0.
		if ((details.detail_get_string("br0_ip") != null) &&
				(details.detail_get_string("eth0_mac") != null) && 
				(details.detail_get_string("eth0_mac").equals(pcap_mac))) {
			ip = details.detail_get_string("br0_ip");
		}
		
		if ((details.detail_get_string("br0_ip") != null) &&
				(details.detail_get_string("eth1_mac") != null) &&
				(details.detail_get_string("eth1_mac").equals(pcap_mac))) {
			ip = details.detail_get_string("br0_ip");
		}
		
		if ((details.detail_get_string("br1_ip") != null) &&
				(details.detail_get_string("wlan0_mac") != null) &&
				(details.detail_get_string("wlan0_mac").equals(pcap_mac))) {
			ip = details.detail_get_string("br1_ip");
		}
		
		if ((details.detail_get_string("br2_ip") != null) &&
				(details.detail_get_string("wlan1_mac") != null) &&
				(details.detail_get_string("wlan1_mac").equals(pcap_mac))) {
			ip = details.detail_get_string("br2_ip");
		}
		
		// The derived address is stored only when ip_bytes is all zero, which is how
		// decodeEncDiscover leaves it for a packet with no IPv4 layer. With an IPv4 layer the "ip"
		// detail is not set here.
		if ((ip_bytes[0] == 0) && (ip_bytes[1] == 0) && (ip_bytes[2] == 0) && (ip_bytes[3] == 0)) {
			details.detail_set("ip", ip);
        } else
        	ip = estUtils.iptoa(ip_bytes);		

		// Version 2 carries no netmask, gateway or radio id, so fixed placeholders are stored.
		details.detail_set("ip_netmask", "0.0.0.0");
		details.detail_set("ip_gateway", "0.0.0.0");
		
		details.detail_set("radio_id", "");
		
		return details;
	}

	private static eRadioDetails decodeEncDiscover_v3(Packet packet,
			estPcapData device, EthernetHeader hdrEth, byte[] ip_bytes, int pos) {
		// Version 3 elements use the same length-byte scheme as version 2, but most values are
		// binary. The hop count is four bytes, MACs are six raw bytes and addresses are four raw
		// bytes. For MAC and address elements a zero length byte stores null. The loop ends when
		// pos leaves the data or the index passes 26.
		eRadioDetails details = new eRadioDetails(device, packet, hdrEth.getSrcAddr().getAddress(), ip_bytes);

		details.detail_set("mac", estUtils.mac2string(details.detail_get_pcap_mac()));

		int element = 0;
		int len;
		int peercount = 0;

		boolean exit_loop = false;

		byte[] bytes = packet.getRawData();

		while ((pos >= 0) && (pos < bytes.length)) {
			len = bytes[pos];
			switch (element) {
            // pos moves past the length byte and the four bytes after it are read big-endian. The
            // element's own length byte then advances past them.
            case 0: {
            	pos++;
				long hops = getInt(bytes, pos);

				details.detail_set("hops", String.valueOf(hops));
				
				details.detail_set_hops((int) hops);
            }
            break;
            // The raw six MAC bytes are also kept through detail_set_last_hop_mac, alongside the
            // formatted text.
            case 1: {
            	pos++;
            	String value = null;
            	if (len > 0) {
            		value = getMac(bytes, pos);
            		
            		details.detail_set_last_hop_mac(Arrays.copyOfRange(bytes, pos, pos+6));            		
            	}
            	
            	details.detail_set("last_hop_mac", value);
            }
            break;
			// Text elements: getString reads the length byte at pos and the text after it, then
			// pos++ and the later pos += len skip both.
			case 2:
				details.detail_set("serial", getString(bytes, pos));
				pos++;
				break;
			case 3:
				details.detail_set_models(getString(bytes, pos));
				pos++;
				break;
			case 4:
				details.detail_set("version", getString(bytes, pos));
				pos++;
				break;
			case 5: // version_bootloader
				details.detail_set("version_bootloader", getString(bytes, pos));
				pos++;
				break;
			case 6:
				details.detail_set("rf_ssid", getString(bytes, pos));
				pos++;
				break;
			case 7:
				details.detail_set("mode", getString(bytes, pos));
				pos++;
				if ("Master AP Bridge".equals(details.detail_get_string("mode")))
					details.detail_set("mode", "Master Bridge");
				break;
			case 8:
				details.detail_set("rf_frequency", getString(bytes, pos));
				pos++;
				break;
			case 9: // rf_channel_width
				details.detail_set("rf_channel_width", getString(bytes, pos));
				pos++;
				// Same "210" handling as in version 2: QAM and baud rate strings follow inside
				// this element.
				if (details.detail_model().startsWith("210")) {
					pos += len;
					len = getByte(bytes, pos);
						
					details.detail_set("rf_qam", getString(bytes, pos));
					pos++;
					pos += len;
					len = getByte(bytes, pos);

					details.detail_set("rf_baudrate", getString(bytes, pos));
					pos++;
				}
				break;
			case 10:
				details.detail_set("radio_id", getString(bytes, pos));
				pos++;				
				break;
			// MAC elements: a nonzero length means six raw bytes, formatted by getMac as lowercase
			// hex.
			case 11: {
            	pos++;

				String value = null;
				if (len > 0)
					value = getMac(bytes, pos);

				details.detail_set("eth0_mac", value);
			}
				break;
			case 12: {
            	pos++;
            	
				String value = null;
				if (len > 0)
					value = getMac(bytes, pos);

				details.detail_set("eth1_mac", value);
			}
				break;
			case 13: {
            	pos++;
				String value = null;
				if (len > 0)
					value = getMac(bytes, pos);

				details.detail_set("wlan0_mac", value);
			}
				break;
			case 14: {
            	pos++;
				String value = null;
				if (len > 0)
					value = getMac(bytes, pos);

				details.detail_set("wlan1_mac", value);
			}
				break;
			// Address elements 15 to 24: four raw bytes formatted as dotted decimal.
			case 15: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("ip", value);
            }
            break;
            case 16: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("ip_netmask", value);
            }
            break;
            case 17: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("ip_gateway", value);
            }
            break;
			case 18: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("br0_ip", value);
            }
			break;
            case 19: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("br1_ip", value);
            }
			break;
            case 20: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("br2_ip", value);
            }
			break;
            case 21: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("eth0_ip", value);
            }
			break;
            case 22: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("eth1_ip", value);
            }
			break;
            case 23: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("wlan0_ip", value);
            }
			break;
            case 24: {
            	pos++;
            	String value = null;
            	if (len > 0)
            		value = getInetAddr(bytes, pos);
            	
            	details.detail_set("wlan1_ip", value);
            }
			break;
            // One flag byte; any nonzero value stores "true".
            case 25: { // is_root_bridge
            	pos++;
            	
            	int is_root_bridge = getByte(bytes, pos);

				details.detail_set("is_root_bridge", is_root_bridge != 0 ? "true" : "false");
            }
            break;
            // Peer list as in version 2: a count byte, then count * 6 MAC bytes.
            case 26: {
				peercount = len;
				len *= 6;
            	pos++;
				details.detail_set("peer_count", String.valueOf(peercount));
				for (int i = 0; i < peercount; i++) {
					String peer_mac = getMac(bytes, pos + (i * 6));
					if (peer_mac != null)
						peer_mac = peer_mac.toLowerCase();
					details.detail_set(String.format("peer_%d_mac", i), peer_mac);
				}
			}	
			break;
			default:
				exit_loop = true;
				break;
			}

			pos += len;
			element++;

			if (exit_loop)
				break;
		}

		return details;
	}

	/**
	 * Entry point for ENC discovery replies. It skips the headers and records the IPv4 source
	 * address if there is one. It then steps 8 bytes over the prefix, id and 0xff terminator,
	 * reads the two-byte version and hands the rest to the version 2 or 3 decoder. A missing
	 * Ethernet layer, a bad checksum, no room or a zero four-byte value at the start of the
	 * elements, or an unknown version gives null.
	 */
	public static eRadioDetails decodeEncDiscover(Packet packet, estPcapData device) {
		int pos = 0;

		EthernetHeader hdrEth = null;
		IpV4Header hdrIp = null;
		UdpHeader hdrUdp = null;

		byte ip_bytes[] = new byte[4];
		Arrays.fill(ip_bytes, (byte) 0);

		if (null == packet)
			return null;

		if (!packet.contains(EthernetPacket.class))
			return null;
		hdrEth = packet.get(EthernetPacket.class).getHeader();
		pos += hdrEth.length();

		if (packet.contains(IpV4Packet.class)) {
			hdrIp = packet.get(IpV4Packet.class).getHeader();
			pos += hdrIp.length();
			// Read before the checksum check. Without an IPv4 layer ip_bytes stays all zero, which
			// tells the version 2 decoder to derive the address from the elements.
			ip_bytes = hdrIp.getSrcAddr().getAddress();
			if (!hdrIp.hasValidChecksum(false))
				return null;
			if (packet.contains(UdpPacket.class)) {
				hdrUdp = packet.get(UdpPacket.class).getHeader();
				pos += hdrUdp.length();
				if (!packet.get(UdpPacket.class).hasValidChecksum(hdrIp.getSrcAddr(),
						hdrIp.getDstAddr(), false))
					return null;
			}
		}

		byte[] bytes = packet.getRawData();

		pos += 8;

		// The version is big-endian, so 0x00 0x03 selects the version 3 decoder.
		int enc_version = getShort(bytes, pos);
		pos += 2;

		if ((bytes.length > pos) && (getInt(bytes, pos) != 0)) {
			switch (enc_version) {
			case 2:
				return decodeEncDiscover_v2(packet, device, hdrEth, ip_bytes,
						pos);
			case 3:
				return decodeEncDiscover_v3(packet, device, hdrEth, ip_bytes,
						pos);
			default:
				return null;
			}
		}

		return null;
	}

	public static void decodeEstEncCfgReply(String mac, Packet packet,
			estPcapData device, byte[] mac_bytes) {
		int pos = 11;

		int status = 0;
		long fsize = 0;
		long max_block_len = 0;

		byte[] bytes = packet.getRawData();

		status = getByte(bytes, pos);
		pos++;

		fsize = getInt(bytes, pos);
		pos += 4;

		max_block_len = getInt(bytes, pos);
	}


	/**
	 * Writes the two type bytes at offsets 12 and 13 in the given order; packet must be at least
	 * 14 bytes long.
	 */
	public static void setLLC(byte[] packet, byte low, byte high) {
		packet[PACKET_LLC_POS] = low;
		packet[PACKET_LLC_POS + 1] = high;
	}

	public static void setEstLLC(byte[] packet) {
		setLLC(packet, (byte) 0x38, (byte) 0x42);
	}

	public static String getInetAddr(byte[] data, int pos) {
		if ((pos < 0) || (pos > data.length - 4))
			return null;
		String ret = String.format("%d.%d.%d.%d", data[pos] & 0xff, data[pos
				+ 1] & 0xff, data[pos + 2] & 0xff, data[pos + 3] & 0xff);
		return ret;
	}

	/**
	 * Formats six bytes as colon-separated lowercase hex; gives null when fewer than six bytes
	 * remain.
	 */
	public static String getMac(byte[] data, int pos) {
		if ((pos < 0) || (pos > data.length - 6))
			return null;
		String ret = String.format("%02x:%02x:%02x:%02x:%02x:%02x", data[pos]
				& 0xff, data[pos + 1] & 0xff, data[pos + 2] & 0xff, data[pos
				+ 3] & 0xff, data[pos + 4] & 0xff, data[pos + 5] & 0xff);
		return ret;
	}

	/**
	 * Writes a length byte, then the UTF-8 bytes. The return value counts only the string bytes,
	 * so a caller moving past the field must add 1 for the length byte. A string over 255 bytes
	 * gets a wrapped length byte, and data must have room for all the bytes.
	 */
	public static int setString(byte[] data, int pos, String s) {
		try {
			final byte[] bs = s.getBytes("UTF-8");
			data[pos++] = (byte) bs.length;
			for (int i = 0; i < bs.length; i++)
				data[pos + i] = bs[i];
			return bs.length;
		} catch (java.io.UnsupportedEncodingException uee) {
		}

		return 0;
	}

	/**
	 * Copies strlen bytes and decodes them with the platform default charset. A length of zero or
	 * less, or a range past the end, gives null rather than an empty string.
	 */
	public static String getString(byte[] data, int pos, int strlen) {
		if (strlen <= 0)
			return null;
		if ((pos < 0) || (pos > data.length - strlen))
			return null;
		byte[] rawdata = new byte[strlen];
		System.arraycopy(data, pos, rawdata, 0, strlen);
		String str = new String(rawdata);
		return str;
	}

	/**
	 * The byte at pos is an unsigned length from 0 to 255, and the text starts at pos + 1, so a
	 * zero length gives null.
	 */
	public static String getString(byte[] data, int pos) {
		if ((pos < 0) || (pos >= data.length))
			return null;
		int strlen = data[pos] & 0xff;
		return getString(data, pos + 1, strlen);
	}

	/**
	 * Reads up to the first zero byte or the end of data. An immediate zero gives null through
	 * getString's length check.
	 */
	public static String getStringNull(byte[] data, int pos) {
		int strlen;

		for (strlen = 0; (pos >= 0) && (pos + strlen < data.length)
				&& (data[pos + strlen] != 0); strlen++)
			;

		return getString(data, pos, strlen);
	}

	/**
	 * Counts the bytes a length-prefixed field takes from the string read back: 1 for the length
	 * byte plus the character count, so "abc" gives 4 and null gives 1.
	 */
	public static int getStringPosLen(String str) {
		int ret = 1;

		if (str != null)
			ret += str.length();

		return ret;
	}

	/**
	 * Big-endian write of four bytes. Returns 4 so callers can add it to their offset.
	 */
	public static int setInt(byte[] data, int pos, int value) {
		data[pos++] = (byte) ((value >> 24) & 0xff);
		data[pos++] = (byte) ((value >> 16) & 0xff);
		data[pos++] = (byte) ((value >> 8) & 0xff);
		data[pos++] = (byte) (value & 0xff);

		return 4;
	}

	/**
	 * Big-endian read of four bytes into a long, e.g. 0x00 0x00 0x01 0x02 gives 258. Fewer than
	 * four bytes at pos gives 0, which callers cannot tell apart from a real zero.
	 */
	public static long getInt(byte[] data, int pos) {
		long value = 0;
		if ((pos < 0) || (pos > data.length - 4))
			return value;
		// Shift binds tighter than &, so each line masks with 0xff shifted into place and keeps
		// one byte.
		value |= (data[pos++] << 24) & 0xff << 24;
		value |= (data[pos++] << 16) & 0xff << 16;
		value |= (data[pos++] << 8) & 0xff << 8;
		value |= (data[pos++]) & 0xff;
		return value;
	}

	/**
	 * Big-endian write of the low 16 bits; returns 2.
	 */
	public static int setShort(byte[] data, int pos, short value) {
		data[pos++] = (byte) ((value >> 8) & 0xff);
		data[pos++] = (byte) (value & 0xff);

		return 2;
	}

	/**
	 * Writes one byte and returns 1, matching the step values of setInt and setShort.
	 */
	public static int setByte(byte[] data, int pos, byte value) {
		data[pos++] = (byte) (value & 0xff);

		return 1;
	}

	/**
	 * 
	 * @param data
	 *            bytes of data to read from
	 * @param pos
	 *            position to read
	 * @return short integer
	 */
	public static int getShort(byte[] data, int pos) {
		// The result is unsigned, 0 to 65535, because each byte is masked after shifting; e.g.
		// 0xff 0xfe gives 65534. Fewer than two bytes at pos gives 0.
		int value = 0;
		if ((pos < 0) || (pos > data.length - 2))
			return value;
		value |= (data[pos++] << 8) & 0xff << 8;
		value |= (data[pos++]) & 0xff;
		return value;
	}

	/**
	 * 
	 * @param data
	 *            bytes of data to read from
	 * @param pos
	 *            position to read
	 * @return signed byte
	 */
	public static int getByte(byte[] data, int pos) {
		// value is a byte, so the compound assignment narrows the masked value back to a signed
		// byte: 0xff returns -1 and 0x7f returns 127. A pos outside data gives 0.
		byte value = 0;
		if ((pos < 0) || (pos >= data.length))
			return value;
		value |= (data[pos++]) & 0xff;
		return value;
	}

}
