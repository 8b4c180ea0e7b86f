package com.seltemex.estDiscovery;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.Packet;

import com.seltemex.estPcap.pktUDP;

public class ePacketsTest {
	static final byte[] RADIO_MAC = { 0x00, 0x11, 0x22, 0x3f, 0x04, 0x00 };

	static byte[] frame(byte[] payload) {
		pktUDP p = new pktUDP();
		p.dstMAC(new byte[] { 0x02, 0, 0, 0, 0, 1 });
		p.srcMAC(RADIO_MAC);
		p.srcIP(new byte[] { (byte) 192, (byte) 168, 1, 20 });
		p.dstIP(new byte[] { (byte) 192, (byte) 168, 1, 2 });
		p.srcPort(20001);
		p.dstPort(20000);
		p.newID();
		p.setData(payload);
		return p.toBytes();
	}

	static Packet parse(byte[] b) throws Exception {
		return EthernetPacket.newPacket(b, 0, b.length);
	}

	static void str(ByteArrayOutputStream o, String s) {
		o.write(s.length());
		o.write(s.getBytes(), 0, s.length());
	}

	@Test
	public void discoveryReplyThroughPktUDP() throws Exception {
		ByteArrayOutputStream d = new ByteArrayOutputStream();
		d.write(0xfe);
		d.write(new byte[] { 10, 0, 0, 7, (byte) 255, (byte) 255, (byte) 255, 0, 10, 0, 0, 1 });
		str(d, "Master AP Bridge");
		str(d, "yard");
		str(d, "radio 7");
		str(d, "1.2.3");
		str(d, "216Mp");
		byte[] payload = ePackets.genEstPacket(null, ePackets.DISCOVER_BROADCAST, d.toByteArray(), false, 0, true);
		byte[] f = frame(payload);

		Packet pkt = parse(f);
		assertTrue(ePackets.isEstPacket(pkt, ePackets.DISCOVER_BROADCAST));
		eRadioDetails rd = ePackets.decodeBroadcastReply(pkt, null);
		assertNotNull(rd);
		assertEquals("10.0.0.7", rd.detail_get_string("ip"));
		assertEquals("255.255.255.0", rd.detail_get_string("ip_netmask"));
		assertEquals("Master Bridge", rd.detail_get_string("mode"));
		assertEquals("yard", rd.detail_get_string("rf_ssid"));
		assertEquals("radio 7", rd.detail_get_string("radio_id"));
		assertEquals("1.2.3", rd.detail_get_string("version"));
		rd.detail_set_models("210M");	// a 210 radio whose reply carries no frequency or width
		assertTrue(rd.detail_get_modem_title().contains(":Stations:"));

		byte[] bad = f.clone();
		bad[bad.length - 1] ^= 0x40; // payload byte: UDP checksum no longer matches
		assertNull(ePackets.decodeBroadcastReply(parse(bad), null));
		assertFalse(ePackets.isEstPacket(parse(bad), ePackets.DISCOVER_BROADCAST));
		bad = f.clone();
		bad[14 + 8] ^= 0x01; // TTL: IP header checksum no longer matches
		assertNull(ePackets.decodeBroadcastReply(parse(bad), null));
	}

	@Test
	public void getfltReply() throws Exception {
		byte[] data = { 3, 10, 0, 0, 0, (byte) 255, 0, 0, 0 };
		byte[] payload = ePackets.genEstPacket(null,
				concat(ePackets.DISCOVER_GETFLT, ePackets.REPLY), data, false, 0, true);
		eIPFilterInfo fi = ePackets.decodeGetFltReply(parse(frame(payload)), null, RADIO_MAC);
		assertTrue(fi.valid);
		assertEquals(3, fi.bank);
		assertEquals(8, fi.data.length);
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
