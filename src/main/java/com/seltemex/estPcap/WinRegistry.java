package com.seltemex.estPcap;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Windows registry reads (through JNA's Advapi32Util); only called on Windows.
 * hkey is the raw root handle (0x80000001 HKEY_CURRENT_USER, 0x80000002 HKEY_LOCAL_MACHINE),
 * wow64 is OR'ed into the access mask (0, KEY_WOW64_32KEY 0x200 or KEY_WOW64_64KEY 0x100).
 */
public class WinRegistry {

	public static List<String> readStringSubKeys(int hkey, String key, int wow64) {
		return Arrays.asList(Advapi32Util.registryGetKeys(new WinReg.HKEY(hkey), path(key), wow64));
	}

	public static Map<String, String> readStringValues(int hkey, String key, int wow64) {
		Map<String, String> ret = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : Advapi32Util.registryGetValues(new WinReg.HKEY(hkey), path(key), wow64).entrySet()) {
			if (e.getValue() instanceof String)
				ret.put(e.getKey(), (String) e.getValue());
		}
		return ret;
	}

	// callers write some separators doubled ("\\\\" in source); the registry wants single ones
	private static String path(String key) {
		return key.replace("\\\\", "\\");
	}
}
