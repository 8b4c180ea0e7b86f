package com.seltemex.estDiscovery;

import com.seltemex.estAES.estAES;

/**
 * Encrypts the network password block sent with ENC_NETPASS: AES-256 with estAES's chained block mode,
 * key derived by estAES.aes_gen_key from a fixed passphrase shared with the radio.
 */
public class eNetPass {
	private static final String NETPASS_KEY = "esteem-netpass";

	public byte[] encrypt(byte[] data) {
		byte[] in = estAES.aes_crypt_pad(data, (char) 0);
		byte[] out = new byte[in.length];
		estAES.aes_info ai = new estAES.aes_info();
		estAES.aes_initialize(ai);
		if (estAES.aes_setkey(ai, estAES.aes_gen_key(NETPASS_KEY)) < 0)
			return null;
		if (estAES.aes_crypt_buf(ai, false, in, out, in.length) < 0)
			return null;
		return out;
	}
}
