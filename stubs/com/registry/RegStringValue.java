// Stand-in for the com.registry Windows registry library (not served by any registry): a REG_SZ value.
package com.registry;

public class RegStringValue {

	private final String value;

	RegStringValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
