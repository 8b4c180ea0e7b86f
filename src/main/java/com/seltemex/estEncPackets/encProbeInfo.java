/*
 * Holds one id/value pair of a probe reply and serializes it as an id byte, a length byte and the
 * value bytes; length() and toBytes() both count value.length() characters and both need a
 * non-null value.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encProbeInfo
{
	int id;
	String value;

	public encProbeInfo()
	{
		id = 0;
		value = null;
	}

	public encProbeInfo(int id, String value)
	{
		this.id = id;
		this.value = value;
	}

	byte[] toBytes()
	{
		byte[] data = new byte[length()];
		int pos = 0;
		data[pos++] = (byte) this.id;
		data[pos++] = (byte) this.value.length();
		System.arraycopy(this.value.getBytes(), 0, data, pos, this.value.length());
		return data;
	}

	int length()
	{
		return estUtils.byteLen() + estUtils.byteLen() + this.value.length();
	}
}
