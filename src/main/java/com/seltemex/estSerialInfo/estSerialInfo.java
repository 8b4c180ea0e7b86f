/*
 * Converts between device serial numbers and the four consecutive MAC addresses given to each
 * device, using a linear mapping from base_serial and base_mac. The numeric part of a serial,
 * minus base_serial, times four, plus base_mac gives the eth0 MAC, and eth1, wlan0 and wlan1
 * follow at +1, +2 and +3. s2m_calc and get_serial_info fill an instance with both text and
 * numeric forms. The static helpers convert one value at a time, and the m2 helpers map any MAC
 * back to its serial by integer division.
 */
package com.seltemex.estSerialInfo;

public class estSerialInfo
{
	public String serial_text;	// MII-
	public String mac_eth0_text;
	public String mac_eth1_text;
	public String mac_wlan0_text;
	public String mac_wlan1_text;
	public Long serial_long;		// 12345
	public Long mac_eth0_long;
	public Long mac_eth1_long;
	public Long mac_wlan0_long;
	public Long mac_wlan1_long;

	/**
	 * Decimal origin of the serial range: the serial equal to it gets base_mac as its eth0 MAC.
	 */
	static Long base_serial = Long.valueOf("13424",10);
	static Long base_mac = Long.valueOf("00043F000000",16);

	/**
	 * Keeps only the text after the first dash, so "MII-13425" becomes "13425"; with two dashes
	 * only the piece between them is kept, and input without a dash comes back unchanged.
	 */
	public static String StripSerial (String serial)
	{
		String sp[] = null;

		if (serial.contains("-"))
		{
			sp = serial.split("\\-");
			serial = sp[1];
		}
		return serial;
	}

	public static Long Serial2Long (String serial)
	{
		serial = StripSerial(serial);
		return Long.valueOf(serial);
	}

	public static String StripMac (String mac)
	{
		return mac.replaceAll("\\:", "");
	}

	/**
	 * Colons are removed and the rest is parsed as hex, so "00:04:3f:00:00:04" becomes
	 * 0x00043F000004; a non-hex character throws NumberFormatException.
	 */
	public static Long Mac2Long (String mac)
	{
		mac = StripMac(mac);
		Long ret = Long.valueOf(mac, 16);
		return ret;
	}

	/**
	 * The value is printed as 12 zero-padded lowercase hex digits with a colon after each of the
	 * first five pairs, so 0x00043F000004 gives "00:04:3f:00:00:04".
	 */
	public static String Long2Mac (Long lmac)
	{
		String smac = "";
		String mac = String.format("%012x", lmac);
		for (int i=0; i<6; i++)
		{
			smac += mac.substring(i*2, i*2+2);
			if (i+1<6)
				smac += ":";
		}
		return smac;
	}

	/**
	 * The low 48 bits go into six bytes, most significant first, so 0x00043F000004 gives
	 * {00,04,3F,00,00,04}.
	 */
	public static byte[] ml2mb(Long ml)
	{
		byte[] mb = new byte[6];
		mb[5] = (byte) (ml >> 0);
		mb[4] = (byte) (ml >> 8);
		mb[3] = (byte) (ml >> 16);
		mb[2] = (byte) (ml >> 24);
		mb[1] = (byte) (ml >> 32);
		mb[0] = (byte) (ml >> 40);
		return mb;
	}

	public static estSerialInfo s2m_calc (String serial)
	{
		estSerialInfo esi = new estSerialInfo();
		esi.serial_text = serial;
		esi.serial_long = Serial2Long(serial);
		// Example: "MII-13425" gives serial_long 13425 and offset 1, so first_mac = 0x00043F000000
		// + 4 = 0x00043F000004.
		Long first_mac = base_mac + (esi.serial_long-base_serial)*4;
		esi.mac_eth0_long = first_mac;
		esi.mac_eth1_long = first_mac+1;
		esi.mac_wlan0_long = first_mac+2;
		esi.mac_wlan1_long = first_mac+3;
		esi.mac_eth0_text = Long2Mac(esi.mac_eth0_long);
		esi.mac_eth1_text = Long2Mac(esi.mac_eth1_long);
		esi.mac_wlan0_text = Long2Mac(esi.mac_wlan0_long);
		esi.mac_wlan1_text = Long2Mac(esi.mac_wlan1_long);
		return esi;
	}
	public static estSerialInfo s2m_calc (int serial)
	{
		return s2m_calc(String.format("%d",serial));
	}
	
	public String geteth0mac () { return mac_eth0_text; };
	public String geteth1mac () { return mac_eth1_text; };
	public String getwlan0mac () { return mac_wlan0_text; };
	public String getwlan1mac () { return mac_wlan1_text; };

	public static estSerialInfo get_serial_info(String serial, String mac)
	{
		estSerialInfo esi = new estSerialInfo();

		// With only a MAC, the serial comes from integer division of the MAC offset, so all four
		// MACs of a device give the same serial, without a prefix.
		if (serial == null && mac != null)
			serial = ((Long)(base_serial + (Mac2Long(mac) - base_mac)/4)).toString();

		// Reached only when both arguments are null.
		if (serial == null)
			return null;
		
		esi.serial_text = serial;
		esi.serial_long = Serial2Long(serial);
		Long first_mac = base_mac + (esi.serial_long-base_serial)*4;
		esi.mac_eth0_long = first_mac;
		esi.mac_eth1_long = first_mac+1;
		esi.mac_wlan0_long = first_mac+2;
		esi.mac_wlan1_long = first_mac+3;
		esi.mac_eth0_text = Long2Mac(esi.mac_eth0_long);
		esi.mac_eth1_text = Long2Mac(esi.mac_eth1_long);
		esi.mac_wlan0_text = Long2Mac(esi.mac_wlan0_long);
		esi.mac_wlan1_text = Long2Mac(esi.mac_wlan1_long);
		return esi;
	}

	/**
	 * Example: 0x00043F000006 has offset 6, and 6/4 = 1, so the serial is "13425".
	 */
	public static String m2s(String m)
	{
		Long serial;
		Long mac = Mac2Long(m);
		Long diff = (mac-base_mac);
		serial = base_serial + (diff/4);
		return serial.toString();
	}
	
	private static Long s2m(String s)
	{
		Long firstMac;
		Long serial = Serial2Long(s);
		Long diff = (serial-base_serial);
		firstMac = base_mac + diff*4;
		return firstMac;
	}

	/**
	 * Rounds a MAC down to the eth0 MAC of its device by converting to the serial and back, so
	 * 0x00043F000006 becomes 0x00043F000004.
	 */
	public static Long m2ml(String m)
	{
		Long firstMac, serial;
		Long mac = Mac2Long(m);
		Long diff = (mac-base_mac);
		serial = base_serial + (diff/4);
		diff = (serial-base_serial);
		firstMac = base_mac + diff*4;
		return firstMac;
	}
	public static Long m2ml_eth0(String m) { return(m2ml(m)); }
	public static Long m2ml_eth1(String m) { return(m2ml(m)+1); }
	public static Long m2ml_wlan0(String m) { return(m2ml(m)+2); }
	public static Long m2ml_wlan1(String m) { return(m2ml(m)+3); }
	public static Long s2ml_eth0(String s) { return(s2m(s)); }
	public static Long s2ml_eth1(String s) { return(s2m(s)+1); }
	public static Long s2ml_wlan0(String s) { return(s2m(s)+2); }
	public static Long s2ml_wlan1(String s) { return(s2m(s)+3); }
	/**
	 * Input with a colon is read as a MAC and anything else as a serial; both paths give the
	 * numeric eth0 MAC.
	 */
	public static Long sm2l(String input)
	{
		Long ret;
		if (!input.contains(":"))
			ret = s2ml_eth0(input);
		else
			ret = m2ml_eth0(input);
		return ret;
	}



	public static String s2m_eth0(String s) { return(Long2Mac(s2m(s))); }
	public static String s2m_eth1(String s) { return(Long2Mac(s2m(s)+1)); }
	public static String s2m_wlan0(String s) { return(Long2Mac(s2m(s)+2)); }
	public static String s2m_wlan1(String s) { return(Long2Mac(s2m(s)+3)); }

}
