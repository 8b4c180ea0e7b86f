package com.seltemex.estEncPackets;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class encPacketsTest {

	@Test
	public void encryptThenDecode() {
		byte[] data = "peer table, 19 bytes".getBytes();
		encDate date = new encDate(3600, 100, 2024);
		encPayload pl = encPackets.encryptEncPayload(
				new encPayload(encProto.PEERS_INFO, (byte) 1, (short) 0, data.clone()), "adminadmin", date);
		encPacket p = new encPacket(pl, 7);
		p.da = new byte[] { 1, 2, 3, 4, 5, 6 };
		p.sa = new byte[] { 2, 0, 0, 0, 0, 9 };
		byte[] wire = p.toBytes();
		assertArrayEquals(p.da, Arrays.copyOfRange(wire, 0, 6));	// a layer 2 frame: destination first
		assertArrayEquals(p.sa, Arrays.copyOfRange(wire, 6, 12));

		byte[] body = Arrays.copyOfRange(wire, 14, wire.length); // after addresses and llc
		assertTrue(encPackets.isEncPacket(body));
		assertEquals(7, encPackets.getID(body));
		encPayload rx = new encPayload(encPackets.stripMagicAndID(body));
		assertEquals(encProto.PEERS_INFO, rx.type());
		assertEquals(2, rx.flags() & 2);
		assertFalse(Arrays.equals(data, rx.data()));

		encDate d = encPackets.decryptEncPayload(rx, "adminadmin");
		assertNotNull(d);
		assertEquals(3600, d.secs());
		assertEquals(100, d.days());
		assertEquals(2024, d.year());
		assertArrayEquals(data, rx.data());
	}
}
