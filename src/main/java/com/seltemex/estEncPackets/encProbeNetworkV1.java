/*
 * Builds and parses a network probe request body sent at payload version 1: a 32-bit flags word, a
 * 32-bit hop count and a 6-byte last-hop MAC. Both longs go out as their low 32 bits. Parsing
 * demands exactly that size, 14 bytes with 4-byte ints.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encProbeNetworkV1
{
	long flags;
	public final static int MAC_LEN = 6;
	long hops;
	/**
	 * The default constructor allocates a zeroed MAC, while the three-argument constructor and the
	 * setter keep the caller's array.
	 */
	byte[] last_hop_mac;

	public encProbeNetworkV1()
	{
		flags = 0;
		hops = 0;
		last_hop_mac = new byte[MAC_LEN];
	}

	public encProbeNetworkV1(long flags, long hops, byte[] mac)
	{
		this.flags = flags;
		this.hops = hops;
		this.last_hop_mac = mac;
	}

	public long flags()
	{
		return flags;
	}

	public void flags(long flags)
	{
		this.flags = flags;
	}

	public long hops()
	{
		return hops;
	}

	public void hops(long hops)
	{
		this.hops = hops;
	}

	public byte[] last_hop_mac()
	{
		return last_hop_mac;
	}

	public void last_hop_mac(byte[] mac)
	{
		this.last_hop_mac = mac;
	}

	byte[] toBytes()
	{
		byte[] data = new byte[length()];
		int pos = 0;
		System.arraycopy(estUtils.int2array((int) this.flags), 0, data, pos, estUtils.intLen());
		pos += estUtils.intLen();
		System.arraycopy(estUtils.int2array((int) this.hops), 0, data, pos, estUtils.intLen());
		pos += estUtils.intLen();
		// Copies MAC_LEN bytes, so last_hop_mac needs at least six entries.
		System.arraycopy(this.last_hop_mac, 0, data, pos, MAC_LEN);
		pos += MAC_LEN;
		return data;
	}

	int length()
	{
		return estUtils.intLen()+estUtils.intLen()+estUtils.byteLen()*MAC_LEN;
	}

	public encProbeNetworkV1(encPayload pl) throws ExceptionInInitializerError
	{
		byte[] data = pl.data();
		if(data == null) throw new ExceptionInInitializerError("Data is null");
		if(data.length != length()) throw new ExceptionInInitializerError("Data is not the correct size");
		int pos = 0;
		this.flags = estUtils.array2Int(data, pos)&0xFFFFFFFF;
		pos += estUtils.intLen();
		this.hops = estUtils.array2Int(data, pos)&0xFFFFFFFF;
		pos += estUtils.intLen();
		this.last_hop_mac = new byte[MAC_LEN];
		System.arraycopy(data, pos, this.last_hop_mac, 0, this.last_hop_mac.length);
		pos += this.last_hop_mac.length;
	}

	public static encPayload genEncPayload(long flags, long hops, byte[] mac)
	{
		// Uses version byte 1, where the other request builders shown use 0.
		encPayload pl = new encPayload(encProto.PROBE_NETWORK,(byte)1,(short)0,new encProbeNetworkV1(flags, hops, mac).toBytes());
		return pl;
	}

	public static encPacket genEncPacket(long flags, long hops, byte[] mac)
	{
		// The packet's second argument is 0, as in the other builders that take no session id.
		return new encPacket(genEncPayload(flags, hops, mac),0);
	}
}
