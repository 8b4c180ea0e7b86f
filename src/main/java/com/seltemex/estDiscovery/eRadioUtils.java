/*
 * Converts radio settings between the forms kept in storage and the forms shown to users. It maps
 * mode codes to labels and back, and encodes and decodes SSIDs and PSKs in an "H::" hex form or a
 * "T::" text form. It also shifts a frequency for one model pattern and maps between
 * "true"/"false" strings and booleans. Each non-static method only delegates to its static twin,
 * so both give the same results.
 */
package com.seltemex.estDiscovery;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class eRadioUtils {
	public static String util_static_convert_mode_db_to_display(String mode) {
		String ret="";
		
		// A null mode throws NullPointerException at the switch. Unknown codes are returned
		// unchanged, so this method and the reverse one undo each other only for the nine listed
		// values.
		switch(mode) {
			case "AP_BRIDGE":
				ret = "AP Bridge";
				break;
			case "AP_MASQ":
				ret = "AP Masquerade";
				break;
			case "AP_ROUTE":
				ret = "AP Router";
				break;
			case "STA_BRIDGE":
				ret = "Station Bridge";
				break;
			case "STA_ETHERSTA":
				ret = "EtherStation";
				break;
			case "STA_MASQ":
				ret = "Station Masquerade";
				break;
			case "STA_ROUTE":
				ret = "Station Router";
				break;
			case "AIRSCOPE":
				ret = "AirScope(tm)";
				break;
			case "ETHONLY":
				ret = "Ethernet Only";
				break;
			default:
				ret = mode;
				break;
		}
		
		return ret;
	}
	
	public String util_convert_mode_db_to_display(String mode) {
		return util_static_convert_mode_db_to_display(mode);
	}
	
	public static String util_static_convert_mode_display_to_db(String mode) {
		String ret = "";
		switch(mode) {
			case "AP Bridge":
				ret = "AP_BRIDGE";
				break;
			case "AP Masquerade":
				ret = "AP_MASQ";
				break;
			case "AP Router":
				ret = "AP_ROUTE";
				break;
			case "Station Bridge":
				ret = "STA_BRIDGE";
				break;
			case "EtherStation":
				ret = "STA_ETHERSTA";
				break;
			case "Station Masquerade":
				ret = "STA_MASQ";
				break;
			case "Station Router":
				ret = "STA_ROUTE";
				break;
			case "AirScope(tm)":
				ret = "AIRSCOPE";
				break;
			case "Ethernet Only":
				ret = "ETHONLY";
				break;
			default:
				ret = mode;
				break;
		}
		
		return ret;
	}

	public String util_convert_mode_display_to_db(String mode) {
		return util_static_convert_mode_display_to_db(mode);
	}
	
	public static String util_static_prep_ssid(String ssid) {
		String pssid=null;
		byte[] bssid=null;
		StringBuilder sb=new StringBuilder();
		try {
			// The hex form is built from the UTF-8 bytes, so one non-ASCII character gives more
			// than one hex pair.
			bssid=ssid.getBytes("UTF-8");
			
			// The limit of 32 counts the chars of the string, not the encoded bytes, and a longer
			// SSID gives null.
			if (ssid.length()>32)
				return null;
			
			sb.append("H::");
			// Each byte becomes two lowercase hex digits with ":" between pairs; for example "ab"
			// gives "H::61:62".
			for(int i=0; i<bssid.length; i++) {
				sb.append(String.format("%02x", bssid[i]));
				if (i+1<bssid.length)
					sb.append(":");
			}	
			
			pssid=sb.toString();
			
		} catch (UnsupportedEncodingException e) {
		}
	
		return pssid;
	}
	
	public String util_prep_ssid(String ssid) {
		return util_static_prep_ssid(ssid);
	}
	
	public static String util_static_get_ssid(String ssid) {
		String res=null;
		// "T::" text is returned without its prefix, "H::" pairs are parsed back to bytes and
		// decoded as UTF-8, so "H::61:62" gives "ab", and other input is returned as is. A non-hex
		// pair, or nothing after "H::", throws NumberFormatException.
		if (ssid.startsWith("T::")) {
			res = ssid.substring(3);
		} else if (ssid.startsWith("H::")) {
			String temp = ssid.substring(3);
			String[] hex = temp.split(":");
			byte[] bytes = new byte[hex.length];
			int n = 0;
			for(String h : hex) {
				bytes[n++] = (byte)Integer.parseInt(h, 16);
			}
			
			res=new String(bytes, Charset.forName("UTF-8"));
		} else 
			res = ssid;
		
		return res;
	}
	
	public String util_get_ssid(String ssid) {
		return util_static_get_ssid(ssid);
	}
	
	public static int util_static_convert_if_900mhz(String model, int freq) {
		int ret_freq = freq;
		
		model = model.toLowerCase();
		
//Special 900mhz modem board exception
		if (model.matches("216.d")) {	
			ret_freq = freq - 2427;
			ret_freq = ret_freq + 907;
		}
		
		return ret_freq;
	}
	
	public static String util_static_convert_if_900mhz(String model, String freq) {
		// A non-numeric freq throws NumberFormatException.
		int ifreq = Integer.valueOf(freq);
		
		int ret_freq=util_static_convert_if_900mhz(model, ifreq);
		
		return String.valueOf(ret_freq);
	}

	public static String util_psk_to_string(String psk) {
		StringBuilder sb=new StringBuilder();
		
		// The prefix check ignores case, and input with neither prefix gives an empty string.
		if (psk.toLowerCase().startsWith("h::")) {
			// Steps of 3 skip two hex digits plus the ":" separator, and each pair becomes one
			// char, so "h::41:42" gives "AB". A trailing single digit makes substring throw.
			for(int i=3; i<psk.length(); i+=3) {
				sb.append((char)Integer.parseInt(psk.substring(i, i+2), 16));
			}
		} else if (psk.toLowerCase().startsWith("t::")) {
			sb.append(psk.substring(3));
		}
		
		return sb.toString();
	}
	
	public static String util_string_to_psk(String psk) {
		StringBuilder sb=new StringBuilder();
		
		sb.append("H::");
		for(int i=0; i<psk.length(); i++) {
			// The char is cut to its low 8 bits. Width 2 pads with a space rather than a zero, so
			// "AB" gives "H::41:42".
			sb.append(String.format("%2x", (byte)psk.charAt(i)));
			if ((i+1) < psk.length()) {
				sb.append(":");
			}
		}
		
		return sb.toString();
	}
	
	public static boolean util_static_tf(String tf) {
		// Only the exact string "true" gives true, so "True" gives false and null throws.
		return tf.equals("true");
	}
	
	public boolean util_tf(String tf) {
		return util_static_tf(tf);
	}
	
	public static String util_static_tf(boolean tf) {
		return tf==true?"true":"false";
	}	
	
	public String util_tf(boolean tf) {
		return util_static_tf(tf);
	}	
}
