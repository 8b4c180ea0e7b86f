/*
 * Frames a payload as a header (size, CRC-32, type, version, flags) followed by an opaque body,
 * built from fields, copied, or parsed from bytes. toBytes is the one serializer and also rewrites
 * the size and crc32 fields; _setCRC and checkCRC both work by calling it. The CRC covers the
 * whole serialized buffer with its slot, placed right after size, set to zero.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estCRC.estCRC;
import com.seltemex.estUtils.estUtils;

public class encPayload
{
	private short size;
	private int crc32;
	private int type;
	private byte ver;
	private short flags;
	private byte[] data;

	public encPayload()
	{
		size = 0;
		crc32 = 0;
		type = 0;
		ver = 0;
		flags = 0;
		data = null;
	}
	/**
	 * Deep-copies the body so the copy and the source never share one array; a null body stays
	 * null.
	 */
	public encPayload(encPayload in)
	{
		this.size = in.size;
		this.crc32 = in.crc32;
		this.type = in.type;
		this.ver = in.ver;
		this.flags = in.flags;
		this.data = null;

		if(in.data != null)
		{
			this.data = new byte[in.data.length];
			System.arraycopy(in.data, 0, this.data, 0, this.data.length);
		}

	}

	/**
	 * The body length comes from the size field minus the header bytes read, not from data.length;
	 * with 2-byte shorts, 4-byte ints and 1-byte bytes the header is 11 bytes, so size 15 gives a
	 * 4-byte body. The CRC is only stored here, and checkCRC compares it.
	 */
	public encPayload(byte[] data)
	{
		int pos = 0;
		this.size = estUtils.array2Short(data, pos);
		pos += estUtils.shortLen();
		this.crc32 = estUtils.array2Int(data, pos);
		pos += estUtils.intLen();
		this.type = estUtils.array2Short(data, pos);
		pos += estUtils.shortLen();
		this.ver = estUtils.array2Byte(data, pos);
		pos += estUtils.byteLen();
		this.flags = estUtils.array2Short(data, pos);
		pos += estUtils.shortLen();
		this.data = new byte[(int)size-pos];
		System.arraycopy(data, pos, this.data, 0, this.data.length);
		pos += this.data.length;
	}

	/**
	 * Keeps the body array by reference; the CRC step runs last because it serializes type, ver,
	 * flags and data.
	 */
	public encPayload(int type, byte ver, short flags, byte[] data)
	{
		this.type = type;
		this.ver = ver;
		this.flags = flags;
		this.data = data;
		this.size = (short)_length();
		_setCRC();
	}

	private int _length()
	{
		return estUtils.shortLen() +
				estUtils.intLen() +
				estUtils.shortLen() +
				estUtils.byteLen() +
				estUtils.shortLen() +
				(data!=null?data.length:0);
	}

	public int length()
	{
		return _length();
	}

	/**
	 * Returns the stored field, which lags behind length() after data(byte[]) until the next
	 * toBytes call.
	 */
	public int size()
	{
		return (int) size;
	}

	public int type()
	{
		return type;
	}

	public void type(int type)
	{
		this.type = type;
	}

	public byte ver()
	{
		return ver;
	}

	public void ver(byte ver)
	{
		this.ver = ver;
	}

	public short flags()
	{
		return flags;
	}

	public void flags(short flags)
	{
		this.flags = flags;
	}

	public void crc32(int crc32)
	{
		this.crc32 = crc32;
	}

	public int crc32()
	{
		return this.crc32;
	}

	public byte[] data()
	{
		return data;
	}

	public void data(byte[] data)
	{
		this.data = data;
	}

	/**
	 * toBytes already stores the CRC computed over a zeroed slot, so zeroing the slot and
	 * recomputing yields that same value.
	 */
	private void _setCRC()
	{
		byte[] data = toBytes();
		estUtils.copyInt(data, estUtils.shortLen(), 0);
		this.crc32 = estCRC.crc32_range(data, data.length);
	}

	/**
	 * Sets the CRC 32 for this payload
	 */
	public void setCRC()
	{
		_setCRC();
	}

	/**
	 * toBytes overwrites crc32 with a freshly computed value, so the received CRC is saved and
	 * restored first, then compared with the CRC of the rebuilt buffer whose slot is zeroed.
	 */
	boolean checkCRC()
	{
		int stored = this.crc32;
		byte[] data = toBytes();
		this.crc32 = stored;
		estUtils.copyInt(data, estUtils.shortLen(), 0);
		return stored == estCRC.crc32_range(data, data.length);
	}

	public byte[] toBytes()
	{

		int pos = 0;
		byte[] ret = new byte[length()];

		this.size = (short) ret.length;

		pos = estUtils.copyShort(ret, pos, this.size);
		pos = estUtils.copyInt(ret, pos, 0); //crc32
		pos = estUtils.copyShort(ret, pos, (short) type);
		pos = estUtils.copyByte(ret, pos, ver);
		pos = estUtils.copyShort(ret, pos, flags);

		if(data != null)
		{
			System.arraycopy(data, 0, ret, pos, data.length);
			pos += data.length;
		}

		// Computed while the CRC slot still holds zero, then patched in after the size field, the
		// same layout checkCRC rebuilds.
		this.crc32 = estCRC.crc32_range(ret, ret.length);
		estUtils.copyInt(ret, estUtils.shortLen(), this.crc32);

		return ret;
	}
}
