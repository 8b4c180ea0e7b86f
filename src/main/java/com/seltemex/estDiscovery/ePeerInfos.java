package com.seltemex.estDiscovery;

/**
 * A decoded peer information reply: the answering radio's mac, the peer type (1 AP, 2 STA, 4 WDS) and its peers.
 */
public class ePeerInfos {
	public final byte[] mac;
	public final int type;
	public final ePeerInfo[] peers;

	public ePeerInfos(byte[] mac, int type, ePeerInfo[] peers) {
		this.mac = mac;
		this.type = type;
		this.peers = peers;
	}
}
