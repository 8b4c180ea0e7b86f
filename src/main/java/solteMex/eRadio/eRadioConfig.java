/*
 * Keeps a radio's configuration in three named databases inside one cfgdb: the copy read from the
 * radio ("inradio"), a committed copy and a working copy that edits go to. config_create_all (or
 * setting up db another way) must run before any other config_ method, because the rest
 * dereference db without a null check. Defaults come from a schema and a defaults resource chosen
 * by schema model and operating mode, then _config_defaults overwrites them with values from the
 * device details. Edits go to working; config_commit copies working into committed and
 * config_cancel copies it back, while the peer helpers read and write rows named
 * "<device>_repeater_peer_<n>" in working.
 */
package solteMex.eRadio;

import com.seltemex.cfgdb.cfgdb;
import com.seltemex.cfgdb.dbIO;
import com.seltemex.cfgdb.dbStringBuilder;
import com.seltemex.estDiscovery.eRadioDetails;
import com.seltemex.estDiscovery.eRadioSummary;
import com.seltemex.estInitConfigInfo.estInitConfigInfo;
import com.seltemex.estUtils.estUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class eRadioConfig extends eRadioDetails {
	/**
	 * Name of the key that holds the operating mode in every database; _config_defaults and the
	 * summary read it to choose per-mode settings.
	 */
	public static String AVS_MODE = "AVS_MODE";

	/**
	 * Holds all three databases; null until config_create_all finds a schema model, which is what
	 * config_ready tests.
	 */
	private cfgdb db;

	/**
	 * Database ids passed to every cfgdb call; they separate the radio's own copy, the committed
	 * copy and the editable working copy.
	 */
	private static final String INRADIO = "inradio";
	private static final String COMMIT = "commited";
	private static final String WORKING = "active";

	public cfgdb config_get_db() {
		return db;
	}
	
	/**
	 * Builds inradio from "prop:res/schemas/<schema model>/<mode>.schema" and ".defaults" (schema
	 * model "216m", mode "AP_BRIDGE" gives ".../216m/AP_BRIDGE.schema"). Device defaults go in
	 * before the two clones, so committed and working start identical to inradio. db is cleared
	 * first so config_ready reports false when the schema model is null; a later failure returns
	 * false but leaves db set.
	 */
	public boolean config_create_all(String mode) {
		db = null;
		String schema_model = detail_schema_model();
		String res = "prop:res/schemas";
		if (schema_model != null) {
			db = new cfgdb();
			if (db.db_create(INRADIO, true)) {
				if (db.db_init(INRADIO, String.format("%s/%s/%s.schema",res,schema_model,mode))) {
					if (!db.db_restore(INRADIO, String.format("%s/%s/%s.defaults",res,schema_model,mode)))
						return false;
					if (!_config_defaults(INRADIO))
						return false;
					if (!db.db_clone(INRADIO, COMMIT, true))
						return false;
					if (!db.db_clone(INRADIO, WORKING, true))
						return false;
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Rebuilds only the working copy from the same resources as config_create_all, leaving inradio
	 * and committed alone, so the result can be committed or cancelled back. db must already
	 * exist.
	 */
	public boolean config_default(String mode) {
		String schema_model = detail_schema_model();
		String res = "prop:res/schemas";
		db.db_destroy(WORKING);

		if (!db.db_create(WORKING, true))
			return false;
		if (!db.db_init(WORKING, String.format("%s/%s/%s.schema",res,schema_model,mode))) {
			return false;
		}
		if (!db.db_restore(WORKING, String.format("%s/%s/%s.defaults",res,schema_model,mode))) {
			return false;
		}
		if (!_config_defaults(WORKING))
			return false;
		return true;
	}

	/**
	 * Loads the radio's dump into inradio, then clones it over committed and working so no stale
	 * edits remain.
	 */
	public boolean config_restore_all(dbIO f) {
		if (!db.db_restore(INRADIO, f))
			return false;
		if (!db.db_clone(INRADIO, COMMIT, true))
			return false;
		if (!db.db_clone(INRADIO, WORKING, true))
			return false;
		return true;
	}

	public boolean config_restore_inradio(dbIO f) {
		return db.db_restore(INRADIO, f);
	}

	public boolean config_dump_inradio(dbIO f,boolean dump_all) {
		return db.db_dump(INRADIO, f,dump_all);
	}

	public String config_get_inradio(String key) {
		return db.db_get(INRADIO, key);
	}

	/**
	 * Picks the wired address from inradio by mode: AP_MASQ and AP_ROUTE put the wired ports on
	 * br1, the other listed modes on br0; any other mode, STA_BRIDGE included, gives "N/A".
	 */
	public String config_get_wired_ip_inradio(String mode) {
		String ret ="";

		switch (mode) {
			case "ETHONLY":
				ret = config_get_inradio("br0_IPADDR");
				break;
			case "AIRSCOPE":
				ret = config_get_inradio("br0_IPADDR");
				break;
			case "AP_BRIDGE":
				ret = config_get_inradio("br0_IPADDR");
				break;
			case "AP_MASQ":
			case "AP_ROUTE":
				ret = config_get_inradio("br1_IPADDR");
				break;
			case "STA_MASQ":
			case "STA_ROUTE":
				ret = config_get_inradio("br0_IPADDR");
				break;
			default:
				ret = "N/A";
				break;
		}

		return ret;
	}

	/**
	 * Same lookup for the wireless side: STA_MASQ and STA_ROUTE give wlan0 its own address, the
	 * other listed modes report br0; unlisted modes give "N/A".
	 */
	public String config_get_wireless_ip_inradio(String mode) {
		String ret ="";

		switch (mode) {
			case "ETHONLY":
				ret = config_get_inradio("br0_IPADDR");
				break;
			case "AIRSCOPE":
				ret = config_get_inradio("br0_IPADDR");
				break;
			case "AP_BRIDGE":
				ret = config_get_inradio("br0_IPADDR");
				break;
			case "AP_MASQ":
			case "AP_ROUTE":
				ret = config_get_inradio("br0_IPADDR");
				break;
			case "STA_MASQ":
			case "STA_ROUTE":
				ret = config_get_inradio("wlan0_IPADDR");
				break;
			default:
				ret = "N/A";
				break;
		}

		return ret;
	}

	public boolean config_restore_commit(dbIO f) {
		return db.db_restore(COMMIT, f);
	}

	public boolean config_dump_commit(dbIO f,boolean dump_all) {
		return db.db_dump(COMMIT, f,dump_all);
	}

	public boolean config_restore_working(dbIO f) {
		return db.db_restore(WORKING, f);
	}

	public boolean config_dump_working(dbIO f,boolean dump_all) {
		return db.db_dump(WORKING, f,dump_all);
	}

	public String config_get(String key) {
		return db.db_get(WORKING, key);
	}

	public boolean config_set(String key, String val) {
		return db.db_set(WORKING, key, val);
	}
	
	/**
	 * Stores val as colon-separated uppercase hex of its UTF-8 bytes: "AB" becomes "41:42" and "é"
	 * (C3 A9) becomes "C3:A9". Formatting a byte with %02X adds 256 to negative values, so each
	 * byte is two digits. An empty val stores "".
	 */
	public boolean config_set_octset(String key, String val) {
		String s = "";
		byte[] b;
		try {
			b = val.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			return false;
		}
		for (int i=0;i<b.length;i++) {
			// Colons go only between bytes, so the last byte gets none.
			if ((i+1) < b.length) {
				s += String.format("%02X:", b[i]);
			} else {
				s += String.format("%02X", b[i]);
			}
		}
		return db.db_set(WORKING, key, s);
	}

	public boolean config_del_list(String key) {
		return db.db_del_table(WORKING, key);
	}

	/**
	 * Clears the table first and writes the new list only if the clear succeeded, so the list is
	 * replaced rather than appended to.
	 */
	public boolean config_set_list(String key, String col, String val, String sep) {
		boolean ret = false;
		ret = db.db_del_table(WORKING, key);
		if (ret) {
			ret = db.db_set_list(WORKING, key, col, val, sep);
		}
		return ret;
	}

	/**
	 * Whatever db_get_list appends to the builder is returned, even if the call failed, so an
	 * empty string can mean an empty list or an error.
	 */
	public String config_get_list(String key, String col, String sep) {
		StringBuilder sb = new StringBuilder();
		db.db_get_list(WORKING, key, col, sep,sb);
		return sb.toString();
	}

	public boolean config_ready() { return (db != null);}

	public boolean config_add_row(String key) {
		return db.db_add_row(WORKING, key);
	}
	
	public boolean config_del_row(String key) {
		return db.db_del_row(WORKING, key);
	}

	public long config_get_row_count(String key) {
		return db.db_row_count(WORKING, key);
	}

	/**
	 * Rx antenna comes from ant1_val and tx from ant0_val of the per-model init info. Both return
	 * -1 when there is no info, which _config_defaults treats as leave unset; ant values must
	 * parse as integers.
	 */
	private int _config_default_antenna_rx() {
		estInitConfigInfo eici = estInitConfigInfo.get_init_config_info(detail_base_model(), detail_sub_model());
		if (eici == null) return -1;
		return Integer.valueOf(eici.ant1_val);
	}

	private int _config_default_antenna_tx() {
		estInitConfigInfo eici = estInitConfigInfo.get_init_config_info(detail_base_model(), detail_sub_model());
		if (eici == null) return -1;
		return Integer.valueOf(eici.ant0_val);
	}

	/**
	 * Overwrites device-specific values in database id, reading the mode from that same database,
	 * so AVS_MODE must already have been restored from the defaults. Every step stops at the first
	 * failed set and returns false, leaving earlier writes in place.
	 */
	private boolean _config_defaults(String id) {
		String model = detail_model();
		String mode = db.db_get(id, AVS_MODE);

		if (model == null || mode == null) {
			return false;
		}

		model = model.toLowerCase();

		// Interface MACs come from the device details, lowercased; a missing detail is passed on
		// as null.
		String mac = detail_get_string("eth0_mac");
		if (mac != null) {
			mac = mac.toLowerCase();
		}
		if (!db.db_set(id,"eth0_HWADDR",mac)) {
			return false;
		}
		mac = detail_get_string("eth1_mac");
		if (mac != null) {
			mac = mac.toLowerCase();
		}
		if (!db.db_set(id,"eth1_HWADDR",mac)) {
			return false;
		}
		mac = detail_get_string("wlan0_mac");
		if (mac != null) {
			mac = mac.toLowerCase();
		}
		if (!db.db_set(id,"wlan0_HWADDR",mac)) {
			return false;
		}
		mac = detail_get_string("wlan1_mac");
		if (mac != null) {
			mac = mac.toLowerCase();
		}
		if (!db.db_set(id,"wlan1_HWADDR",mac)) {
			return false;
		}
		/*
			derive the last IP octet from the serial number
		*/
		int ip_octet = Integer.valueOf(detail_get_string("serial").split("\\-")[1])%100;
		ip_octet += 100;

		// Every address is reset and every device table cleared before the mode switch, so nothing
		// from the defaults file survives in modes that do not set them; those keep 0.0.0.0.
		if (!db.db_set(id,"eth0_IPADDR","0.0.0.0")) {
			return false;
		}
		if (!db.db_set(id,"eth1_IPADDR","0.0.0.0")) {
			return false;
		}
		if (!db.db_set(id,"wlan0_IPADDR","0.0.0.0")) {
			return false;
		}

		if (!db.db_set(id,"wlan1_IPADDR","0.0.0.0")) {
			return false;
		}
		if (!db.db_set(id,"br0_IPADDR","0.0.0.0")) {
			return false;
		}
		if (!db.db_set(id,"br1_IPADDR","0.0.0.0")) {
			return false;
		}
		if (!db.db_set(id,"br2_IPADDR","0.0.0.0")) {
			return false;
		}
		if (!db.db_del_table(id,"br0_DEVICES")) {
			return false;
		}
		if (!db.db_del_table(id,"br1_DEVICES")) {
			return false;
		}
		if (!db.db_del_table(id,"br2_DEVICES")) {
			return false;
		}
		if (!db.db_del_table(id,"IPSETUP_DEVICES")) {
			return false;
		}
		if (!db.db_del_table(id,"BRIDGE_DEVICES")) {
			return false;
		}
		
		
		// Each mode sets its bridge membership and addresses: 172.16.8.x goes on the wired-side
		// bridge and 172.17.8.x on the wireless-side one. STA_ETHERSTA sets only wlan modes, and
		// unlisted modes such as AIRSCOPE get nothing here.
		switch (mode) {
		case "ETHONLY":
			if (!db.db_set_list(id,"br0_DEVICES","device","eth0 eth1"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"IPSETUP_DEVICES","device","br0"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"BRIDGE_DEVICES","device","br0"," ")) {
				return false;
			}
			if (!db.db_set(id,"wlan0_MODE","none")) {
				return false;
			}
			if (!db.db_set(id,"wlan1_MODE","none")) {
				return false;
			}
			if (!db.db_set(id,"br0_IPADDR","172.16.8."+ip_octet)) {
				return false;
			}
			break;
		case "AP_BRIDGE":
			if (!db.db_set_list(id,"br0_DEVICES","device","eth0 eth1 wlan0"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"IPSETUP_DEVICES","device","br0"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"BRIDGE_DEVICES","device","br0"," ")) {
				return false;
			}
			if (!db.db_set(id,"wlan0_MODE","ap")) {
				return false;
			}
			if (!db.db_set(id,"wlan1_MODE","ap")) {
				return false;
			}
			if (!db.db_set(id,"br0_IPADDR","172.16.8."+ip_octet)) {
				return false;
			}
			if (!db.db_set(id,"br2_IPADDR","172.17.8."+ip_octet)) {
				return false;
			}
			break;
		case "AP_MASQ":
		case "AP_ROUTE":
			// In AP_MASQ and AP_ROUTE, wlan0 alone is on br0 and the ethernet ports move to br1,
			// which is why the wired-IP lookups read br1 for these modes.
			if (!db.db_set_list(id,"br0_DEVICES","device","wlan0"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"br1_DEVICES","device","eth0 eth1"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"IPSETUP_DEVICES","device","br1 br0"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"BRIDGE_DEVICES","device","br1 br0"," ")) {
				return false;
			}
			if (!db.db_set(id,"wlan0_MODE","ap")) {
				return false;
			}
			if (!db.db_set(id,"wlan1_MODE","none")) {
				return false;
			}
			if (!db.db_set(id,"br0_IPADDR","172.17.8."+ip_octet)) {
				return false;
			}
			if (!db.db_set(id,"br1_IPADDR","172.16.8."+ip_octet)) {
				return false;
			}
			break;
		case "STA_BRIDGE":
			if (!db.db_set_list(id,"br0_DEVICES","device","eth0 eth1 wlan0"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"IPSETUP_DEVICES","device","br0"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"BRIDGE_DEVICES","device","br0"," ")) {
				return false;
			}
			if (!db.db_set(id,"wlan0_MODE","sta")) {
				return false;
			}
			if (!db.db_set(id,"wlan1_MODE","none")) {
				return false;
			}
			if (!db.db_set(id,"br0_IPADDR","172.16.8."+ip_octet)) {
				return false;
			}
			break;
		case "STA_ETHERSTA":
			if (!db.db_set(id,"wlan0_MODE","sta")) {
				return false;
			}
			if (!db.db_set(id,"wlan1_MODE","none")) {
				return false;
			}
			break;
		case "STA_MASQ":
		case "STA_ROUTE":
			if (!db.db_set_list(id,"br0_DEVICES","device","eth0 eth1"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"IPSETUP_DEVICES","device","br0 wlan0"," ")) {
				return false;
			}
			if (!db.db_set_list(id,"BRIDGE_DEVICES","device","br0"," ")) {
				return false;
			}
			if (!db.db_set(id,"wlan0_MODE","sta")) {
				return false;
			}
			if (!db.db_set(id,"wlan1_MODE","none")) {
				return false;
			}
			if (!db.db_set(id,"br0_IPADDR","172.16.8."+ip_octet)) {
				return false;
			}
			if (!db.db_set(id,"wlan0_IPADDR","172.17.8."+ip_octet)) {
				return false;
			}
			break;
		default:
			break;
		}

		/*
			force the w0 default channel
		 */
		int freq = detail_default_channel();
		// Channel and width are written only when the details give a positive value. The channel
		// list is then cleared, so a list from the defaults file does not outlive the forced
		// channel.
		if (freq > 0) {
			if (!db.db_set(id,"wlan0_AP_CHANNEL",String.format("%d",freq))) {
				return false;
			}
		}
		/*
			force the w0 channel width
		*/
		int chan_width = detail_default_channel_width();
		if (chan_width > 0) {
			if (!db.db_set(id,"wlan0_RFWIDTH",String.format("%d",chan_width))) {
				return false;
			}
		}
		/*
			delete the wlan0 channel list
		*/
		if (!db.db_del_table(id,"wlan0_ChannelList")) {
			return false;
		}

		int antenna = _config_default_antenna_tx();

		if (antenna >= 0) {
			if (!db.db_set(id,"wlan0_dot11CurrentTxAntenna",String.format("%d",antenna))) {
				return false;
			}
		}

		antenna = _config_default_antenna_rx();

		if (antenna >= 0) {
			if (!db.db_set(id,"wlan0_dot11CurrentRxAntenna",String.format("%d",antenna))) {
				return false;
			}
		}

		// model was lowercased above, so this matches any case of the model prefix and sets SSID,
		// identity, hostname and RADIUS secret keys.
		if (model.startsWith("216m")) {
			if (!db.db_set(id,"wlan0_SSID","H::4D:4F:4C:45:58")) {
				return false;
			}
			if (!db.db_set(id,"wlan0_RSN_AUTH_DOT1X_IDENTITY","ACMENET 802.1x/802.11i")) {
				return false;
			}
			if (!db.db_set(id,"ADMIN_HOSTNAME","ACMENET")) {
				return false;
			}
			
			if (!db.db_set(id,"AUTHENTICATOR_RADIUS_SECRET1","RADIUS_SECRET_PLACEHOLDER")) {
				return false;
			}
			
			if (!db.db_set(id,"AUTHENTICATOR_RADIUS_SECRET2","RADIUS_SECRET_PLACEHOLDER")) {
				return false;
			}
			
			if (!db.db_set(id,"AUTHENTICATOR2_RADIUS_SECRET1","RADIUS_SECRET_PLACEHOLDER")) {
				return false;
			}
			
			if (!db.db_set(id,"AUTHENTICATOR2_RADIUS_SECRET2","RADIUS_SECRET_PLACEHOLDER")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads working, not inradio. In ETHONLY the base model decides: "216a" and "216m" report br0,
	 * all others eth0. AIRSCOPE reports eth0; STA_ETHERSTA and unknown modes give "N/A".
	 */
	public String config_get_wired_ip(String mode) {
		String model = detail_base_model();
		String ret ="";

		switch (mode) {
			case "ETHONLY":
				switch (model) {
					case "210":
					case "195e":
						ret = config_get("eth0_IPADDR");
						break;
					case "216a":
					case "216m":
						ret = config_get("br0_IPADDR");
						break;
					default:
						ret = config_get("eth0_IPADDR");
						break;
				}
				break;
			case "AIRSCOPE":
				ret = config_get("eth0_IPADDR");
				break;
			case "AP_BRIDGE":
			case "STA_BRIDGE":
				ret = config_get("br0_IPADDR");
				break;
			case "AP_MASQ":
			case "AP_ROUTE":
				ret = config_get("br1_IPADDR");
				break;
			case "STA_MASQ":
			case "STA_ROUTE":
				ret = config_get("br0_IPADDR");
				break;
			default:
				ret = "N/A";
				break;
		}

		return ret;
	}

	/**
	 * Ethernet-only modes have no wireless address and report "N/A"; STA_MASQ and STA_ROUTE report
	 * wlan0 itself, the bridged and AP modes report br0.
	 */
	public String config_get_wireless_ip(String mode) {
		String ret ="";

		switch (mode) {
			case "ETHONLY":
				ret = "N/A";
				break;
			case "AIRSCOPE":
				ret = "N/A";
				break;
			case "AP_BRIDGE":
			case "STA_BRIDGE":
				ret = config_get("br0_IPADDR");
				break;
			case "AP_MASQ":
			case "AP_ROUTE":
				ret = config_get("br0_IPADDR");
				break;
			case "STA_MASQ":
			case "STA_ROUTE":
				ret = config_get("wlan0_IPADDR");
				break;
			default:
				ret = "N/A";
				break;
		}

		return ret;
	}


	/**
	 * Prefers the working copy's "<device>_HWADDR" and falls back to the "<device>_mac" detail
	 * when that is missing or all zeros. Returns null only when neither exists.
	 */
	public Long config_get_device_mac(String device) {
		String mac = config_get(String.format("%s_HWADDR",device));
		if (mac == null || mac.equals("00:00:00:00:00:00")) {
			mac = detail_get_string(String.format("%s_mac",device));
		}
		if (mac != null) {
			return estUtils.string2mac(mac);
		}
		return null;
	}

	public Long config_get_wlan0_mac() {
		return config_get_device_mac("wlan0");
	}

	public Long config_get_wlan1_mac() {
		return config_get_device_mac("wlan1");
	}

	/**
	 * Tests the schema model, while config_is_multi_rate and config_get_modes test the base model.
	 */
	public boolean config_is_ht() {
		return detail_schema_model().equals("216a") || detail_schema_model().equals("216m");
	}

	public boolean config_is_multi_rate() {
		String model = detail_base_model();
		switch (model) {
			case "210":
			case "195e":
				return false;
			case "216a":
			case "216m":
				return true;
			default:
				return false;
		}
	}

	/**
	 * Only "216a" and "216m" offer the full list; every other base model gets ETHONLY alone.
	 */
	public String[] config_get_modes() {
		String[] modes = {"ETHONLY"};
		String model = detail_base_model();
		String[] tmodes;
		switch (model) {
		case "216a":
		case "216m":
			tmodes = new String[]{"AP_BRIDGE","AP_MASQ","AP_ROUTE","STA_BRIDGE","STA_ETHERSTA","STA_MASQ","STA_ROUTE","ETHONLY"};
			modes = tmodes;
			break;
		default:
			break;
		}
		return modes;
	}

	/**
	 * Detail fields are filled even when no database exists. "peer_count" must be present and
	 * parse as an integer, and each "peer_<i>_mac" is lowercased.
	 */
	public eRadioSummary config_get_radio_summary() {

		eRadioSummary rs = new eRadioSummary();

		/*
		 * Pull Serial number, version, bootloader version and model name
		 * from detail information
		 */
		rs.serial = detail_get_string("serial");
		rs.version = detail_get_string("version");
		rs.version_bootloader = detail_get_string("version_bootloader");
		rs.display_model = detail_get_string("model_display");
		rs.channel_width = detail_get_string("rf_channel_width");
		// The 900 MHz conversion runs only when an rf_frequency detail exists; otherwise "N/A".
		if (detail_get_string("rf_frequency") != null) {
			rs.frequency = detail_convert_if_900mhz();
		} else {
			rs.frequency = "N/A";
		}
		rs.wireless_mac = detail_get_string("wlan0_mac");
		if (rs.wireless_mac != null) {
			rs.wireless_mac = rs.wireless_mac.toLowerCase();
		}
		int peer_count = Integer.valueOf(detail_get_string("peer_count"));
		
		rs.peers = new String[peer_count];
		for (int i=0;i<peer_count;i++) {
			rs.peers[i] = detail_get_string(String.format("peer_%d_mac",Integer.valueOf(i)));
			if (rs.peers[i] != null) {
				rs.peers[i] = rs.peers[i].toLowerCase();
			}
		}

		/*
		 * The base model decides which config entries are read
		 */
		String base_model = detail_base_model();


		// Without a database, four fields become "N/A" and wired_ip and wireless_ip stay as
		// eRadioSummary builds them.
		if (!config_ready()) {
			rs.display_mode = "N/A";
			rs.root_bridge = "N/A";
			rs.radio_id = "N/A";
			rs.ssid = "N/A";
			return rs;
		}

		switch (base_model) {
		case "216a":
		case "216m":
		case "210":
		case "195e":
			String mode;

			// A missing mode becomes "N/A", which the IP lookups fall through to their default and
			// also report as "N/A".
			if ((mode = config_get(AVS_MODE)) == null) {
				mode = "N/A";
			}

			rs.display_mode = util_convert_mode_db_to_display(mode);

			rs.wired_ip = config_get_wired_ip(mode);

			rs.wireless_ip = config_get_wireless_ip(mode);

			if ((rs.root_bridge = config_get("br0_ROOT_BRIDGE")) == null) {
				rs.root_bridge = "N/A";
			} else {
				// Turns the root-bridge value into capitalised form, e.g. "TRUE" becomes "True";
				// an empty value stays empty.
				if (!rs.root_bridge.equals(""))
					rs.root_bridge = rs.root_bridge.substring(0,1).toUpperCase() + rs.root_bridge.substring(1).toLowerCase();
			}

			rs.radio_id = config_get("ADMIN_NICKNAME");
			rs.ssid = util_get_ssid(config_get("wlan0_SSID"));
			break;
		default:
			rs.display_mode = "N/A";
			rs.root_bridge = "N/A";
			rs.radio_id = "N/A";
			rs.ssid = "N/A";
			break;
		}

		return rs;
	}
	
	public boolean config_changed() {
		return db.db_compare_diff(COMMIT, WORKING);
	}

	/**
	 * Copies working over committed with a dump and restore through an in-memory builder; restore
	 * runs only if the dump succeeded. dump_all is false here, as in config_cancel.
	 */
	public boolean config_commit() {
		dbStringBuilder dsb = new dbStringBuilder();
		boolean status = db.db_dump(WORKING,dsb,false);

		if (status) {
			status = db.db_restore(COMMIT,dsb);
		}

		return status;
	}
	
	/**
	 * Reverse of config_commit: discards working edits by restoring committed into working.
	 */
	public boolean config_cancel() {
		dbStringBuilder dsb = new dbStringBuilder();
		boolean status = db.db_dump(COMMIT,dsb,false);
		
		if (status) {
			status = db.db_restore(WORKING,dsb);
		}

		return status;
	}	

	public int config_get_peer_count(String device) {
		return (int)config_get_row_count(String.format("%s_repeater_peer",device));
	}

	/**
	 * Returns the first peer row whose MAC matches lookup_mac, ignoring case, or -1 if none does.
	 * Rows with no MAC are skipped.
	 */
	public int config_get_peer_row_id(String device, String lookup_mac) {
		int ret = -1;

		lookup_mac = lookup_mac.toLowerCase();
		int rows = config_get_peer_count(device);

		for (int row=0;row<rows;row++) {
			String mac = config_get(String.format("%s_repeater_peer_%d_mac",device,Integer.valueOf(row)));
			if (mac != null) {
				mac = mac.toLowerCase();
				if (mac.equals(lookup_mac)) {
					ret = row;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Returns null, not an empty list, when the device has no peer rows. Each stored MAC goes
	 * through estUtils.string2mac, including a missing one.
	 */
	public List<Long> config_get_peers(String device) {
		List<Long> peers = null;
		int rows = config_get_peer_count(device);
		if (rows > 0) {
			peers = Collections.synchronizedList(new LinkedList<Long>());
			for (int row=0;row<rows;row++) {
				peers.add(estUtils.string2mac(config_get(String.format("%s_repeater_peer_%d_mac",device,Integer.valueOf(row)))));
			}
		}
		return peers;
	}

	/**
	 * Collects one peer row's fields into a map keyed without the "<id>_" prefix, with the key set
	 * chosen by base model; unknown models give an empty map. mac and key are lowercased, and
	 * missing entries are stored as null, which config_set_peer_config skips, so a fetched map can
	 * be written back. Insertion order is kept.
	 */
	private Map<String,String> _config_create_peer_config(String id) {
		String value;
		Map<String,String> cfg = Collections.synchronizedMap(new LinkedHashMap<String, String>());

		switch (detail_base_model()) {
			case "195e":
				value = config_get(id+"_mac");
				if (value != null) {
					value = value.toLowerCase();
				}
				cfg.put("mac",value);
				cfg.put("hop",config_get(id+"_hop"));
				cfg.put("keytype",config_get(id+"_keytype"));
				value = config_get(id+"_key");
				if (value != null) {
					value = value.toLowerCase();
				}
				cfg.put("key",value);
				cfg.put("rates",config_get(id+"_rates"));
				cfg.put("enable",config_get(id+"_enable"));
				break;
			case "210":
				value = config_get(id+"_mac");
				if (value != null) {
					value = value.toLowerCase();
				}
				cfg.put("mac",value);
				cfg.put("hop",config_get(id+"_hop"));
				cfg.put("enable",config_get(id+"_enable"));
				cfg.put("fixed",config_get(id+"_fixed"));
				cfg.put("unicast",config_get(id+"_unicast"));
				break;
			case "216a":
			case "216m":
				value = config_get(id+"_mac");
				if (value != null) {
					value = value.toLowerCase();
				}
				cfg.put("mac",value);
				cfg.put("hop",config_get(id+"_hop"));
				cfg.put("keytype",config_get(id+"_keytype"));
				value = config_get(id+"_key");
				if (value != null) {
					value = value.toLowerCase();
				}
				cfg.put("key",value);
				cfg.put("rates",config_get(id+"_rates"));
				cfg.put("enable",config_get(id+"_enable"));
				cfg.put("ht",config_get(id+"_ht"));
				cfg.put("htrates",config_get(id+"_htrates"));
				cfg.put("force40mhz",config_get(id+"_force40mhz"));
				cfg.put("bridgedev",config_get(id+"_bridgedev"));
				cfg.put("timeout",config_get(id+"_timeout"));
				cfg.put("throttlemode",config_get(id+"_throttlemode"));
				cfg.put("inthrottletarget",config_get(id+"_inthrottletarget"));
				cfg.put("inthrottleceiling",config_get(id+"_inthrottleceiling"));
				cfg.put("outthrottletarget",config_get(id+"_outthrottletarget"));
				cfg.put("outthrottleceiling",config_get(id+"_outthrottleceiling"));
				cfg.put("linkthresholdmode",config_get(id+"_linkthresholdmode"));
				cfg.put("linkupsignalthreshold",config_get(id+"_linkupsignalthreshold"));
				cfg.put("linkuppacketcount",config_get(id+"_linkuppacketcount"));
				cfg.put("linkdownsignalthreshold",config_get(id+"_linkdownsignalthreshold"));
				cfg.put("linkdownpacketcount",config_get(id+"_linkdownpacketcount"));
				cfg.put("linkmaxpacketlost",config_get(id+"_linkmaxpacketlost"));
				break;
			default:
				break;
		}
		return cfg;
	}
	
	/**
	 * Supplies a new peer's starting values per base model with the MAC lowercased. For
	 * "216a"/"216m" it omits the link-threshold fields that _config_create_peer_config reads.
	 */
	public Map<String,String> config_get_peer_default_config(String mac) {
		Map<String,String> cfg = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		
		if (mac != null) {
			mac = mac.toLowerCase();
		}

		switch (detail_base_model()) {
			case "210":
				cfg.put("mac",mac);
				cfg.put("hop","1");
				cfg.put("enable","true");
				cfg.put("fixed","false");
				cfg.put("unicast","false");
				break;
			case "195e":
				cfg.put("mac",mac);
				cfg.put("hop","1");
				cfg.put("keytype","CCMP");
				cfg.put("key","11:22:33:44:55:66:77:88:99:00:aa:bb:cc:dd:ee:ff");
				cfg.put("rates","");
				cfg.put("enable","true");
				break;
			case "216a":
			case "216m":
				cfg.put("mac",mac);
				cfg.put("hop","1");
				cfg.put("keytype","CCMP");
				cfg.put("key","11:22:33:44:55:66:77:88:99:00:aa:bb:cc:dd:ee:ff");
				cfg.put("rates","");
				cfg.put("enable","true");
				cfg.put("ht","true");
				cfg.put("htrates","");
				cfg.put("force40mhz","false");
				cfg.put("bridgedev","br0");
				cfg.put("timeout","10000");
				cfg.put("throttlemode", "0");
				cfg.put("inthrottletarget", "70000");
				cfg.put("inthrottleceiling", "72000");
				cfg.put("outthrottletarget", "70000");
				cfg.put("outthrottleceiling", "72000");
				break;
			default:
				break;
		}
		return cfg;
	}

	/**
	 * lookfor is compared with the lowercased stored MAC but is not itself lowercased, so callers
	 * must pass lowercase. Returns null when no row matches.
	 */
	public Map<String, String> config_get_peer_config(String device, String lookfor) {
		Map<String,String> cfg = null;
		int rows = (int)config_get_row_count(String.format("%s_repeater_peer",device));
		for (int row=0;row<rows;row++) {
			String id = String.format("%s_repeater_peer_%d",device,Integer.valueOf(row));
			String mac = config_get(id+"_mac");
			if (mac != null) {
				mac = mac.toLowerCase();
				if (lookfor.equals(mac)) {
					cfg = _config_create_peer_config(id);
					break;
				}
			}
		}
		return cfg;
	}

	/**
	 * Returns null for no rows. The array has one slot per row, and rows without a MAC leave their
	 * slot null.
	 */
	public Map<String,String>[] config_get_peer_configs(String device) {
		Map<String,String>[] cfgs = null;
		int rows = (int)config_get_row_count(String.format("%s_repeater_peer",device));
		if (rows <= 0) {
			return cfgs;
		}
		cfgs = new Map[rows];
		for (int row=0;row<rows;row++) {
			String id = String.format("%s_repeater_peer_%d",device,Integer.valueOf(row));
			String mac = config_get(id+"_mac");
			if (mac != null) {
				cfgs[row] = _config_create_peer_config(id);
			}
		}
		return cfgs;
	}
	
	/**
	 * Writes each non-null entry to "<id>_<key>" on the first row whose MAC equals lookfor
	 * (lowercase expected). A failed set returns false with earlier keys already written; no
	 * matching row also gives false.
	 */
	public boolean config_set_peer_config(String device, String lookfor, Map<String, String> cfg) {
		int rows = (int)config_get_row_count(String.format("%s_repeater_peer",device));
		for (int row=0;row<rows;row++) {
			String id = String.format("%s_repeater_peer_%d",device,Integer.valueOf(row));
			String mac = config_get(id+"_mac");
			if (mac != null) {
				mac = mac.toLowerCase();
				if (lookfor.equals(mac)) {
					Iterator<Map.Entry<String,String>> sets = cfg.entrySet().iterator();
					while (sets.hasNext()) {
						Map.Entry<String,String> set = sets.next();
						if (set.getValue() == null)
							continue;
						if (!config_set(String.format("%s_%s", id,set.getKey()), set.getValue())) {
							return false;
						}
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Appends at index equal to the current row count, e.g. with two peers the new id is
	 * "<device>_repeater_peer_2". Null values are skipped.
	 */
	public boolean config_add_peer_config(String device, Map<String, String> cfg) {
		int row = (int)config_get_row_count(String.format("%s_repeater_peer",device));
		String id = String.format("%s_repeater_peer_%d",device,Integer.valueOf(row));
		if (!config_add_row(id)) {
			return false;
		}
		Iterator<Map.Entry<String,String>> sets = cfg.entrySet().iterator();
		while (sets.hasNext()) {
			Map.Entry<String,String> set = sets.next();
			if (set.getValue() == null)
				continue;
			if (!config_set(String.format("%s_%s", id,set.getKey()), set.getValue())) {
				// The error text is saved before the row is deleted, so what gets reported
				// afterwards is the failed set's message. It is re-reported with display off, then
				// the previous display setting is restored.
				String err = cfgdb.get_error();
				config_del_row(id);
				boolean de = cfgdb.db_get_display_error();
				cfgdb.db_set_display_error(false);
				cfgdb.CFGDB_ERR("%s",err);
				cfgdb.db_set_display_error(de);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Deletes the first row whose stored MAC, lowercased, equals lookfor; false when none matches.
	 */
	public boolean config_del_peer_config(String device, String lookfor) {
		int rows = (int)config_get_row_count(String.format("%s_repeater_peer",device));
		for (int row=0;row<rows;row++) {
			String id = String.format("%s_repeater_peer_%d",device,Integer.valueOf(row));
			String mac = config_get(id+"_mac");
			if (mac != null) {
				mac = mac.toLowerCase();
				if (lookfor.equals(mac)) {
					return config_del_row(id);
				}
			}
		}
		return false;
	}
}
