/*
 * Holds what is known about one discovered radio: a synchronized, insertion-ordered map of named
 * details under lowercase keys, plus capture-side identity (capturing device, packet, source MAC,
 * IP, hop count and last hop MAC). detail_set_models fills the model keys from an estModelInfo
 * parse, and those keys then drive the display titles, the default RF values and a pairwise
 * compatibility check. Identity is the MAC plus the IP: equals, hashCode and the string key all
 * derive from them. Sorting is set per instance through CompareWith and Ascend, and compareTo
 * turns serials, models and addresses into zero-padded strings so that plain string order gives
 * the intended order. Copying goes through one routine that replaces this instance's identity and
 * details with another instance's while holding the source map's lock.
 */
package com.seltemex.estDiscovery;

import com.seltemex.estModelInfo.estModelInfo;
import com.seltemex.estPcap.estPcapData;
import com.seltemex.estUtils.estUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.pcap4j.packet.Packet;

/**
 * Natural ordering depends on the receiver's CompareWith and Ascend settings, so a list sorts
 * consistently only when every element carries the same settings; util_static_convert_if_900mhz is
 * inherited from eRadioUtils.
 */
public class eRadioDetails extends eRadioUtils implements Comparable<eRadioDetails>{
	
	/**
	 * Detail key names. detail_set and the getters lowercase any key, so these lowercase constants
	 * can be passed directly.
	 */
	final public static String DETAIL_MODEL 				= "model";
	final public static String DETAIL_MODEL_BASE 			= "model_base";
	final public static String DETAIL_MODEL_SUB 			= "model_sub";
	final public static String DETAIL_MODEL_COMPATIBLE 		= "model_compatible";
	final public static String DETAIL_MODEL_DISPLAY 		= "model_display";
	final public static String DETAIL_MODEL_DISPLAY_SHORT 	= "model_display_short";
	final public static String DETAIL_MODEL_SCHEMA 			= "model_schema";
	final public static String DETAIL_MODEL_VARIANT 		= "model_variant";
	final public static String DETAIL_MODEL_RAW 			= "model_raw";
	
	final public static String DETAIL_RF_SSID 				= "rf_ssid";
	final public static String DETAIL_RF_FREQUENCY 			= "rf_frequency";
	final public static String DETAIL_RF_CHANNEL_WIDTH 		= "rf_channel_width";
	final public static String DETAIL_RF_QAM 				= "rf_qam";
	final public static String DETAIL_RF_BAUDRATE 			= "rf_baudrate";
	
	final public static String DETAIL_SERIAL 				= "serial";
	final public static String DETAIL_MAC 					= "mac";
	final public static String DETAIL_IP 					= "ip";
	final public static String DETAIL_IP_NETMASK 			= "ip_netmask";
	final public static String DETAIL_IP_GATEWAY 			= "ip_gateway";
	final public static String DETAIL_MODE 					= "mode";
	final public static String DETAIL_RADIO_ID 				= "radio_id";
	final public static String DETAIL_SERIAL_PREFIX			= "serial_prefix";
	final public static String DETAIL_VERSION 				= "version";
	final public static String DETAIL_VERSION_BOOTLOADER 	= "version_bootloader";
	
	final public static String DETAIL_ETH0_MAC 				= "eth0_mac";
	final public static String DETAIL_ETH1_MAC 				= "eth1_mac";
	final public static String DETAIL_WLAN0_MAC 			= "wlan0_mac";
	final public static String DETAIL_WLAN1_MAC 			= "wlan1_mac";
	final public static String DETAIL_PEER_COUNT 			= "peer_count";
	/**
	 * This is a format pattern, not a key: String.format(DETAIL_PEER_D_MAC, 2) gives "peer_2_mac".
	 */
	final public static String DETAIL_PEER_D_MAC 			= "peer_%d_mac";
	
	final public static String DETAIL_NETPASS 				= "netpass";
	final public static String DETAIL_BR0_IP 				= "br0_ip";
	final public static String DETAIL_BR1_IP 				= "br1_ip";
	final public static String DETAIL_BR2_IP 				= "br2_ip";
	final public static String DETAIL_ETH0_IP 				= "eth0_ip";
	final public static String DETAIL_ETH1_IP 				= "eth1_ip";
	final public static String DETAIL_WLAN0_IP 				= "wlan0_ip";
	final public static String DETAIL_WLAN1_IP 				= "wlan1_ip";

	final public static String DETAIL_HOPS 					= "hops";
	final public static String DETAIL_LAST_HOP_MAC 			= "last_hop_mac";
	final public static String DETAIL_IS_ROOT_BRIDGE 		= "is_root_bridge";
	
	
	
	/**
	 * All details live here under lowercase keys. The map keeps insertion order, which detail_dump
	 * and detail_print follow, and compound steps lock on the map itself.
	 */
	private final Map<String, Object> details        = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

	/**
	 * Column name chosen for compareTo; while it is null, both compared values are empty and every
	 * comparison returns 0.
	 */
	private String 	compareWith = null;
	/**
	 * Only the value 1 sorts ascending; any other value reverses the operands in compareTo.
	 */
	private int     ascend      = 0;
	
	/**
	 * Transient capture context, left out of Java serialization. pcap_mac and pcap_mac_bytes are
	 * two forms of one address, and ip_orig and ip_bytes are two forms of one IP; the setters
	 * update each pair together.
	 */
	private transient estPcapData 		pcap_device = null;
	private          Long                   pcap_mac = 0L;
	private          byte[]             pcap_mac_bytes = null;
	private          String                    ip_orig = null;
	private          byte[]                   ip_bytes = null;
	private          int                         hops = 0;
	private          byte[]              last_hop_mac = null;
	
	private transient Packet 			   pcap_packet = null;
	
	
	/**
	 * Column names matched in compareTo. For MODEL, IP, NM, SSID and any unlisted name, the
	 * lowercased column name itself is looked up as the detail key, so MODEL reads "model" and IP
	 * reads "ip".
	 */
	private static final String COL_SERIAL 	= "SERIAL";
	private static final String COL_WLAN_MAC= "WLAN_MAC";
	private static final String COL_MODEL 	= "MODEL";
	private static final String COL_IP 		= "IP";
	private static final String COL_NM 		= "NM";
	private static final String COL_SSID 	= "SSID";
	
	// Extra Constants
	final private static String FREQ_UNKNOWN 	= "UNKNOWN";
	/**
	 * Labels returned by detail_get_frequency_group_title.
	 */
	final private static String FREQ_900MHZ 	= "900MHz";
	final private static String FREQ_2P4GHZ 	= "2.4GHz";
	final private static String FREQ_4P9GHZ 	= "4.9GHz";
	final private static String FREQ_5P8GHZ 	= "5.8GHz";
	
	final private static String FREQ_MHZ 		= "MHz";
	
	/**
	 * Regular expressions applied with String.matches to the whole model base, where '.' accepts
	 * any single character, so "216ad" matches MODEL_MATCH_216PD.
	 */
	private static final String MODEL_MATCH_216PD = "216.d";
	private static final String MODEL_MATCH_216PN = "216.n";
	private static final String MODEL_MATCH_216PP = "216.p";
	private static final String MODEL_MATCH_216PA = "216.a";
	
	
	
	/**
	 * Leaves the IP, hops and every detail empty; identity is set later through the setters.
	 */
	public eRadioDetails()
	{
		this.pcap_mac    = 0L;
		this.pcap_mac_bytes  = null;
		this.pcap_device = null;
		this.pcap_packet = null;
	}
	
	
	/**
	 * Parses the raw model string once and stores each derived field under its own key, replacing
	 * earlier values, so the model getters, titles and compatibility checks all read data from one
	 * parse.
	 */
	public void detail_set_models(String model)
	{
		estModelInfo mi = new estModelInfo(model);
		detail_set(DETAIL_MODEL, 					mi.model_internal);
		detail_set(DETAIL_MODEL_BASE, 				mi.model_base);
		detail_set(DETAIL_MODEL_SUB, 				mi.model_sub);
		detail_set(DETAIL_MODEL_COMPATIBLE, 		mi.model_compatible);
		detail_set(DETAIL_MODEL_DISPLAY, 			mi.model_display_long);
		detail_set(DETAIL_MODEL_DISPLAY_SHORT, 		mi.model_display_short);
		detail_set(DETAIL_MODEL_SCHEMA, 			mi.model_schema);
		detail_set(DETAIL_MODEL_VARIANT, 			mi.model_variant);
		detail_set(DETAIL_MODEL_RAW,                mi.model_raw);
		detail_set(DETAIL_SERIAL_PREFIX,            mi.serial_prefix);	
	    return;
	}
	
	/**
	 * Produces one "key = value" line per detail in insertion order, with non-string values
	 * rendered by their toString.
	 */
	public String detail_dump()
	{
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, Object>> i = details.entrySet().iterator();
		while (i.hasNext())
		{
		    Map.Entry<String, Object> e = i.next();
		    sb.append(e.getKey());
		    sb.append(" = ");
		    sb.append(e.getValue());
		    sb.append("\n");
		}	
		return sb.toString();
	}
	
	
	/**
	 * Expects a key that is already lowercase. An existing key keeps its place in the insertion
	 * order and only its value changes.
	 */
	private void _detail_set(String s, Object v)
	{
		synchronized(details)
		{
			if (!details.containsKey(s))
	    		details.put(s, v);
	    	else
	    		details.replace(s, v);
		}
	}
	
	/**
	 * Lowercases the key so that "MODEL" and "model" address the same entry.
	 */
	public void detail_set(String s, Object v)
	{
		_detail_set(s.toLowerCase(), v);
	}
	
	/**
	 * Lowercases here as well, so every public getter is case-insensitive; an absent key gives
	 * null.
	 */
	private Object _detail_get(String s)
	{
		Object o;
		synchronized(details)
    	{
			o = details.get(s.toLowerCase());
    	}
		return o;
	}
	
	/**
	 * The value under the key must be a String or absent, since it is cast.
	 */
	public String detail_get_string(String s)
	{
		return (String)_detail_get(s.toLowerCase());
	}
	
	/**
	 * Reads the detail as text and converts it to the numeric MAC form through
	 * estUtils.string2mac.
	 */
	public Long detail_get_mac(String s)
	{		
		return estUtils.string2mac((String)_detail_get(s));
	}
	
	/**
	 * The same lookup cast to a byte array, for details stored as raw bytes.
	 */
	public byte[] detail_get_bytes(String s)
	{		
		return (byte[])_detail_get(s.toLowerCase());
	}
	
	public estPcapData detail_get_pcap_device()
	{
		return pcap_device;
	}
	
	public void detail_set_pcap_device(estPcapData pcap_device)
	{
		this.pcap_device = pcap_device;
	}
	
	public Packet detail_get_pcap_packet()
	{
		return pcap_packet;
	}
	
	public void detail_set_pcap_packet(Packet pcap_packet)
	{
		this.pcap_packet = pcap_packet;
	}
	
	
	public Long detail_get_pcap_mac()
	{
		return pcap_mac;
	}
	
	/**
	 * Updates the numeric MAC and its byte form together so the two never disagree.
	 */
	public void detail_set_pcap_mac(Long pcap_mac)
	{
		this.pcap_mac = pcap_mac;		
		this.pcap_mac_bytes  = estUtils.mac2array(pcap_mac);		
	}
	
	public byte[] detail_get_pcap_mac_bytes()
	{
		return pcap_mac_bytes;
	}
	
	/**
	 * Inverse of detail_set_pcap_mac: derives the numeric MAC from the bytes and stores the result
	 * of array_deep_copy in place of the caller's array.
	 */
	public void detail_set_pcap_mac_bytes(byte[] pcap_mac_bytes)
	{
		this.pcap_mac = estUtils.array2mac(pcap_mac_bytes);
		this.pcap_mac_bytes  = (byte[])estUtils.array_deep_copy(pcap_mac_bytes);
	}
	
	/**
	 * Keeps the text and byte forms of the IP in step; atoip parses the text.
	 */
	public void detail_set_ip(String ip)
	{
		this.ip_orig = ip;
		this.ip_bytes  = estUtils.atoip(ip);
	}
	
	/**
	 * Byte-array form of the setter; the text form is rebuilt with iptoa.
	 */
	public void detail_set_ip(byte[] ip)
	{
		this.ip_orig = estUtils.iptoa(ip);
		this.ip_bytes  = (byte[])estUtils.array_deep_copy(ip);
	}
	
	public String detail_get_ip()
	{
		return this.ip_orig;
	}
	
	public byte[] detail_get_ip_bytes()
	{
		return this.ip_bytes;
	}
	
	
	/**
	 * Builds identity from a numeric MAC and IP text, deriving both byte forms here.
	 */
	public eRadioDetails(estPcapData pcap_device, Packet pcap_packet, Long pcap_mac, String ip)
	{
		this.pcap_device = pcap_device;
		this.pcap_packet = pcap_packet;
		this.pcap_mac    = pcap_mac;
		this.pcap_mac_bytes  = estUtils.mac2array(pcap_mac);	
		this.ip_orig     = ip;
		this.ip_bytes  = estUtils.atoip(ip);
	}
	
	/**
	 * Builds identity from raw bytes. The MAC array goes through array_deep_copy, while ip_bytes
	 * keeps the caller's array reference, so later writes to that array show through
	 * detail_get_ip_bytes.
	 */
	public eRadioDetails(estPcapData pcap_device, Packet pcap_packet, byte[] pcap_mac_bytes, byte[] ip_bytes)
	{
		this.pcap_device = pcap_device;
		this.pcap_packet = pcap_packet;
		this.pcap_mac    = estUtils.array2mac(pcap_mac_bytes);	
		this.pcap_mac_bytes  = (byte[])estUtils.array_deep_copy(pcap_mac_bytes);
		this.ip_orig     = estUtils.iptoa(ip_bytes);
		this.ip_bytes  = ip_bytes;
	}

	
	/**
	 * Overwrites identity, hop data and all details with the source's, leaving compareWith and
	 * ascend untouched. The packet, device and ip_bytes are shared by reference with the source.
	 */
	private void _details_clone(eRadioDetails clone)
	{
		this.pcap_device = clone.detail_get_pcap_device();
		this.pcap_mac    = clone.detail_get_pcap_mac();
		this.pcap_mac_bytes  = (byte[])estUtils.array_deep_copy(clone.detail_get_pcap_mac_bytes());
		this.pcap_packet = clone.pcap_packet;
		this.ip_orig     = clone.ip_orig;
		this.ip_bytes    = clone.ip_bytes;
		this.hops        = clone.hops;
		this.last_hop_mac = (byte[])estUtils.array_deep_copy(clone.detail_get_last_hop_mac());
		
		// Holding the source map's lock stops other threads from changing it mid-copy, and
		// clearing first drops any key the source lacks.
		synchronized(clone.details)
		{
			details.clear();		
			Iterator<String> i = clone.details.keySet().iterator();		
			while (i.hasNext())
			{
				String key = i.next();
				Object value = clone.details.get(key);
				// Array values go through array_deep_copy so the two instances do not share detail
				// arrays; other values are shared as they are.
				if (value != null && value.getClass().isArray())
					value = estUtils.array_deep_copy(value);
				_detail_set(key, value); //fill 
			}
		}
	}
	
	/**
	 * Copy constructor. It starts from an empty map, so the copy holds exactly the source's
	 * details.
	 */
	public eRadioDetails(eRadioDetails clone)
	{
		this._details_clone(clone);
	}

	
	/**
	 * Replaces this radio's state, including its MAC and IP identity, with the other radio's.
	 */
	public void detail_update_all(eRadioDetails rc)
	{
		_details_clone(rc);
	}
	
	/**
	 * Prints only String-valued details; arrays and other types are skipped.
	 */
	public void detail_print()
	{
		synchronized(details)
		{
			Iterator<String> i = details.keySet().iterator();		
			while (i.hasNext())
			{
			    String key = i.next();
			    Object o = details.get(key);
			    if (o instanceof String) {
			    	System.out.println(key + " = " + (String)o);
			    }
			}	
		}
		return;
	}
	
	
	/**
	 * Key of the form "<mac>,<ip>", built from this radio's numeric MAC and IP text.
	 */
	public String detail_get_key()
	{
		return estUtils.mac2string(this.pcap_mac) + "," + this.ip_orig;
	}
	
	/**
	 * A missing IP becomes four zero bytes, so a radio seen without an address still yields a key;
	 * the MAC text is lowercased.
	 */
	public static String static_detail_get_key(byte[]mac,byte[]ip)
	{
		if (ip == null) {
			ip = new byte[4];
			Arrays.fill(ip, (byte)0);
		}
		
		return estUtils.mac2string(mac).toLowerCase() + "," + estUtils.iptoa(ip);
	}
	
	public String detail_get_key(byte[]mac,byte[]ip)
	{
		return static_detail_get_key(mac, ip);
	}
	
	
	public static String static_detail_get_key(String mac,String ip)
	{
		if (ip == null || ip.equals(""))
			ip = "0.0.0.0";
		return mac.toLowerCase() + "," + ip;
	}
	
	public String detail_get_key(String mac,String ip)
	{
		return static_detail_get_key(mac, ip);
	}
	
	

	public void Ascend(int par){
		this.ascend=par;
	}
	
	public int Ascend(){
		return this.ascend;
	}
	
	public void CompareWith(String par){
		this.compareWith=par;
	}
	
	public String CompareWith(){
		return this.compareWith;
	}
	
	/**
	 * Maps a letter to its alphabet position, ignoring case, so 'a' or 'A' gives 1 and 'z' gives
	 * 26; any other character gives 0. compareTo pads these to two digits so that string order
	 * follows alphabet order.
	 */
	private int alphatonum(char c){
		
		int r=0;
		switch(c){
		case 'A':
		case 'a':
			r=1;
			break;
		case 'B':
		case 'b':
			r=2;
			break;
		case 'C':
		case 'c':
			r=3;
			break;
		case 'D':
		case 'd':
			r=4;
			break;
		case 'E':
		case 'e':
			r=5;
			break;
		case 'F':
		case 'f':
			r=6;
			break;
		case 'G':
		case 'g':
			r=7;
			break;
		case 'H':
		case 'h':
			r=8;
			break;
		case 'I':
		case 'i':
			r=9;
			break;
		case 'J':
		case 'j':
			r=10;
			break;
		case 'K':
		case 'k':	
			r=11;
			break;
		case 'L':
		case 'l':
			r=12;
			break;
		case 'M':
		case 'm':
			r=13;
			break;
		case 'N':
		case 'n':	
			r=14;
			break;
		case 'O':
		case 'o':	
			r=15;
			break;
		case 'P':
		case 'p':
			r=16;
			break;
		case 'Q':
		case 'q':
			r=17;
			break;
		case 'R':
		case 'r':
			r=18;
			break;
		case 'S':
		case 's':
			r=19;
			break;
		case 'T':
		case 't':
			r=20;
			break;
		case 'U':
		case 'u':
			r=21;
			break;
		case 'V':
		case 'v':
			r=22;
			break;
		case 'W':
		case 'w':
			r=23;
			break;
		case 'X':
		case 'x':
			r=24;
			break;
		case 'Y':
		case 'y':
			r=25;
			break;
		case 'Z':
		case 'z':
			r=26;
			break;
		default:
			break;
		}
			
		return r;
	}
	
	// Compare based parameter set in list
	@Override
	public int compareTo(eRadioDetails o){
		
		// Each case turns both sides into strings whose plain lexical order is the wanted order.
		// value2 always comes from this radio and value1 from the other, and an absent value
		// becomes the empty string, which sorts before any non-empty value.
		String value1; 
		String value2;
		
		String[] t1;
		String[] t2;
		String[] t1s=null;
		String[] t2s=null;
		String s1,s2;
		
		if (null == this.compareWith) {    
            value1 =  null;
            value2 =  null; 
		} else switch (this.compareWith) {    
		case COL_SERIAL:
			value2   = detail_get_string( DETAIL_SERIAL );
			value1   = o.detail_get_string( DETAIL_SERIAL );
			
			// A serial is a letter, a hyphen and digits, so "C-0457" becomes "03" + "0457" =
			// "030457" and the letter ranks before the number. Serials must contain a hyphen,
			// because the part after it is read unconditionally.
			if (value1 != null && value2 != null) {
			t1 = value1.split("\\-");
			t2 = value2.split("\\-");
			
			value1= String.format("%02d", alphatonum(value1.charAt(0) ))+ t1[1];
			value2= String.format("%02d", alphatonum(value2.charAt(0) ))+ t2[1];
			}
		break;
		
		case COL_WLAN_MAC:
			value2   = detail_get_string( DETAIL_MAC );
			value1   = o.detail_get_string( DETAIL_MAC );
		break;
		
		case COL_MODEL:
			int i1=0,i2=0;
			value2   = detail_get_string( this.compareWith);
			// Model "216an-2": the first three characters 216 become "00216", the letters a and n
			// become "0114", and the suffix 2 becomes "002", giving "002160114002". A single
			// letter is padded with "00", and a model without a hyphen suffix ends in "000". The
			// model must start with three digits.
			if (value2 != null) {
			t2 =value2.split("\\-");
			s2=t2[0].substring(3);
			value2="";
			for(int i=0;i<s2.length();i++)
				value2+=String.format("%02d", alphatonum(s2.charAt(i) ));
			
			// fill to last 2 char to 00
			if(s2.length()==1)
				value2+= String.format("%02d",0);
			
			if(t2.length==2)
				i2 = Integer.valueOf(t2[1]);
			
			value2=String.format("%05d", Integer.valueOf(t2[0].substring(0,3)))+value2+String.format("%03d", i2);
			}
			
			value1   = o.detail_get_string( this.compareWith);
			if (value1 != null) {
			t1 =value1.split("\\-");
			s1=t1[0].substring(3);
			value1="";
			for(int i=0;i<s1.length();i++)
				value1+=String.format("%02d", alphatonum(s1.charAt(i) ));
			
			if(s1.length()==1)
				value1+= String.format("%02d",0);
			
			if(t1.length==2)
				i1 = Integer.valueOf(t1[1]);
			
			value1=String.format("%05d", Integer.valueOf(t1[0].substring(0,3)))+value1+String.format("%03d", i1);
			}
			
		break;
		
		case COL_IP:
		case COL_NM:
			value1   = detail_get_string( this.compareWith);
			value2   = o.detail_get_string( this.compareWith);
			
			t1s= value1 == null ? new String[0] : value1.split("\\.");
			t2s= value2 == null ? new String[0] : value2.split("\\.");
			value2="";
			for (String t : t1s)
			{	
				value2 += String.format("%03d",Integer.valueOf(t));
			}
			value1="";
			for (String t : t2s)
			{	
				value1 += String.format("%03d",Integer.valueOf(t));
			}
		break;
		
		case COL_SSID:
			value2   = detail_get_string( this.compareWith);
			value1   = o.detail_get_string( this.compareWith);
		break;
		  default:
			  value2   = detail_get_string( this.compareWith);
			  value1   = o.detail_get_string( this.compareWith);
		  break;
		}
		
		  if (null == value1) {    
			value1="";
		  }
		  if (null == value2) {    
			value2="";
	      }

		// Ascend 1 compares this radio against the other for ascending order; any other setting
		// swaps the operands and gives descending order.
		if (this.ascend == 1) {		
			return value2.compareTo(value1);
		} else {			
			return value1.compareTo(value2);
		}
		
	}
	
	
	public String detail_compatible_model() {		
		return detail_get_string(eRadioDetails.DETAIL_MODEL_COMPATIBLE);
	}
	
	public String detail_schema_model() {		
		return detail_get_string(eRadioDetails.DETAIL_MODEL_SCHEMA);
	}
	
	
	public String detail_sub_model() {		
		return detail_get_string(eRadioDetails.DETAIL_MODEL_SUB);
	}
	
	public String detail_base_model() {		
		return detail_get_string(eRadioDetails.DETAIL_MODEL_BASE);
	}
	
	public String detail_model() {		
		return detail_get_string(eRadioDetails.DETAIL_MODEL);
	}
	
	
	/**
	 * Both radios must have base and compatible models set. Same-family pairs: 210 needs this
	 * compatible model to equal the other's base model, while 195e and 216a/216m need equal
	 * compatible models. A 195e paired with a 216a/216m accepts only the fixed pairs 195eg/216an,
	 * 195ea/216aa, 195ep/216ap and 195ed/216ad, in either order; anything else is incompatible.
	 */
	public boolean detail_radio_compatible(eRadioDetails details)
	{
		String p1_base_model     = this.detail_base_model();
		String p1_compat_model   = this.detail_compatible_model();
		
		String p2_base_model     = details.detail_base_model();
		String p2_compat_model   = details.detail_compatible_model();
		
		if (p1_base_model.equals("210") && p2_base_model.equals("210"))
		{
			if (p1_compat_model.equals(p2_base_model))
				return true;
		}
		else if (p1_base_model.equals("195e") && p2_base_model.equals("195e"))
		{
			if (p1_compat_model.equals(p2_compat_model))
				return true;
		}
		else if ((p1_base_model.equals("216a") || p1_base_model.equals("216m")) && (p2_base_model.equals("216a") || p2_base_model.equals("216m")))
		{
			if (p1_compat_model.equals(p2_compat_model))
				return true;
		} 
		else if ((p1_base_model.equals("216a") || p1_base_model.equals("216m")) && p2_base_model.equals("195e") || p1_base_model.equals("195e") && (p2_base_model.equals("216a") || p2_base_model.equals("216m")))
		{
			if (p1_base_model.equals("195e"))
			{
				switch (p1_compat_model)
				{
					case "195eg":
						if (p2_compat_model.equals("216an"))
							return true;
						break;
					case "195ea":
						if (p2_compat_model.equals("216aa"))
							return true;
						break;
					case "195ep":
						if (p2_compat_model.equals("216ap"))
							return true;
						break;
					case "195ed":
						if (p2_compat_model.equals("216ad"))
							return true;
						break;
					default:
						break;
				}
				
			}
			else if (p1_base_model.equals("216a") || p1_base_model.equals("216m"))
			{
				switch (p1_compat_model)
				{
					case "216an":
						if (p2_compat_model.equals("195eg"))
							return true;
						break;
					case "216aa":
						if (p2_compat_model.equals("195ea"))
							return true;
						break;
					case "216ap":
						if (p2_compat_model.equals("195ep"))
							return true;
						break;
					case "216ad":
						if (p2_compat_model.equals("195ed"))
							return true;
						break;
					default:
						break;
				}
				
			}
		} 
				
		return false;
	}
	
	
	public void detail_set_hops(int hops)
	{
		this.hops = hops;
	}
	
	public int detail_get_hops()
	{
		return this.hops;
	}
	
	/**
	 * Stores the caller's array without copying; _details_clone passes this value through
	 * array_deep_copy.
	 */
	public void detail_set_last_hop_mac(byte[] last_hop_mac)
	{
		this.last_hop_mac = last_hop_mac;
	}
	
	public byte[] detail_get_last_hop_mac()
	{
		return last_hop_mac;
	}
	
	
	/**
	 * Hands the model and the stored frequency string to the inherited
	 * util_static_convert_if_900mhz and returns its result.
	 */
	public String detail_convert_if_900mhz()
	{
		return util_static_convert_if_900mhz(detail_model(), this.detail_get_string(DETAIL_RF_FREQUENCY));
	}
	
	
	/**
	 * Only the part of the model before the first hyphen is tested: 195e models match by substring
	 * and 216 models by the MODEL_MATCH patterns. A missing model gives "UNKNOWN", and a model
	 * that matches no band is returned as it is, so "210x-1" yields "210x".
	 */
	public String detail_get_frequency_group_title()
	{
		String model;
		model = detail_model() == null ? null : detail_model().split("\\-")[0];
		
		if (model == null)
			model = FREQ_UNKNOWN;
		
		if (model.contains("195ed") || model.matches(MODEL_MATCH_216PD))
		{
			return FREQ_900MHZ;
		}
		else if (model.contains("195eg") || model.matches(MODEL_MATCH_216PN))
		{
			return FREQ_2P4GHZ;
		}
		else if (model.contains("195ep") || model.matches(MODEL_MATCH_216PP))
		{
			return FREQ_4P9GHZ;
		}
		else if (model.contains("195ea") || model.matches(MODEL_MATCH_216PA))
		{
			return FREQ_5P8GHZ;
		}
		
		return model;
	}
	
	
	public String detail_get_ssid_title()
	{
		return detail_get_string(DETAIL_RF_SSID);
	}
	
	
	/**
	 * Requires a model. For 210 models the stored frequency is divided by one million and printed
	 * with four decimals, so "915250000" gives "915.2500MHz". Other models append MHz to the
	 * converted frequency, and with no frequency the title is "Stations".
	 */
	public String detail_get_frequency_title()
	{
		String model = this.detail_model();
		if (model.startsWith("210") && this.detail_get_string(DETAIL_RF_FREQUENCY) != null)
		{
			Double f = Double.valueOf(this.detail_get_string(DETAIL_RF_FREQUENCY));
			f /= 1000000;
			return String.format("%.4f" + FREQ_MHZ, f);
			
		}
		else
		{
			if (this.detail_get_string(DETAIL_RF_FREQUENCY) != null)
				return this.detail_convert_if_900mhz() + FREQ_MHZ;
			return "Stations";
		}
	}
	
	
	/**
	 * Requires a model. For 210 models the stored width is divided by 100, so "1250" becomes
	 * "12.50KHz"; other models append MHz to the stored text.
	 */
	public String detail_get_bandwidth_title()
	{
		String model = this.detail_model();
		if (model.startsWith("210") && this.detail_get_string(DETAIL_RF_CHANNEL_WIDTH) != null)
		{
			Double b = Double.valueOf(this.detail_get_string(DETAIL_RF_CHANNEL_WIDTH));
			b /= 100;
			return String.format("%.2fKHz", b);
			
		}
		else
		{
			return this.detail_get_string(DETAIL_RF_CHANNEL_WIDTH) + FREQ_MHZ;
		}
	}
	
	
	/**
	 * Joins the group, SSID, frequency and bandwidth titles with colons, in that order.
	 */
	public String detail_get_modem_title()
	{
		String ret = "";
		ret += this.detail_get_frequency_group_title() + ":";
		ret += this.detail_get_ssid_title() + ":";
		ret += this.detail_get_frequency_title() + ":";
		ret += this.detail_get_bandwidth_title();
		
		
		return ret;
	}
	
	
	/**
	 * Each 216/195e compatible-model pair shares one value, and any other compatible model gives
	 * 0. The compatible model must be set, since a switch on null throws NullPointerException.
	 */
	public int detail_default_channel()
	{
		int freq = 0;
		
		String compat      = this.detail_get_string(DETAIL_MODEL_COMPATIBLE);
		
		switch (compat)
		{
			case "216an":
			case "195eg":
				freq = 2437;
			break;
			case "216ad":
			case "195ed":
				freq = 2432;
				break;
			
			case "216aa":
			case "195ea":
				freq = 5785;
				break;
			case "216ap":
			case "195ep":
				freq = 4960;
				break;
			default:
				freq = 0;
				break;
		}
		
		return freq;
	}
	
	
	/**
	 * Same grouping as detail_default_channel; only the 216ad/195ed pair differs, with 10 in place
	 * of 20.
	 */
	public int detail_default_channel_width()
	{
		int width = 0;
		
		String compat      = this.detail_get_string(DETAIL_MODEL_COMPATIBLE);
		
		switch (compat)
		{
			case "216an":
			case "195eg":
				width = 20;
			break;
			case "216ad":
			case "195ed":
				width = 10;
				break;
			
			case "216aa":
			case "195ea":
				width = 20;
				break;
			case "216ap":
			case "195ep":
				width = 20;
				break;
			default:
				width = 0;
				break;
		}
		
		return width;
	}
	
	

	/**
	 * Sum of the MAC and IP hashes, matching equals, which compares only those two fields.
	 * Details, hops and capture context play no part, so two instances with the same MAC and IP
	 * take one entry in a hash set.
	 */
	@Override
	public int hashCode() {
		int result = 0;
		if (pcap_mac != null)
			result += pcap_mac.hashCode();

		if (ip_orig != null)
			result += ip_orig.hashCode();
		return result;
	}

	/**
	 * Requires an exact class match, so an instance of a subclass never equals an eRadioDetails.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		eRadioDetails other = (eRadioDetails) obj;

		if (!Objects.equals(pcap_mac, other.pcap_mac))
			return false;

		if (!Objects.equals(ip_orig, other.ip_orig))
			return false;

		return true;
	}
	
	
}
