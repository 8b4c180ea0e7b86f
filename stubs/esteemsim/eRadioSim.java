/*
 * Stand-in for the ESTeem 216 radio device (not the radio's firmware): answers the configuration
 * tool's raw Ethernet frames (ethertype 0x3842) on one interface as one or more simulated radios.
 * Run it only inside the test network namespaces of stubs/netns.sh, never on a real interface:
 *
 *   ip netns exec estradio java -cp 'target/esteem.jar:target/lib/*' esteemsim.eRadioSim [-reboot SECS] radiosim0 \
 *       13500,216An,AP_BRIDGE,SIMNET,2437[,20] 13501,216An,STA_BRIDGE,SIMNET,2437 ...
 *
 * Each radio: serial (MACs from it through estSerialInfo), model, mode (a res/schemas file name), SSID,
 * frequency, channel width. It answers ENC discovery v3, ENC_PEER_INFO, ENC_CFG (get), ENC_CFG_PUT and
 * ENC_SWUPDATE in the formats of ePackets / eGetConfig / ePutConfig / eSwUpdate; after a good put or
 * update it reboots: silent for -reboot seconds (default 5).
 */
package esteemsim;

import com.seltemex.cfgdb.cfgdb;
import com.seltemex.cfgdb.dbStringBuilder;
import com.seltemex.estDiscovery.eDisErr;
import com.seltemex.estDiscovery.ePackets;
import com.seltemex.estDiscovery.eRadioUtils;
import com.seltemex.estModelInfo.estModelInfo;
import com.seltemex.estSerialInfo.estSerialInfo;
import com.seltemex.estUtils.estUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNetworkInterface;
import org.pcap4j.core.Pcaps;
import org.pcap4j.packet.Packet;

public class eRadioSim {
	static final String DB = "inradio";
	static final int BLOCK = 1024;

	static PcapHandle handle;
	static int reboot_secs = 5;
	static final List<eRadioSim> radios = new ArrayList<>();

	final String serial, model, schema;
	final byte[][] macs = new byte[4][];	// eth0, eth1, wlan0, wlan1
	String version = "2.6.1";
	cfgdb db;
	long silent_until = 0;

	// receiving a configuration (ENC_CFG_PUT) or a software update (ENC_SWUPDATE)
	ByteArrayOutputStream rx;
	boolean rx_sw;
	long rx_size;
	byte[][] burst;

	public static void main(String[] args) throws Exception {
		int i = 0;
		if (args.length > 1 && args[0].equals("-reboot")) {
			reboot_secs = Integer.parseInt(args[1]);
			i = 2;
		}
		if (args.length - i < 2) {
			System.err.println("usage: eRadioSim [-reboot SECS] DEVICE SERIAL,MODEL,MODE,SSID,FREQ[,WIDTH] ...");
			System.exit(1);
		}
		PcapNetworkInterface nif = Pcaps.getDevByName(args[i]);
		cfgdb.db_set_display_error(false); // keys a schema lacks read as ""
		for (int j = i + 1; j < args.length; j++)
			radios.add(new eRadioSim(args[j].split(",")));
		handle = nif.openLive(65536, PcapNetworkInterface.PromiscuousMode.PROMISCUOUS, 10);
		System.out.println("eRadioSim: " + radios.size() + " radio(s) on " + args[i]);
		while (true) {
			Packet p;
			try {
				p = handle.getNextPacketEx();
			} catch (TimeoutException e) {
				continue;
			}
			byte[] b = p.getRawData();
			if (b.length < 24 || !ePackets.isEstEncPacket(p) || from_us(b))
				continue;
			boolean bc = ePackets.isBroadcast(b, 0);
			for (eRadioSim r : radios)
				if (bc || r.is_mine(b))
					r.handle(b, bc, ePackets.getEstEncPacketName(p));
		}
	}

	static boolean from_us(byte[] b) {
		for (eRadioSim r : radios)
			for (byte[] m : r.macs)
				if (ePackets.BinCompare(b, 6, m, 0, 6))
					return true;
		return false;
	}

	eRadioSim(String[] a) {
		estModelInfo mi = new estModelInfo(a[1]);
		serial = mi.serial_prefix + estSerialInfo.StripSerial(a[0]);
		model = a[1];
		schema = mi.model_schema;
		estSerialInfo si = estSerialInfo.get_serial_info(serial, null);
		Long[] ml = { si.mac_eth0_long, si.mac_eth1_long, si.mac_wlan0_long, si.mac_wlan1_long };
		for (int i = 0; i < 4; i++)
			macs[i] = estSerialInfo.ml2mb(ml[i]);
		// the same calls eRadioConfig.config_create_all makes, then this radio's own settings
		db = create_db(a[2]);
		set("eth0_HWADDR", si.mac_eth0_text);
		set("eth1_HWADDR", si.mac_eth1_text);
		set("wlan0_HWADDR", si.mac_wlan0_text);
		set("wlan1_HWADDR", si.mac_wlan1_text);
		set("AVS_MODE", a[2]);
		set("wlan0_SSID", eRadioUtils.util_static_prep_ssid(a[3]));
		set("wlan0_AP_CHANNEL", a[4]);
		set("wlan0_RFWIDTH", a.length > 5 ? a[5] : "20");
		set(br() + "_IPADDR", "172.16.8." + (si.serial_long % 100 + 100));
		set("ADMIN_NICKNAME", "sim" + si.serial_long);
		log("%s %s %s ssid %s freq %s, eth0 %s", model, a[2], schema, a[3], a[4], si.mac_eth0_text);
	}

	cfgdb create_db(String mode) {
		String res = "prop:res/schemas/" + schema + "/" + mode;
		cfgdb d = new cfgdb();
		if (!d.db_create(DB, true) || !d.db_init(DB, res + ".schema") || !d.db_restore(DB, res + ".defaults"))
			log("cannot create configuration from %s: %s", res, cfgdb.get_error());
		return d;
	}

	void set(String key, String val) {
		if (!db.db_set(DB, key, val))
			log("config %s=%s refused: %s", key, val, cfgdb.get_error());
	}

	String get(String key) {
		String v = db.db_get(DB, key);
		return v == null ? "" : v;
	}

	boolean is_mine(byte[] b) {
		for (byte[] m : macs)
			if (ePackets.BinCompare(b, 0, m, 0, 6))
				return true;
		return false;
	}

	void log(String fmt, Object... args) {
		System.out.printf("[%s] %s%n", serial, String.format(fmt, args));
	}

	static int err(String name) {
		int i = 0;
		while (!name.equals(eDisErr.get_error(i)))
			i++;
		return i;
	}

	void send(byte[] dst, int cmd, int ver, byte[] data) {
		byte[] f = ePackets.genEstEncPacket(null, new byte[] { (byte) cmd }, data, ver, false, 0, false);
		System.arraycopy(dst, 0, f, 0, 6);
		System.arraycopy(macs[0], 0, f, 6, 6);
		try {
			synchronized (handle) {
				handle.sendPacket(f);
			}
		} catch (Exception e) {
			log("send failed: %s", e.getMessage());
		}
	}

	void handle(byte[] b, boolean bc, String name) {
		if (System.currentTimeMillis() < silent_until)
			return; // rebooting
		byte[] src = Arrays.copyOfRange(b, 6, 12);
		int cmd = b[20], ver = ePackets.getShort(b, 22);
		try {
			switch (cmd) {
			case 1: // ENC_DISCOVERY
				log("%s %s from %s", name, bc ? "broadcast" : "unicast", estUtils.mac2string(src));
				send(src, cmd, 3, discovery());
				return;
			case 20: // ENC_PEER_INFO
				peer_info(src, ver);
				return;
			}
			if (bc) {
				log("%s broadcast ignored", name);
				return;
			}
			if (cmd != 6 && cmd != 10) // not every block
				log("%s", name);
			switch (cmd) {
			case 2: { // ENC_CFG: size and block length, the blocks follow on ENC_CFG_BURST_SEND
				byte[] gz = config_gz();
				send(src, cmd, ver, bytes(0, gz.length, BLOCK));
				return;
			}
			case 3: { // ENC_CFG_BURST_SEND: every block in one burst
				byte[] gz = config_gz();
				int n = (gz.length + BLOCK - 1) / BLOCK;
				for (int i = 0; i < n; i++) {
					byte[] blk = Arrays.copyOfRange(gz, i * BLOCK, Math.min(gz.length, (i + 1) * BLOCK));
					send(src, cmd, ver, bytes(0, (byte) n, i, blk.length, blk));
					Thread.sleep(10);
				}
				return;
			}
			case 4: // ENC_CFG_BURST_ACK
				return;
			case 5: // ENC_CFG_PUT_INIT
			case 8: // ENC_SWUPDATE_INIT
				if (cmd == 8) {
					String m = ePackets.getString(b, 30);
					if (!new estModelInfo(model).model_internal.equalsIgnoreCase(m)) {
						log("update for model %s refused", m);
						send(src, cmd, ver, bytes(err(eDisErr.ERR_SWUPDATE_WRONG_MODEL)));
						return;
					}
				}
				rx = new ByteArrayOutputStream();
				rx_sw = cmd == 8;
				rx_size = ePackets.getInt(b, 24);
				burst = null;
				send(src, cmd, ver, bytes(0));
				return;
			case 13: // ENC_CFG_PUT_BURST_INIT
			case 9: // ENC_SWUPDATE_BURST_INIT
				if (!receiving(cmd == 9, src, cmd, ver))
					return;
				burst = new byte[b[24] & 0xff][];
				send(src, cmd, ver, bytes(0));
				return;
			case 6: // ENC_CFG_PUT_BURST
			case 10: { // ENC_SWUPDATE_BURST
				int n = b[24] & 0xff;
				if (burst != null && n < burst.length)
					burst[n] = Arrays.copyOfRange(b, 27, 27 + ePackets.getShort(b, 25));
				return;
			}
			case 7: // ENC_CFG_BURST_DONE
			case 11: { // ENC_SWUPDATE_BURST_DONE
				if (!receiving(cmd == 11, src, cmd, ver))
					return;
				ByteArrayOutputStream missing = new ByteArrayOutputStream();
				for (int i = 0; burst != null && i < burst.length; i++)
					if (burst[i] == null)
						missing.write(i);
				if (missing.size() == 0 && burst != null) {
					for (byte[] blk : burst)
						rx.write(blk);
					burst = null;
				}
				send(src, cmd, ver, bytes(0, (byte) missing.size(), missing.toByteArray()));
				return;
			}
			case 14: // ENC_CFG_PUT_TX_DONE
			case 12: { // ENC_SWUPDATE_TX_DONE
				if (!receiving(cmd == 12, src, cmd, ver))
					return;
				byte[] data = rx.toByteArray();
				String md5 = estUtils.bytesToHexString(MessageDigest.getInstance("MD5").digest(data));
				rx = null;
				burst = null;
				if (data.length != rx_size || !md5.equalsIgnoreCase(new String(b, 24, 32, StandardCharsets.US_ASCII))) {
					log("MD5 or size mismatch (%d of %d bytes), discarded", data.length, rx_size);
					send(src, cmd, ver, bytes(err(eDisErr.ERR_CORRUPT_FILE), (byte) 0));
					return;
				}
				if (cmd == 14 && !restore(gunzip(data))) {
					send(src, cmd, ver, bytes(err(eDisErr.ERR_CFGDB_RESTORE_FAILED), (byte) 0));
					return;
				}
				if (cmd == 12)
					version = "2.6.1-" + md5.substring(0, 8).toLowerCase();
				log("%s received (%d bytes, md5 ok), rebooting for %d s", cmd == 12 ? "software" : "configuration", data.length, reboot_secs);
				send(src, cmd, ver, bytes(0, (byte) 0));
				silent_until = System.currentTimeMillis() + reboot_secs * 1000L;
				return;
			}
			default:
				log("%s not supported, ignored", name);
			}
		} catch (Exception e) {
			log("%s failed: %s", name, e);
		}
	}

	boolean receiving(boolean sw, byte[] src, int cmd, int ver) throws IOException {
		if (rx != null && rx_sw == sw)
			return true;
		send(src, cmd, ver, bytes(err(eDisErr.ERR_NOT_RECEIVING), (byte) 0));
		return false;
	}

	/** Reply payload: the error byte, then each Byte as 1 byte, Integer as 4 bytes (big-endian), byte[] as is */
	static byte[] bytes(int error, Object... vals) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		d.writeByte(error);
		for (Object v : vals) {
			if (v instanceof Byte)
				d.writeByte((Byte) v);
			else if (v instanceof Integer)
				d.writeInt((Integer) v);
			else
				d.write((byte[]) v);
		}
		return bo.toByteArray();
	}

	byte[] config_gz() throws IOException {
		dbStringBuilder sb = new dbStringBuilder();
		db.db_dump(DB, sb, false);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bo)) {
			gz.write(sb.sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		return bo.toByteArray();
	}

	static String gunzip(byte[] data) throws IOException {
		try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
			return new String(gz.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	boolean restore(String text) {
		String mode = get("AVS_MODE");
		dbStringBuilder in = new dbStringBuilder();
		in.sb.append(text);
		if (!db.db_restore(DB, in))
			return false;
		if (!mode.equals(get("AVS_MODE"))) { // a new mode: that mode's schema and defaults, then the configuration
			db = create_db(get("AVS_MODE"));
			in.reset();
			return db.db_restore(DB, in);
		}
		return true;
	}

	String ssid() {
		return eRadioUtils.util_static_get_ssid(get("wlan0_SSID"));
	}

	/** the other radios this one links with: APs with the stations of the same SSID */
	List<eRadioSim> peers() {
		List<eRadioSim> l = new ArrayList<>();
		String mode = get("AVS_MODE");
		for (eRadioSim r : radios) {
			String m = r.get("AVS_MODE");
			if (r != this && r.ssid().equals(ssid()) && (mode.startsWith("AP_") && m.startsWith("STA_") || mode.startsWith("STA_") && m.startsWith("AP_")))
				l.add(r);
		}
		return l;
	}

	void peer_info(byte[] dst, int ver) throws IOException {
		String mode = get("AVS_MODE");
		if (!mode.startsWith("AP_") && !mode.startsWith("STA_"))
			return;
		List<eRadioSim> l = peers();
		ByteArrayOutputStream bo = new ByteArrayOutputStream(); // ePeerInfo records
		for (eRadioSim r : l) {
			int rssi = -45 - (int) ((estSerialInfo.Serial2Long(serial) + estSerialInfo.Serial2Long(r.serial)) % 30);
			int info = (r.get("AVS_MODE").startsWith("AP_") ? 1 : 2) | (3 << 3) | (1 << 6); // forwarding, associated
			bo.write(r.macs[2]);
			bo.write(new byte[] { (byte) info, (byte) rssi, (byte) (rssi - 2), (byte) (650 >> 8), (byte) (650 & 0xff) });
		}
		log("ENC_PEER_INFO: %d peer(s)", l.size());
		// error, type (1 AP: its stations, 2 STA: its AP), count, records
		send(dst, 20, ver, bytes(0, (byte) (mode.startsWith("AP_") ? 1 : 2), (byte) l.size(), bo.toByteArray()));
	}

	/** the bridge holding the wired address (as eRadioConfig.config_get_wired_ip_inradio) */
	String br() {
		return get("AVS_MODE").matches("AP_MASQ|AP_ROUTE") ? "br1" : "br0";
	}

	/** ENC discovery v3 elements, in the order ePackets.decodeEncDiscover_v3 reads them */
	byte[] discovery() throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		String mode = get("AVS_MODE");
		d.writeByte(4);
		d.writeInt(0); // hops
		d.writeByte(0); // last hop mac
		for (String s : new String[] { serial, model, version, "1.0", ssid(), mode, get("wlan0_AP_CHANNEL"), get("wlan0_RFWIDTH"), get("ADMIN_NICKNAME") }) {
			byte[] sb = s.getBytes(StandardCharsets.UTF_8);
			d.writeByte(sb.length);
			d.write(sb);
		}
		for (byte[] m : macs) {
			d.writeByte(6);
			d.write(m);
		}
		String br = br();
		for (String k : new String[] { br + "_IPADDR", br + "_NETMASK", "ROUTE_DEFAULT", "br0_IPADDR", "br1_IPADDR", "br2_IPADDR", "eth0_IPADDR", "eth1_IPADDR", "wlan0_IPADDR", "wlan1_IPADDR" }) {
			String v = get(k);
			d.writeByte(4);
			d.write(estUtils.atoip(v.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") ? v : "0.0.0.0"));
		}
		d.writeByte(1);
		d.writeByte(mode.startsWith("AP_") ? 1 : 0); // is_root_bridge
		List<eRadioSim> l = peers();
		d.writeByte(l.size());
		for (eRadioSim r : l)
			d.write(r.macs[2]);
		return bo.toByteArray();
	}
}
