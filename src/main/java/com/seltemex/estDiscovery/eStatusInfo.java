/*
 * Holds one immutable status report: version, association value, BSSID, signal and modem id, plus
 * two int flags. roam_ack and updating are stored as ints but returned as booleans that are true
 * only when the value is exactly 1, so any other value reads as false.
 */
package com.seltemex.estDiscovery;

public class eStatusInfo {
	private final int version;
	private final int assoc;
	private final int roam_ack;
	private final String bssid;
	private final long signal;
	private final String modemid;
	private final int updating;
	
	public eStatusInfo(int version, int assoc, int roam_ack, String bssid, long signal, String modemid, int updating) {
		this.version=version;
		this.assoc=assoc;
		this.roam_ack = roam_ack;
		this.bssid=bssid;
		this.signal=signal;
		this.modemid=modemid;
		this.updating=updating;

	}
	
	public int assoc() {
		return assoc;
	}
	
	public String bssid() {
		return bssid;
	}
	
	public String modemid() {
		return modemid;
	}
	
	public boolean roam_ack() {
		return roam_ack==1;
	}
	
	public long signal() {
		return signal;
	}
	
	public boolean updating() {
		return updating==1;
	}
	
	public int version() {
		return version;
	}
}
