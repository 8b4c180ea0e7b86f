/*
 * Builds and parses the capabilities probe request, whose body is a single 32-bit flags word. The
 * parsing constructor accepts only a body of exactly that word. The static helpers wrap it in a
 * PROBE_CAPABILITIES payload at version 0 and in a packet with 0 as the second argument, plain or
 * through encPackets.encryptEncPayload.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encProbeCapabilities
{
	long flags;

	public encProbeCapabilities()
	{
		flags = 0;
	}

	public encProbeCapabilities(long flags)
	{
		this.flags = flags;
	}

	public long flags()
	{
		return flags;
	}

	public void flags(long flags)
	{
		this.flags = flags;
	}

	byte[] toBytes()
	{
		byte[] data = new byte[length()];
		int pos = 0;
		// The cast keeps only the low 32 bits of flags; higher bits are not sent.
		System.arraycopy(estUtils.int2array( (int) this.flags), 0, data, pos, estUtils.intLen());
		pos += estUtils.intLen();
		return data;
	}

	int length()
	{
		return estUtils.intLen();
	}

	public encProbeCapabilities(encPayload pl) throws ExceptionInInitializerError
	{
		byte[] data = pl.data();
		if(data == null) throw new ExceptionInInitializerError("Data is null");
		if(data.length != length()) throw new ExceptionInInitializerError("Data is not the correct size");
		int pos = 0;
		this.flags = estUtils.array2Int(data, pos)&0xFFFFFFFF;
		pos += estUtils.intLen();
	}

	public static encPayload genEncPayload(long flags)
	{
		encPayload pl = new encPayload(encProto.PROBE_CAPABILITIES,(byte)0,(short)0,new encProbeCapabilities(flags).toBytes());
		return pl;
	}

	public static encPacket genEncPacket(long flags)
	{
		return new encPacket(genEncPayload(flags),0);
	}

	public static encPacket genEncryptedEncPacket(String passphrase, encDate date, long flags)
	{
		return new encPacket(encPackets.encryptEncPayload(genEncPayload(flags), passphrase, date),0);
	}

}
