// Stand-in for the com.registry Windows registry library (not served by any registry):
// the members eMainFrame calls, reading the registry through JNA's platform library.
package com.registry;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;
import java.util.ArrayList;
import java.util.List;

public class RegistryKey {

	private final WinReg.HKEY root;
	private final String root_name;
	private final String key;

	private RegistryKey(WinReg.HKEY root, String root_name, String key) {
		this.root = root;
		this.root_name = root_name;
		this.key = key;
	}

	// "HKLM\Path\To\Key"; repeated backslashes count as one
	public static RegistryKey parseKey(String path) {
		String p = path.replaceAll("\\\\+", "\\\\");
		int i = p.indexOf('\\');
		String r = i < 0 ? p : p.substring(0, i);
		String k = i < 0 ? "" : p.substring(i + 1);
		WinReg.HKEY h;
		switch (r) {
			case "HKCU": h = WinReg.HKEY_CURRENT_USER; break;
			case "HKCR": h = WinReg.HKEY_CLASSES_ROOT; break;
			case "HKU": h = WinReg.HKEY_USERS; break;
			default: h = WinReg.HKEY_LOCAL_MACHINE; break;
		}
		return new RegistryKey(h, r, k);
	}

	public String getPath() {
		return root_name + "\\" + key;
	}

	public boolean hasSubKeys() {
		return Advapi32Util.registryKeyExists(root, key) && Advapi32Util.registryGetKeys(root, key).length > 0;
	}

	public List<RegistryKey> getSubKeys() {
		List<RegistryKey> ret = new ArrayList<RegistryKey>();
		for (String s : Advapi32Util.registryGetKeys(root, key)) {
			ret.add(new RegistryKey(root, root_name, key + "\\" + s));
		}
		return ret;
	}

	public boolean keyExists(String name) {
		return Advapi32Util.registryKeyExists(root, key + "\\" + name);
	}

	public boolean valueExists(String name) {
		return Advapi32Util.registryValueExists(root, key, name);
	}

	// RegStringValue for REG_SZ / REG_EXPAND_SZ, RegMultiStringValue for REG_MULTI_SZ
	public Object getValue(String name) {
		Object v = Advapi32Util.registryGetValue(root, key, name);
		if (v instanceof String[]) {
			return new RegMultiStringValue((String[]) v);
		}
		if (v instanceof String) {
			return new RegStringValue((String) v);
		}
		return v;
	}
}
