package com.seltemex.estDiscovery;

import static org.junit.Assert.*;

import org.junit.Test;
import org.pcap4j.packet.Packet;

public class ePeerInfoTest {

	@Test
	public void decodesPeerInformationReply() throws Exception {
		assertEquals(11, ePeerInfo.length());
		byte[] peers = {
				0, 1, 2, // status byte, type 1 (AP peers), 2 peers
				0x00, 0x04, 0x3f, 0x01, 0x02, 0x03, 1 | (3 << 3) | (1 << 6), (byte) -62, (byte) -70, 0x05, 0x14,
				0x00, 0x04, 0x3f, 0x0a, 0x0b, 0x0c, 1 | (1 << 3), (byte) -80, (byte) -81, 0x00, 0x3c };
		byte[] payload = ePackets.genEstEncPacket(null, ePackets.ENC_PEER_INFO, peers, 0, false, 0, true);
		Packet pkt = ePacketsTest.parse(ePacketsTest.frame(payload));
		assertTrue(ePackets.isEstEncPacket(pkt, ePackets.ENC_PEER_INFO));

		ePeerInfos pis = ePackets.decodePeerInfo(pkt, null, ePacketsTest.RADIO_MAC);
		assertNotNull(pis);
		assertArrayEquals(ePacketsTest.RADIO_MAC, pis.mac);
		assertEquals(1, pis.type);
		assertEquals(2, pis.peers.length);
		ePeerInfo p = pis.peers[0];
		assertArrayEquals(new byte[] { 0x00, 0x04, 0x3f, 0x01, 0x02, 0x03 }, p.mac);
		assertEquals(-62, p.rssi0);
		assertEquals(3, p.port_state);
		assertEquals(1, p.connected_assoc);
		assertEquals(1300, p.rate);
		p = pis.peers[1];
		assertEquals(-80, p.rssi0);
		assertEquals(1, p.port_state);
		assertEquals(0, p.connected_assoc);
		assertEquals(60, p.rate);
	}
}
