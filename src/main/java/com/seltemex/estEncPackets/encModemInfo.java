/*
 * Holds what is known about one modem, either synthesized as a dummy from a serial number or
 * filled from an array of probe records. Every constructor calls init first, so all string fields
 * start as "" rather than null; the fill methods then overwrite only the fields whose ids appear
 * in the records. Fields hold network identity and addressing, capabilities, and per-modem state
 * such as location, lock, selection, template and config. Name-overloaded accessors read and write
 * each field. compareTo checks a fixed sequence of fields and returns a negative code for the
 * first that differs, or 0 when all match.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estPcap.estPcapData;
import com.seltemex.estUtils.estUtils;

import java.awt.geom.Point2D;
import java.util.Objects;
import java.util.Random;

import org.joda.time.DateTime;

/**
 * This class represents a modem on the network.
 * Network data is filled from probe info, capabilities data from
 * capabilities info. A dummy modem can also be generated from a serial number.
 */

public class encModemInfo implements Comparable<encModemInfo> {
    /**
     * Capture data the modem was seen in; set by the probe constructor or pcapData(...), left null
     * for dummies, and compared with Objects.equals in compareTo so null is tolerated.
     */
    private estPcapData pd;
    private String serial;
    private String model;
    private String variant;
    /**
     * These address and mode fields hold the raw probe strings as received; nothing here parses or
     * checks them.
     */
    private String ips;
    private String netmasks;
    private String gateways;
    private String macs;
    private String ssid;
    private String mode;
    private String eth0_mac;
    private String eth1_mac;
    private String wlan0_mac;
    private String wlan1_mac;
    private String lasthop;
    private String firmware_version;
    private String bootloader_version;
    private String network_id;
    /**
     * Boxed Long; the probe path fills it with Long.parseLong and the dummy path with the caller's
     * value, which may be null if the caller passes null.
     */
    private Long frequency;
    private String channel_width;
    private String trans_max_len;
    private String date;

    private String mtu;
    private String maxblocksize;
    private String maxblocks;
    private String blockmode;
    private String cryptomodes;
    private String updatetypes;
    private String protocol;
    private boolean selected;
    /**
     * Stays null for probe-filled modems because init does not set it; dummies get a value from
     * randomRssi.
     */
    private Integer rssi;
    /**
     * Boxed, but init sets it to false, so isDummy's unboxing does not see null after
     * construction.
     */
    private Boolean dummy;
    
    private String template;
    /**
     * Each instance starts with its own point at the origin; location(Double, Double) and
     * location(String, String) mutate this object in place.
     */
    private Point2D location = new Point2D.Double(0.0, 0.0);
    private Number pathDistance = 0.0;
    private boolean rootbridge;
    private boolean locked = false;
    private boolean changed = false;
    private String passphrase = "adminadmin";
    /**
     * Null until config(String) is called, which is what hasConfig tests.
     */
    private String config;	// config contents of this modem

    
    /**
     * Null until a MODEM_HOPS record or the dummy constructor sets it; compareTo uses
     * Objects.equals so two nulls compare as equal.
     */
    Long hop;
    Double responseTime;
    
    public static final int MODEM_LOCKED		= 0;
    public static final int MODEM_ROOTBRIDGE	= 1;
    public static final int MODEM_PASSPHRASE	= 3;
    public static final int MODEM_SSID			= 4;
    public static final int MODEM_NETWORK_ID	= 5;
    public static final int MODEM_NETMASKS		= 6;
    public static final int MODEM_MODE			= 7;
    public static final int MODEM_IPS			= 8;
    public static final int MODEM_GATEWAYS		= 9;
    public static final int MODEM_FREQUENCY		= 10;
    public static final int MODEM_CHANNEL_WIDTH	= 11;
    public static final int MODEM_TEMPLATE		= 12;
    
    /**
     * Codes returned by compareTo; each is negative and distinct, so a caller can tell which field
     * first differed, while 0 alone means every checked field matched.
     */
    public static final int NEQ_DUMMY			= -1;
    public static final int NEQ_ROOTBRIDGE		= -2;
    public static final int NEQ_HOP				= -3;
    public static final int NEQ_MAC				= -4;
    public static final int NEQ_FIRMWARE		= -5;
    public static final int NEQ_FREQUENCY		= -6;
    public static final int NEQ_GATEWAYS		= -7;
    public static final int NEQ_MODE			= -8;
    public static final int NEQ_MODEL			= -9;
    public static final int NEQ_NETMASKS		= -10;
    public static final int NEQ_NETWORK_ID		= -11;
    public static final int NEQ_NICKNAME		= -12;
    public static final int NEQ_PASSPHRASE		= -13;
    public static final int NEQ_PCAPDATA		= -14;
    public static final int NEQ_SERIAL			= -15;
    public static final int NEQ_SSID			= -16;
    public static final int NEQ_VARIANT			= -17;
    public static final int NEQ_MACS			= -18;
    
    /**
     * Must run before any other field assignment in a constructor: it turns every string field to
     * "" and frequency to 0, so fields that receive no probe record still compare without a
     * NullPointerException in compareTo.
     */
    private void init() {
    	serial = "";
    	model = ""; 
    	variant = "";
    	ips = "";
    	netmasks = "";
    	gateways = "";
    	macs = "";
    	ssid = "";
    	mode = "";
    	eth0_mac = "";
    	eth1_mac = "";
    	wlan0_mac = "";
    	wlan1_mac = "";
    	firmware_version = "";
    	bootloader_version = "";
    	network_id = "";
    	frequency = 0L;
    	channel_width = "";
    	trans_max_len = "";
    	date = "";
    	mtu = "";
    	maxblocksize = "";
    	maxblocks = "";
    	blockmode = "";
    	cryptomodes = "";
    	updatetypes = "";
    	protocol = "";
    	
    	dummy = false;
    }

    // Generates a fictitious modem
    public encModemInfo(
    		String   serialNumber, 
    		String   model,
    		Long     frequency) {
    	
    	this.init();
    	this.serial = serialNumber;
    	// eth0 must be derived before setDummyMacs, which builds the other three MACs from it.
    	this.eth0_mac = estUtils.serial2Mac(this.serial);
    	this.setDummyMacs();
    	this.model = model;
    	this.mode = "Station";
    	this.ssid = "Dummy";
    	this.gateways = "192.168.1.1";
    	this.netmasks = "255.255.0.0";
    	this.firmware_version = "FW" + this.serial;
    	this.ips = "255.255.255.255";
    	this.variant = "1";
        this.frequency = frequency;
    	// Gives a value in 0..99; hop is fixed at 0 and lasthop at an all-zero MAC so dummies look
    	// like direct neighbours.
    	this.rssi = this.randomRssi();
    	this.hop = 0L;
    	this.lasthop = "00:00:00:00:00:00";
    	// Only byte 0 of the five-byte buffer is set; the remaining bytes stay 0 before the buffer
    	// is handed to encDate.
    	byte[] ddate = new byte[5];
        int index = 0;
        ddate[index] = (byte) 0x40;
        encDate tempDate = new encDate(ddate, 0, ddate.length);

    	DateTime dt = new DateTime();
	
		// date becomes six space-separated fields: secs, days and year from the encDate, then
		// seconds of day, day of year and year of the current local time.
		String jodatime = String.format("%s %s %s %s %s %s", 
				tempDate.secs(), tempDate.days(), tempDate.year(), 
				dt.secondOfDay().get(), dt.dayOfYear().get(), dt.year().get());
		this.date = jodatime;  
    	
    	this.dummy = true;
    }

    // Fills the modem from probe info (mode 1)
    // or from capabilities info (mode 2).
    
    public encModemInfo( 
    		encProbeInfo[] pis,
    		int mode, estPcapData pd) {
    	
    	this.init();
    	this.pd = pd;
    	
    	// Mode 1 reads network probe records, mode 2 capability records; any other value only
    	// prints a message, leaving every field at its init default.
    	switch (mode) {
    	case 1:
	        _piFill(pis);
	        break;
    	case 2:
	        _capFill(pis);
   	        break;
    	default:
    		System.out.println("Mode " + mode + "not recognized in encModemInfo");
    	}
    }
    
    @Override
    public String toString() {
        // The class does not override hashCode, so the hex part is Object's identity hash and
        // differs between two modems with the same serial.
        return this.serial + '@' + Integer.toHexString(hashCode());
    }
    
    private String randomModel() {
    	Random r = new Random();

    	int randomNum = r.nextInt(5);
    	// nextInt(5) already yields 0..4, so the modulo leaves the value unchanged and each of the
    	// five models is equally likely.
    	switch (randomNum % 5) {
    	case 1:
    		return "210C";
    	case 2:
    		return "210M";
    	case 3:
    		return "195Eg";
    	case 4:
    		return "195Es";
    	case 0:
    	default:
    		return "195Ed";
    	}
    	
    }
    
    private Long randomHop() {
    	Random r = new Random();
    	Long hop = r.nextLong();    	
    	// The remainder keeps the sign of nextLong, so the result ranges from -9 to 9; for example
    	// a draw of -23 gives -3.
    	return hop % 10;
    }
    
    
    private int randomRssi() {
    	Random r = new Random();
    	int randomRssi = r.nextInt(100);    	
    	return randomRssi;
    }
    
    private Long randomFreq() {
    	Random r = new Random();

    	int randomNum = r.nextInt(5);
    	// Returns one of five values in hertz, e.g. case 1 gives 475 * 1e6 = 475000000.
    	switch (randomNum % 5) {
    	case 1:
    		return (long)(475 * 1e6);
    	case 2:
    		return (long)(465 * 1e6);
    	case 3:
    		return (long)(470 * 1e6);
    	case 4:
    		return (long)(460 * 1e6);
    	case 0:
    	default:
    		return (long)(455 * 1e6);
    	}
    }
    
    /**
     * Derives eth1, wlan0 and wlan1 as the three numbers after eth0 once it is converted to a
     * long, e.g. eth0 value N gives N+1, N+2 and N+3; it returns without change when eth0 is null.
     */
    public final void setDummyMacs() {
        String macStr = this.eth0_mac();
        if (macStr == null)
        	  return;
        Long baseMac = estUtils.mac2Long(macStr);
        this.eth1_mac(estUtils.long2Mac(baseMac + 1));
        this.wlan0_mac(estUtils.long2Mac(baseMac + 2));
        this.wlan1_mac(estUtils.long2Mac(baseMac + 3));
    }
    
    public boolean hasConfig()  {
    	return this.config != null;
    }
    
    /**
     * Can be called again after construction to apply newer records; it does not reset fields that
     * the new array leaves out.
     */
    public void piFill(encProbeInfo[] pis) {
    	this._piFill(pis);
    }
    
    private void _piFill(encProbeInfo[] pis) {
		System.out.println("/////////////////////Network/////////////////////////////////////////////");
        // The switch is the loop body; records are applied in array order, so a repeated id leaves
        // the last value, and unknown ids are printed and skipped.
        for (encProbeInfo pi: pis)
        switch (pi.id) {
        case encProto.RES_SERIAL:
            System.out.println("SERIAL: " + pi.value);
        	this.serial = pi.value;
        	break;
        case encProto.RES_MODEL:
            System.out.println("MODEL: " + pi.value);
        	this.model = pi.value;
        	break;
        case encProto.RES_VARIANT:
            System.out.println("VARIANT: " + pi.value);
        	this.variant = pi.value;
        	break;
        case encProto.RES_IPS:
            System.out.println("IPS: " + pi.value);
        	this.ips = pi.value;
        	break;
        case encProto.RES_NETMASKS:
            System.out.println("NETMASKS: " + pi.value);
        	this.netmasks = pi.value;
        	break;
        case encProto.RES_GATEWAYS:
            System.out.println("GATEWAYS: " + pi.value);
        	this.gateways = pi.value;
        	break;
        case encProto.RES_MACS:
            System.out.println("MACS: " + pi.value);
        	this.macs = pi.value;
        	break;
        case encProto.RES_SSID:
            System.out.println("SSID: " + pi.value);
        	this.ssid = pi.value;
        	break;
        case encProto.RES_MODE:
            System.out.println("MODE: " + pi.value);
        	this.mode = pi.value;
        	break;
        case encProto.RES_ETH0:
            System.out.println("ETH0: " + pi.value);
        	this.eth0_mac = pi.value;
        	break;
        case encProto.RES_ETH1:
            System.out.println("ETH1: " + pi.value);
        	this.eth1_mac = pi.value;
        	break;
        case encProto.RES_WLAN0:
            System.out.println("WLAN0: " + pi.value);
        	this.wlan0_mac = pi.value;
        	break;
        case encProto.RES_WLAN1:
            System.out.println("WLAN1: " + pi.value);
        	this.wlan1_mac = pi.value;
        	break;
        case encProto.RES_FIRMWARE_VERSION:
            System.out.println("FIRMWARE_VERSION: " + pi.value);
        	this.firmware_version = pi.value;
        	break;
        case encProto.RES_BOOTLOADER_VERSION:
            System.out.println("BOOTLOADER_VERSION: " + pi.value);
        	this.bootloader_version = pi.value;
        	break;
        case encProto.RES_NETWORK_ID:
            System.out.println("NETWORK_ID: " + pi.value);
        	this.network_id = pi.value;
        	break;
        case encProto.RES_FREQUENCY:
            System.out.println("FREQUENCY: " + pi.value);
        	// A non-numeric value throws NumberFormatException out of this method, leaving fields
        	// from earlier records already applied.
        	this.frequency = Long.parseLong(pi.value);
        	break;
        case encProto.RES_CHANNEL_WIDTH:
            System.out.println("CHANNEL_WIDTH: " + pi.value);
        	this.channel_width = pi.value;
        	break;
        case encProto.RES_TRANS_MAX_LEN:
            System.out.println("TRANS_MAX_LEN: " + pi.value);
        	this.trans_max_len = pi.value;
        	break;
        case encProto.RES_DATE:
        	System.out.println("DATE: " + pi.value);
        	this.date = pi.value;
			break;
		
        case encProto.RES_MODEM_HOPS:
        	// value is "<hop count> <last hop>"
        	System.out.println("MODEM_HOPS: " + pi.value);
        	// Splits on a single space, so "3 00:11:22:33:44:55" gives hop 3 and that MAC as
        	// lasthop; a value without a space has no v[1] and throws
        	// ArrayIndexOutOfBoundsException.
        	String v[] = pi.value.split("\\ ");
        	this.hop = Long.parseLong(v[0]);
        	this.lasthop = v[1];
			break;
        default:
        	System.out.println("Unrecognized probe info in _piFill");
        }
        System.out.println("/////////////////////End Network/////////////////////////////////////////");
    }

    /**
     * Like piFill, this overwrites only the capability fields named in the records and keeps
     * everything else.
     */
    public void capFill(encProbeInfo[] pis) {
    	this._capFill(pis);
    }
    
    private void _capFill(encProbeInfo[] pis) {
    	System.out.println("/////////////////////Capabilities////////////////////////////////////////");
        for (encProbeInfo pi: pis) {
        // Values are stored as strings without parsing, so no record can throw here; later
        // duplicates overwrite earlier ones.
        switch (pi.id) {
        case encProto.RES_MTU:
            System.out.println("MTU: " + pi.value);
            this.mtu = pi.value;
            break;
        case encProto.RES_MAXBLOCKSIZE:
            System.out.println("MAXBLOCKSIZE: " + pi.value);
            this.maxblocksize = pi.value;
            break;
        case encProto.RES_MAXBLOCKS:
            System.out.println("MAXBLOCKS: " + pi.value);
            this.maxblocks = pi.value;
            break;
        case encProto.RES_BLOCKMODE:
            System.out.println("BLOCKMODE: " + pi.value);
            this.blockmode = pi.value;
            break;
        case encProto.RES_CRYPTOMODES:
            System.out.println("CRYPTOMODES: " + pi.value);
            this.cryptomodes = pi.value;
            break;
        case encProto.RES_UPDATETYPES:
            System.out.println("UPDATETYPES: " + pi.value);
            this.updatetypes = pi.value;
            break;
        case encProto.RES_PROTOCOL:
            System.out.println("PROTOCOL: " + pi.value);
            this.protocol = pi.value;
            break;
        default:
        	System.out.println("Unrecognized capabilities info in _capFill");
        }
        }
        System.out.println("/////////////////////End Capabilities////////////////////////////////////");
    }
    public estPcapData pcapData() { return this.pd; }
    public void pcapData(estPcapData pcapdata) { this.pd = pcapdata; }
    public String serial() {return this.serial; }
    public String bootloader_version() { return this.bootloader_version; }
    public String channel_width() { return this.channel_width; }
    public String trans_max_len() { return this.trans_max_len; }
    public String date() { return this.date; }
    public String firmware_version() { return this.firmware_version; }
    public Long frequency() { return this.frequency; }
    public String gateways() { return this.gateways; }
    public String ips() { return this.ips; }
    public String eth0_mac() { return this.eth0_mac; }
    public String eth1_mac() { return this.eth1_mac; }
    public String wlan0_mac() { return this.wlan0_mac; }
    public String wlan1_mac() { return this.wlan1_mac; }
    public String macs() { return this.macs; }
    public String mode() { return this.mode; }
    public String model() { return this.model; }
    public String netmasks() { return this.netmasks; }
    public String network_id() { return this.network_id; }
    public String ssid() { return this.ssid; }
    public String variant() { return this.variant; }
    public String mtu() { return this.mtu; }
    public String maxblocksize() { return this.maxblocksize; }
    public String maxblocks() { return this.maxblocks; }
    public String blockmode() { return this.blockmode; }
    public String cryptomodes() { return this.cryptomodes; }
    public String updatetypes() { return this.updatetypes; }
    public String protocol() { return this.protocol; }
    
    public String passphrase() {return this.passphrase; }

    public void serial(String serial) { this.serial = serial; }
    public void bootloader_version(String bootloader_version) { this.bootloader_version = bootloader_version; }
    public void channel_width(String channel_width) { this.channel_width = channel_width; }
    public void trans_max_len(String trans_max_len) { this.trans_max_len = trans_max_len; }
    public void date(String date) { this.date = date; }
    public void firmware_version(String firmware_version) { this.firmware_version = firmware_version; }
    /**
     * The boolean does not change what is stored; both overloads set the same field.
     */
    public void frequency(Long frequency, boolean is_sig) { this.frequency = frequency; }
    public void frequency(Long frequency) { this.frequency = frequency; }
    public void gateways(String gateways) { this.gateways = gateways; }
    public void ips(String ips) { this.ips = ips; }
    public void eth0_mac(String mac) { this.eth0_mac = mac; }
    public void eth1_mac(String mac) { this.eth1_mac = mac; }
    public void wlan0_mac(String mac) { this.wlan0_mac = mac; }
    public void wlan1_mac(String mac) { this.wlan1_mac = mac; }
    public void macs(String macs) { this.macs = macs; }
    public void mode(String newMode) { this.mode = newMode; }
    public void model(String model) { this.model = model; }
    public void netmasks(String netmasks) { this.netmasks = netmasks; }
    public void network_id(String network_id) { this.network_id = network_id; }
    public void ssid(String ssid, boolean is_sig) { this.ssid = ssid; }
    public void ssid(String ssid) { this.ssid = ssid; }
    public void variant(String variant) { this.variant = variant; }
    public void passphrase(String passphrase) { this.passphrase = passphrase; }

    public void mtu(String mtu) { this.mtu = mtu; }
    public void maxblocksize(String maxblocksize) { this.maxblocksize = maxblocksize; }
    public void maxblocks(String maxblocks) { this.maxblocks = maxblocks; }
    public void blockmode(String blockmode) { this.blockmode = blockmode; }
    public void cryptomodes(String cryptomodes) { this.cryptomodes = cryptomodes; }
    public void updatetypes(String updatetypes) { this.updatetypes = updatetypes; }
    public void protocol(String protocol) { this.protocol = protocol; }
    
    /**
     * Stores the caller's object itself, so later in-place location updates also change the
     * caller's Point2D.
     */
    public void location(Point2D p) {
    	this.location = p;
    }
    
    public Point2D location() {
    	return this.location;
    }
    
    public void location(Double x, Double y) {
    	this.location.setLocation(x, y);
    }
    
    public void location(String x, String y) {
    	// Both coordinates are parsed before setLocation, so a bad x or y resets the point to the
    	// origin instead of setting only one axis.
    	try {
    		this.location.setLocation(Double.parseDouble(x), Double.parseDouble(y));
    	} catch (NumberFormatException ex) {
    		System.out.println("encModemInfo location(String, String): " + x + " " + y + " parseDouble failed, default to (0.0, 0.0)");
    		this.location.setLocation(0.0, 0.0);
    	}
    }
    
    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void selected(Boolean b) {
    	this.selected = b;
    }
    
    public boolean selected() {
    	return this.selected;
    }
    
    public void rssi(Integer r) {
    	this.rssi = r;
    }
    
    public Integer rssi() {
    	return this.rssi;
    }
    
    public boolean isDummy() {
    	return this.dummy;
    }
    
    public Number pathDistance() {
		return this.pathDistance;
    	
    }
    
    public void pathDistance(Number u) {
    	this.pathDistance = u;
    }
    
    public Long hop() {
    	return this.hop;
    }
    
    public void hop(Long h) {
    	this.hop = h;
    }
    
    public boolean rootbridge() {
    	return this.rootbridge;
    }
    
    public void rootbridge(boolean b) {
    	this.rootbridge = b;
    }
    
    public void isDummy(boolean b) {
    	this.dummy = b;
    }
    
    public boolean locked() {
    	return this.locked;
    }
    
    /**
     * Flips the current state; lock, unlock and locked(boolean) set it absolutely.
     */
    public void toggleLock() {
    	this.locked = !this.locked;
    }
    
    public void unlock() {
    	this.locked = false;
    }
    
    public void lock() {
    	this.locked = true;
    }

    public void locked(boolean b) {
    	this.locked = b;
    }
    
    public String template() {
    	return this.template;
    }
    
    public void template(String t) {
    	this.template = t;
    }
    
    public boolean changed() {
    	return this.changed;
    }
    
    public void changed(boolean ch) {
    	this.changed = ch;
    }

    public void lasthop(String l) { this.lasthop = l; }
    public String lasthop() { return this.lasthop; }

    public String config() { return this.config; }
    public void config(String cfg) { this.config = cfg; }

	@Override
	public int compareTo(encModemInfo m) {

        // Fields are checked in this order and the first mismatch decides the code, so two modems
        // differing in both hop and serial return NEQ_HOP.
        if (!Objects.equals(this.hop(), m.hop()))
            return NEQ_HOP;
        // These comparisons call equals on this modem's value, so each checked string field and
        // frequency must be non-null here; init guarantees that unless a setter stored null.
        if (!this.eth0_mac().equals(m.eth0_mac()))
            return NEQ_MAC;
        if (!this.firmware_version().equals(m.firmware_version()))
            return NEQ_FIRMWARE;
        if (!this.frequency().equals(m.frequency()))
            return NEQ_FREQUENCY;
        if (!this.gateways().equals(m.gateways()))
            return NEQ_GATEWAYS;
        if (!this.macs().equals(m.macs()))
            return NEQ_MACS;
        if (!this.mode().equals(m.mode()))
            return NEQ_MODE;
        if (!this.model().equals(m.model()))
            return NEQ_MODEL;
        if (!this.netmasks().equals(m.netmasks()))
            return NEQ_NETMASKS;
        if (!this.network_id().equals(m.network_id()))
            return NEQ_NETWORK_ID;
        // Two modems with equal data but built from different capture objects differ here unless
        // estPcapData equality says otherwise.
        if (!Objects.equals(this.pcapData(), m.pcapData()))
            return NEQ_PCAPDATA;
        if (!this.serial().equals(m.serial()))
            return NEQ_SERIAL;
        if (!this.ssid().equals(m.ssid()))
            return NEQ_SSID;
        if (!this.variant().equals(m.variant()))
            return NEQ_VARIANT;
            
        
        // Reached only when every checked field matches; location, rssi, lock and config are not
        // part of the comparison.
        return 0;
	}
	  	
}
