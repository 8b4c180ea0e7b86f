/*
 * Collects the protocol numbers shared by the packet classes: field widths, payload type codes,
 * response element ids for each probe, and request bit masks. For every id family here, an
 * element's request bit is 1 shifted left by its response id.
 */
package com.seltemex.estEncPackets;

public class encProto
{
	/**
	 * Byte widths of unsigned 8, 16 and 32-bit fields.
	 */
	public static final byte UINT8_LEN = 1;
	public static final byte UINT16_LEN = 2;
	public static final byte UINT32_LEN = 4;
	/*
	 * Payload types
	 */
	public static final short PROBE_NETWORK = 1;
	/**
	 * Codes for the payload header's type field; the builders shown use PROBE_NETWORK,
	 * PROBE_CAPABILITIES, TRANS_BURST and PEERS_INFO.
	 */
	public static final short PROBE_CAPABILITIES = 2;
	public static final short TRANS_INIT = 3;
	public static final short TRANS_BURST_INIT = 4;
	public static final short TRANS_BURST = 5;
	public static final short TRANS_BURST_DONE = 6;
	public static final short TRANS_DONE = 7;
	public static final short TRANS_PULL = 8;
	public static final short TRANS_KILL = 9;
	public static final short MODEM_HOPS = 10;
	public static final short WHITELIST_IP = 11;
	public static final short MODEM_RESET = 12;
	public static final short PEERS_INFO = 13;

	/**
	 * A separate set whose values 1 and 2 coincide with PROBE_NETWORK and PROBE_CAPABILITIES, so a
	 * value's meaning depends on the field it came from.
	 */
	public static final short ENC_REPLY = 1;
	public static final short ENC_ENCRYPTED = 2;

	/*
	 * PROBE_NETWORK Responses
	 */
	public static final byte RES_SERIAL = 0;
	/**
	 * Element ids read from each element of a network probe reply by encProbeNetworkResponse.
	 */
	public static final byte RES_MODEL = 1;
	public static final byte RES_VARIANT = 2;
	public static final byte RES_IPS = 3;
	public static final byte RES_NETMASKS = 4;
	public static final byte RES_GATEWAYS = 5;
	public static final byte RES_MACS = 6;
	public static final byte RES_SSID = 7;
	public static final byte RES_MODE = 8;
	public static final byte RES_ETH0 = 9;
	public static final byte RES_ETH1 = 10;
	public static final byte RES_WLAN0 = 11;
	public static final byte RES_WLAN1 = 12;
	public static final byte RES_FIRMWARE_VERSION = 13;
	public static final byte RES_BOOTLOADER_VERSION = 14;
	public static final byte RES_NETWORK_ID = 15;
	public static final byte RES_FREQUENCY = 16;
	public static final byte RES_CHANNEL_WIDTH = 17;
	public static final byte RES_TRANS_MAX_LEN = 18;
	public static final byte RES_DATE = 19;
	public static final byte RES_MODEM_HOPS = 20;

	/*
	 * Probe Network Requests
	 */
	public static final int REQ_SERIAL = 1;
	/**
	 * Each bit matches the id above by shift: RES_DATE is 19 and REQ_DATE is 1<<19 = 524288.
	 */
	public static final int REQ_MODEL = 1<<1;
	public static final int REQ_VARIANT = 1<<2;
	public static final int REQ_IPS = 1<<3;
	public static final int REQ_NETMASKS = 1<<4;
	public static final int REQ_GATEWAYS = 1<<5;
	public static final int REQ_MACS = 1<<6;
	public static final int REQ_SSID = 1<<7;
	public static final int REQ_MODE = 1<<8;
	public static final int REQ_ETH0 = 1<<9;
	public static final int REQ_ETH1 = 1<<10;
	public static final int REQ_WLAN0 = 1<<11;
	public static final int REQ_WLAN1 = 1<<12;
	public static final int REQ_FIRMWARE_VERSION = 1<<13;
	public static final int REQ_BOOTLOADER_VERSION = 1<<14;
	public static final int REQ_NETWORK_ID = 1<<15;
	public static final int REQ_FREQUENCY = 1<<16;
	public static final int REQ_CHANNEL_WIDTH = 1<<17;
	public static final int REQ_TRANS_MAX_LEN = 1<<18;
	public static final int REQ_DATE = 1<<19;
	/**
	 * ORs bits 0 to 19, giving 0xFFFFF (1048575); no request bit exists for RES_MODEM_HOPS (20).
	 */
	public static final int PROBE_ALL =  REQ_SERIAL|REQ_MODEL|REQ_VARIANT|REQ_IPS|REQ_NETMASKS|REQ_GATEWAYS|
				    REQ_MACS|REQ_SSID|REQ_MODE|REQ_ETH0|REQ_ETH1|REQ_WLAN0|REQ_WLAN1|REQ_FIRMWARE_VERSION|
				    REQ_BOOTLOADER_VERSION|REQ_NETWORK_ID|REQ_FREQUENCY|REQ_CHANNEL_WIDTH|REQ_TRANS_MAX_LEN |
				    REQ_DATE;

	/*
	 * PROBE_CAPABILITIES Responses
	 */
	public static final byte RES_MTU = 0;
	/**
	 * Capability reply ids restart at 0, overlapping the network ids.
	 */
	public static final byte RES_MAXBLOCKSIZE=1;
	public static final byte RES_MAXBLOCKS=2;
	public static final byte RES_BLOCKMODE=3;
	public static final byte RES_CRYPTOMODES=4;
	public static final byte RES_UPDATETYPES=5;
	public static final byte RES_PROTOCOL=6;

	/*
	 * PROBE_CAPABILITIES Requests
	 */
	public static final int REQ_MTU = 1;
	public static final int REQ_MAXBLOCKSIZE=1<<1;
	public static final int REQ_MAXBLOCKS=1<<2;
	public static final int REQ_BLOCKMODE=1<<3;
	public static final int REQ_CRYPTOMODES=1<<4;
	public static final int REQ_UPDATETYPES=1<<5;
	public static final int REQ_PROTOCOL=1<<6;
	/**
	 * ORs bits 0 to 6, giving 0x7F (127).
	 */
	public static final int CAPABILITIES_ALL = REQ_MTU|REQ_MAXBLOCKSIZE|REQ_MAXBLOCKS|REQ_BLOCKMODE|REQ_CRYPTOMODES|
		REQ_UPDATETYPES|REQ_PROTOCOL;

	/**
	 * Ids 0 to 3 paired with request bits 1<<id, e.g. RES_BOOTLOADER 3 and REQ_BOOTLOADER 8.
	 */
	public static final byte RES_FLASH_INTERNAL = 0;
	public static final byte RES_FLASH_EXTERNAL = 1;
	public static final byte RES_FPGA = 2;
	public static final byte RES_BOOTLOADER = 3;
	public static final int REQ_FLASH_INTERNAL=1;
	public static final int REQ_FLASH_EXTERNAL=1<<1;
	public static final int REQ_FPGA=1<<2;
	public static final int REQ_BOOTLOADER=1<<3;
}
