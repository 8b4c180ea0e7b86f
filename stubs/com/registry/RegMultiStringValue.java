// Stand-in for the com.registry Windows registry library (not served by any registry): a REG_MULTI_SZ value.
package com.registry;

public class RegMultiStringValue {

	private final String[] value;

	RegMultiStringValue(String[] value) {
		this.value = value;
	}

	public String[] getValue() {
		return value;
	}
}
