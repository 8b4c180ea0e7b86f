/*
 * Handles the peers-info exchange: a request whose payload has no body, and a reply whose body is
 * an unsigned peer count followed by that many encPeerInfo records. Only the parsing constructor
 * fills peers; the other constructors leave it null.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encPeersInfo
{
	int peer_count;
	encPeerInfo[] peers;

	public encPeersInfo()
	{
		peer_count = 0;
		peers = null;
	}

	public encPeersInfo(int peer_count)
	{
		this.peer_count = peer_count;
	}

	public int peer_count()
	{
		return peer_count;
	}

	public void peer_count(int peer_count)
	{
		this.peer_count = peer_count;
	}

	public encPeerInfo[] peers()
	{
		return peers;
	}

	/**
	 * Serializes only the peer count, not the peer records.
	 */
	byte[] toBytes()
	{
		byte[] data = new byte[length()];
		int pos = 0;
		System.arraycopy(estUtils.short2array((short) this.peer_count), 0, data, pos, estUtils.shortLen());
		return data;
	}

	int length()
	{
		return estUtils.shortLen();
	}

	public encPeersInfo(encPayload pl) throws ExceptionInInitializerError
	{
		byte[] data = pl.data();
		if(data == null) throw new ExceptionInInitializerError("Data is null");
		if(data.length < length()) throw new ExceptionInInitializerError("Data is not the correct size");

		int pos = 0;
		// Masked to 0..65535 so a count with its top bit set is not read as negative before the
		// 128 limit check.
		this.peer_count = estUtils.array2Short(data, pos)&0xffff;
		pos += estUtils.shortLen();

		if(this.peer_count > 128) throw new ExceptionInInitializerError("Invalid Peer Count");
		// Bytes after the count must be a whole number of records, each 6+1+1+1+2 = 11 bytes with
		// a 2-byte short.
		if(((data.length - pos) % encPeerInfo.length()) != 0) throw new ExceptionInInitializerError("Peer Data is not the correct size");

		this.peers = new encPeerInfo[this.peer_count];

		for(int i = 0; i < this.peer_count; i++)
		{
			this.peers[i] = new encPeerInfo(data, pos);
			pos += encPeerInfo.length();
		}

	}

	public static encPayload genEncPayload()
	{
		// Null data makes this a header-only payload.
		encPayload pl = new encPayload(encProto.PEERS_INFO,(byte)0,(short)0,null);
		return pl;
	}

	public static encPacket genEncPacket()
	{
		return new encPacket(genEncPayload(),0);
	}

	public static encPacket genEncryptedEncPacket(String passphrase, encDate date)
	{
		return new encPacket(encPackets.encryptEncPayload(genEncPayload(), passphrase, date),0);
	}

}
