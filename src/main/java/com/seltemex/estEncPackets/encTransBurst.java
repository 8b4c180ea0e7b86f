/*
 * Builds and parses a transfer burst body: a 16-bit type, a 32-bit len, an 8-bit block number,
 * then len bytes of data. The static helpers wrap it in a TRANS_BURST payload at version 0 and
 * pass the low 32 bits of session_id to the packet, plain or through encPackets.encryptEncPayload.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encTransBurst
{
	int type;
	long len;
	int block;
	byte[] data;

	public encTransBurst()
	{
		// -1 is a type the parsing constructor cannot produce, since it masks type to 0..65535.
		type = -1;
		len = 0;
		block = 0;
		data = null;
	}

	public encTransBurst(int type, long len, int block, byte[] data)
	{
		this.type = type;
		this.len = len;
		this.block = block;
		this.data = data;
	}

	public int type()
	{
		return type;
	}

	public void type(int type)
	{
		this.type = type;
	}

	public long len()
	{
		return len;
	}

	public void len(long len)
	{
		this.len = len;
	}

	public int block()
	{
		return block;
	}

	public void block(int block)
	{
		this.block = block;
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
	 * len is written as given, separate from data.length; the receiver copies exactly len bytes
	 * after the header, so a len above data.length fails the parse. data must be non-null here,
	 * though length() accepts null.
	 */
	byte[] toBytes()
	{
		byte[] bytes = new byte[length()];
		int pos = 0;

		System.arraycopy(estUtils.short2array((short) type), 0, bytes, pos, estUtils.shortLen());
		pos += estUtils.shortLen();
		System.arraycopy(estUtils.int2array((int) this.len), 0, bytes, pos, estUtils.intLen());
		pos += estUtils.intLen();
		// Only the low 8 bits of block are sent, so block 300 goes out as 44.
		System.arraycopy(estUtils.byte2array((byte) this.block), 0, bytes, pos, estUtils.byteLen());
		pos += estUtils.byteLen();
		System.arraycopy(this.data,0,bytes,pos,this.data.length);
		pos += this.data.length;

		return bytes;
	}

	int length()
	{
		return estUtils.shortLen()+estUtils.intLen()+estUtils.byteLen()+(this.data!=null?this.data.length:0);
	}

	public encTransBurst(encPayload pl) throws ExceptionInInitializerError
	{
		byte[] data = pl.data();
		if(data == null) throw new ExceptionInInitializerError("Data is null");
		// length() runs while this.data is still null, so this checks only that the header bytes
		// are present.
		if(data.length < length()) throw new ExceptionInInitializerError("Data is too small");
		int pos = 0;
		this.type = estUtils.array2Short(data, pos)&0xFFFF;
		pos += estUtils.shortLen();

		// Widening the int to long sign-extends it, so a field with its top bit set gives a
		// negative len, which the check below rejects.
		this.len = estUtils.array2Int(data, pos)&0xFFFFFFFF;
		pos += estUtils.intLen();

		// Masked to 0..255.
		this.block = (int)estUtils.array2Byte(data, pos)&0xFF;
		pos += estUtils.byteLen();

		if(this.len < 0 || this.len > data.length - pos) throw new ExceptionInInitializerError("Data is too small");
		this.data = new byte[(int)this.len];
		System.arraycopy(data, pos, this.data, 0, (int)this.len);
	}

	public static encPayload genEncPayload(int type, long len, int block_num, byte[] data)
	{
		encPayload pl = new encPayload(encProto.TRANS_BURST,(byte)0,(short)0,new encTransBurst(type, len, block_num, data).toBytes());
		return pl;
	}

	public static encPacket genEncPacket(long session_id, int type, long len, int block_num, byte[] data)
	{
		// The cast keeps the low 32 bits of session_id, and the mask that follows leaves that int
		// unchanged.
		return new encPacket(genEncPayload(type, len, block_num, data),(int)session_id&0xFFFFFFFF);
	}

	public static encPacket genEncryptedEncPacket(String passphrase, encDate date, long session_id, int type, long len, int block_num,
										   byte[] data)
	{
		return new encPacket(encPackets.encryptEncPayload(genEncPayload(type, len, block_num, data), passphrase, date),(int)session_id&0xFFFFFFFF);
	}
}
