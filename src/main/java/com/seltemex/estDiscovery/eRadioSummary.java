/*
 * Plain holder of one radio's display values as public strings, each empty until set, with peers
 * left null until a peer array is assigned.
 */
package com.seltemex.estDiscovery;

public class eRadioSummary {

	public String serial = "";
	public String version = "";
	public String version_bootloader = "";
	public String display_model = "";
	public String channel_width = "";
	public String frequency = "";
	public String display_mode = "";
	public String wired_ip = "";
	public String wireless_ip = "";
	public String wireless_mac = "";
	public String root_bridge = "";
	public String ssid = "";
	public String radio_id = "";
	public String[] peers = null;
	
}
