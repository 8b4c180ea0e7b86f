/*
 * Holds one immutable signal reading with a version. The two-argument constructor marks link
 * quality as absent, with lqi 0 and the CRC flag false. The four-argument constructor sets
 * has_lqi, so callers check has_lqi before using lqi or lqi_crc_ok.
 */
package com.seltemex.estDiscovery;

public class eRssiInfo {
	private final int version;
	private final long signal;
	private final int lqi;
	private final boolean lqi_crc_ok;
	private final boolean has_lqi;

	public eRssiInfo(int version, long signal) {
		this.version=version;
		this.signal=signal;
		
		has_lqi=false;
		lqi_crc_ok=false;
		lqi=0;
	}
	
	public eRssiInfo(int version, long signal, int lqi, boolean lqi_crc_ok) {
		this.version=version;
		this.signal=signal;
		this.lqi_crc_ok=lqi_crc_ok;
		
		has_lqi=true;
		this.lqi=lqi;
	}
	
	public long signal() {
		return signal;
	}
	
	public int version() {
		return version;
	}
	
	public boolean has_lqi() {
		return has_lqi;
	}
	
	public boolean lqi_crc_ok() {
		return lqi_crc_ok;
	}
	
	public int lqi() {
		return lqi;
	}
}
