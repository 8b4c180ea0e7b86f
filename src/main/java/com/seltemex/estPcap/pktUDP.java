package com.seltemex.estPcap;

/**
 * Builds an Ethernet II / IPv4 / UDP frame with valid IP header and UDP checksums.
 */
public class pktUDP {
	private static int next_id = (int) (System.nanoTime() & 0xffff);

	private byte[] src_mac = new byte[6];
	private byte[] dst_mac = new byte[6];
	private byte[] src_ip = new byte[4];
	private byte[] dst_ip = new byte[4];
	private int src_port = 0;
	private int dst_port = 0;
	private int ttl = 64;
	private int id = 0;
	private byte[] data = new byte[0];

	public void srcMAC(byte[] mac) { src_mac = mac; }
	public void dstMAC(byte[] mac) { dst_mac = mac; }
	public void srcIP(byte[] ip) { src_ip = ip; }
	public void dstIP(byte[] ip) { dst_ip = ip; }
	public void srcPort(int port) { src_port = port; }
	public void dstPort(int port) { dst_port = port; }
	public void ttl(int ttl) { this.ttl = ttl; }
	public void setData(byte[] data) { this.data = data; }

	/** Gives the frame a new IP identification. */
	public void newID() {
		synchronized (pktUDP.class) {
			id = next_id;
			next_id = (next_id + 1) & 0xffff;
		}
	}

	public byte[] toBytes() {
		final int udp_len = 8 + data.length;
		final int ip_len = 20 + udp_len;
		byte[] f = new byte[14 + ip_len];

		System.arraycopy(dst_mac, 0, f, 0, 6);
		System.arraycopy(src_mac, 0, f, 6, 6);
		put16(f, 12, 0x0800);

		int ip = 14;
		f[ip] = 0x45;
		put16(f, ip + 2, ip_len);
		put16(f, ip + 4, id);
		f[ip + 8] = (byte) ttl;
		f[ip + 9] = 17;
		System.arraycopy(src_ip, 0, f, ip + 12, 4);
		System.arraycopy(dst_ip, 0, f, ip + 16, 4);
		put16(f, ip + 10, ~sum(f, ip, 20, 0) & 0xffff);

		int udp = ip + 20;
		put16(f, udp, src_port);
		put16(f, udp + 2, dst_port);
		put16(f, udp + 4, udp_len);
		System.arraycopy(data, 0, f, udp + 8, data.length);
		// pseudo header: source, destination, protocol, UDP length
		int ps = sum(f, ip + 12, 8, 17 + udp_len);
		int cs = ~sum(f, udp, udp_len, ps) & 0xffff;
		put16(f, udp + 6, cs == 0 ? 0xffff : cs);

		return f;
	}

	private static void put16(byte[] b, int pos, int v) {
		b[pos] = (byte) (v >> 8);
		b[pos + 1] = (byte) v;
	}

	// ones' complement sum of 16-bit words, folded to 16 bits
	private static int sum(byte[] b, int pos, int len, int start) {
		long s = start;
		for (int i = 0; i < len; i += 2)
			s += ((b[pos + i] & 0xff) << 8) | (i + 1 < len ? b[pos + i + 1] & 0xff : 0);
		while ((s >> 16) != 0)
			s = (s & 0xffff) + (s >> 16);
		return (int) s;
	}
}
