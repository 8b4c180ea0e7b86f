package solteMex;

import static org.junit.Assert.*;
import static solteMex.eSwingDriver.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;
import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.Packet;

import com.seltemex.cfgdb.cfgdb;
import com.seltemex.cfgdb.dbStringBuilder;
import com.seltemex.estDiscovery.eDisErr;
import com.seltemex.estDiscovery.ePackets;
import com.seltemex.estDiscovery.ePeerInfo;
import com.seltemex.estDiscovery.ePeerLinkHandle;
import com.seltemex.estDiscovery.eRadioUtils;
import com.seltemex.estPcap.estPcapData;
import com.seltemex.estPcap.estPcapHandler;
import com.seltemex.estSerialInfo.estSerialInfo;

import solteMex.eConfig.eRadioEditorDialog;
import solteMex.eRadio.eRadioIcon;
import solteMex.eTrans.eGetConfig;

/*
 * Radio jobs (discover, the radio editor on a discovered radio, discover from the network window, monitor): the frames a radio sends (built with ePackets) fed to eMainFrame's incoming-frame
 * handler. The static methods are the shared setup of eTrans.eTransTest. Runs only in netns estprog.
 */
public class eRadioJobsTest {
	public static eMainFrame mf;
	public static estPcapData pd;

	public static synchronized eMainFrame main_frame() throws Exception {
		if (mf == null) {
			System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
			eTheme.load_theme();
			edt(() -> { mf = new eMainFrame(); mf.setVisible(true); });
			pd = eMainFrame.pcap.find_PcapData("ethsim0");
			assertTrue(pd.enabled);
		}
		return mf;
	}

	public static void waitFor(BooleanSupplier b) throws Exception {
		for (int i = 0; i < 300 && !b.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(b.getAsBoolean());
	}

	// ---- the radio's side: frames as a radio sends them ---------------------------
	/** eth0, eth1, wlan0, wlan1 MACs of a serial */
	public static byte[][] macs(String serial) {
		estSerialInfo si = estSerialInfo.get_serial_info(serial, null);
		return new byte[][] { estSerialInfo.ml2mb(si.mac_eth0_long), estSerialInfo.ml2mb(si.mac_eth1_long),
				estSerialInfo.ml2mb(si.mac_wlan0_long), estSerialInfo.ml2mb(si.mac_wlan1_long) };
	}

	/** payload: Integer 4 bytes, Short 2, Byte 1, String length-prefixed, byte[] as is */
	public static byte[] bytes(Object... vals) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		for (Object v : vals)
			if (v instanceof Integer) d.writeInt((Integer) v);
			else if (v instanceof Short) d.writeShort((Short) v);
			else if (v instanceof Byte) d.writeByte((Byte) v);
			else if (v instanceof String) { byte[] s = ((String) v).getBytes(StandardCharsets.UTF_8); d.writeByte(s.length); d.write(s); }
			else d.write((byte[]) v);
		return bo.toByteArray();
	}

	/** an ENC frame from src to this machine's ethsim0 */
	public static Packet frame(byte[] src, byte[] cmd, int ver, byte[] data) throws Exception {
		byte[] f = ePackets.genEstEncPacket(null, cmd, data, ver, false, 0, false);
		System.arraycopy(pd.getHardwareAddress(), 0, f, 0, 6);
		System.arraycopy(src, 0, f, 6, 6);
		return EthernetPacket.newPacket(f, 0, f.length);
	}

	public static byte err(String name) {
		byte i = 0;
		while (!name.equals(eDisErr.get_error(i))) i++;
		return i;
	}

	/** discovery v3 reply of a 216An radio, elements in the order decodeEncDiscover_v3 reads them */
	public static Packet discovery(String serial, String mode, String ssid) throws Exception {
		byte[][] m = macs(serial);
		byte[] ip = { (byte) 172, 16, 8, 100 }, none = new byte[4];
		byte[] data = bytes((byte) 4, 0, (byte) 0, serial, "216An", "2.6.1", "1.0", ssid, mode, "2437", "20", "",
				(byte) 6, m[0], (byte) 6, m[1], (byte) 6, m[2], (byte) 6, m[3], (byte) 4, ip, (byte) 4, none, (byte) 4, none,
				(byte) 4, ip, (byte) 4, none, (byte) 4, none, (byte) 4, none, (byte) 4, none, (byte) 4, none, (byte) 4, none,
				(byte) 1, (byte) (mode.startsWith("AP_") ? 1 : 0), (byte) 0);
		return frame(m[0], ePackets.ENC_DISCOVERY, 3, data);
	}

	/** the frame as eMainFrame's capture hands it over */
	@SuppressWarnings("unchecked")
	public static void feed(Packet p) throws Exception { ((estPcapHandler<Object>) get(mf, "pcaphandler")).handle(pd, p, null); }

	@SuppressWarnings("unchecked")
	public static eNetworkFrame network(String ssid) {
		for (Map.Entry<String, eNetworkFrame> n : ((Map<String, eNetworkFrame>) get(mf, "networks")).entrySet())
			if (n.getKey().contains(":" + ssid + ":")) return n.getValue();
		return null;
	}

	public static eRadioIcon radio(eNetworkFrame e, String serial) {
		if (e != null)
			for (eRadioIcon ri : e.network.radios.values())
				if (serial.equals(ri.detail_get_string("serial"))) return ri;
		return null;
	}

	/** a radio answers a discovery: it lands in the network of its SSID */
	public static eRadioIcon discovered(String serial, String mode, String ssid) throws Exception {
		main_frame();
		feed(discovery(serial, mode, ssid));
		waitFor(() -> radio(network(ssid), serial) != null);
		return radio(network(ssid), serial);
	}

	public static String state(eNetworkFrame e) {
		return String.valueOf(get(e, "state"));
	}

	/** a radio's configuration as it would send it: its mode's schema and defaults, its MACs and one own value, gzipped */
	public static byte[] radio_config(eRadioIcon ri, String nickname) throws Exception {
		String res = "prop:res/schemas/" + ri.detail_schema_model() + "/" + ri.detail_get_string("mode");
		cfgdb rs = new cfgdb();
		assertTrue(rs.db_create("radio", true) && rs.db_init("radio", res + ".schema") && rs.db_restore("radio", res + ".defaults"));
		assertTrue(rs.db_set("radio", "ADMIN_NICKNAME", nickname));
		for (String dev : new String[] { "eth0", "eth1", "wlan0", "wlan1" })
			assertTrue(rs.db_set("radio", dev + "_HWADDR", ri.detail_get_string(dev + "_mac")));
		dbStringBuilder sb = new dbStringBuilder();
		rs.db_dump("radio", sb, false);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bo)) { gz.write(sb.sb.toString().getBytes(StandardCharsets.UTF_8)); }
		return bo.toByteArray();
	}

	/** answers the running get config of ri: size and block length, then `blocks` of its 512-byte blocks in order */
	public static void answer_get(eRadioIcon ri, byte[] gz, int blocks) throws Exception {
		eNetworkFrame e = ri.get_network_frame();
		waitFor(() -> { eGetConfig gc = (eGetConfig) get(e, "getconfig"); return gc != null && gc.ri == ri && !gc.is_canceled(); });
		byte[] m = macs(ri.detail_get_string("serial"))[0];
		assertTrue(e.network_getconfig_handle(m, pd, frame(m, ePackets.ENC_CFG, 0, bytes((byte) 0, gz.length, 512))));
		answer_blocks(ri, gz, blocks);
	}

	/** sends the first `blocks` of gz's 512-byte blocks in order to the running get config of ri */
	public static void answer_blocks(eRadioIcon ri, byte[] gz, int blocks) throws Exception {
		eNetworkFrame e = ri.get_network_frame();
		byte[] m = macs(ri.detail_get_string("serial"))[0];
		int n = (gz.length + 511) / 512;
		for (int i = 0; i < blocks && i < n; i++) {
			byte[] blk = java.util.Arrays.copyOfRange(gz, i * 512, Math.min(gz.length, i * 512 + 512));
			assertTrue(e.network_getconfig_handle(m, pd, frame(m, ePackets.ENC_CFG_BURST_SEND, 0, bytes((byte) 0, (byte) n, i, blk.length, blk))));
		}
	}

	/** shows the network window (it gets the configurations of its radios) and answers the gets */
	public static eNetworkFrame shown(String nickname, eRadioIcon... ris) throws Exception {
		eNetworkFrame e = ris[0].get_network_frame();
		edt(() -> e.setVisible(true));
		for (eRadioIcon ri : ris) {
			waitFor(() -> { eGetConfig gc = (eGetConfig) get(e, "getconfig"); return gc != null && !gc.is_canceled(); });
			eRadioIcon cur = ((eGetConfig) get(e, "getconfig")).ri;
			answer_get(cur, radio_config(cur, nickname), 99);
			waitFor(() -> cur.icon_state_test(eRadioIcon.HAVE_CONFIG));
		}
		assertTrue(java.util.Arrays.stream(ris).allMatch(ri -> ri.icon_state_test(eRadioIcon.HAVE_CONFIG)));
		waitFor(() -> state(e).equals("NETWORK_NORMAL"));
		Thread.sleep(500);	// the ended transfer's thread looks every 200 ms: it leaves before the user starts the next one
		return e;
	}

	// ---- discover networks ----------------------------------------------------
	@Test
	public void discoverAddsRadiosToTheNetworkOfTheirTitle() throws Exception {
		JList<?> l = (JList<?>) get(main_frame(), "lst_networks");
		click(mf, "enc_btn_discover_networks");	// the broadcast goes out on ethsim0 only
		eRadioIcon a = discovered("Z-39601", "AP_BRIDGE", "TRD1");
		eRadioIcon b = discovered("Z-39602", "STA_BRIDGE", "TRD1");
		eRadioIcon c = discovered("Z-39603", "AP_BRIDGE", "TRD2");
		eNetworkFrame e1 = network("TRD1"), e2 = network("TRD2");
		assertNotSame(e1, e2);
		assertEquals(2, e1.network.radios.size());
		assertEquals(1, e2.network.radios.size());
		assertTrue(((DefaultListModel<?>) l.getModel()).contains(e1));
		assertTrue(((DefaultListModel<?>) l.getModel()).contains(e2));
		assertEquals(e1, a.get_network_frame());
		assertEquals(e1, b.get_network_frame());
		assertTrue(a.icon_state_test(eRadioIcon.DISCOVERED) && c.icon_state_test(eRadioIcon.DISCOVERED));
		assertEquals("STA_BRIDGE", b.config_get("AVS_MODE"));	// configuration made for the radio's mode
		assertEquals("2.6.1", a.detail_get_string("version"));
		assertEquals(pd, a.detail_get_pcap_device());
	}

	// ---- the security page of a discovered AP radio ------------------------------
	/** the radio editor as it opens, its security page showing the choice `chosen` */
	static eRadioEditorDialog editor(String chosen) throws Exception {
		eRadioEditorDialog d = await(eRadioEditorDialog.class);
		assertTrue(chosen, ((AbstractButton) get(eNetworkFrameTest.page(d, "wiz", "crypto"), chosen)).isSelected());
		return d;
	}

	@Test
	public void securityPageOfDiscoveredApRadioKeepsPskAndWep() throws Exception {
		eRadioIcon ap = discovered("Z-39661", "AP_BRIDGE", "TRC1");
		eNetworkFrame e = shown("sec", ap);
		eNetworkFrameTest.select(e, ap);
		CompletableFuture<Void> f = menu(e, "enf_mnu_edit_radio_config");
		eRadioEditorDialog d = editor("rb_wpa2_128_psk");
		eNetworkFrameTest.text(eNetworkFrameTest.page(d, "wiz", "crypto"), "txt_psk", "secret-97");
		click(d, "btn_finish");
		f.get(20, TimeUnit.SECONDS);
		assertEquals(eRadioUtils.util_string_to_psk("secret-97"), ap.config_get("wlan0_RSN_AUTH_PSK"));
		assertEquals("H::31:32:33:34:35:36:37:38", ap.config_get("wlan0_RSN_SUPP_PSK"));	// no station key on an AP

		f = menu(e, "enf_mnu_edit_radio_config");
		eRadioEditorDialog d2 = editor("rb_wpa2_128_psk");
		Object crypto = eNetworkFrameTest.page(d2, "wiz", "crypto");
		assertEquals("secret-97", ((JTextComponent) get(crypto, "txt_psk")).getText());
		edt(() -> ((AbstractButton) get(crypto, "rb_wep_128")).setSelected(true));
		click(d2, "btn_finish");
		f.get(20, TimeUnit.SECONDS);
		assertEquals("13", ap.config_get("wlan0_WEPKEYLEN"));

		f = menu(e, "enf_mnu_edit_radio_config");
		click(editor("rb_wep_128"), "btn_cancel");
		f.get(20, TimeUnit.SECONDS);
	}

	// ---- discover from the network window -------------------------------------
	@Test
	@SuppressWarnings("unchecked")
	public void discoverFromNetworkWindowFindsItsOfflineRadio() throws Exception {
		eRadioIcon a = discovered("Z-39611", "AP_BRIDGE", "TRD3");
		eNetworkFrame e = shown("discover", a);
		CompletableFuture<Void> f = menu(e, "enf_mnu_new_radio");
		eRadioAddDialog d = await(eRadioAddDialog.class);
		edt(() -> ((JTextComponent) get(d, "txt_serial")).setText("39612"));
		click(d, "btn_ok");
		f.get(20, java.util.concurrent.TimeUnit.SECONDS);
		eRadioIcon b = radio(e, "Z-39612");
		assertFalse(b.icon_state_test(eRadioIcon.DISCOVERED));

		click(e, "enf_mnu_discover");
		List<eRadioIcon> looking = (List<eRadioIcon>) get(e, "discover_radios");
		assertTrue(looking.contains(b));
		waitFor(() -> state(e).equals("NETWORK_DISCOVER"));	// the broadcast is out; the radio answers it
		feed(discovery("Z-39612", "STA_BRIDGE", "TRD3"));
		waitFor(() -> b.icon_state_test(eRadioIcon.DISCOVERED));
		waitFor(looking::isEmpty);
		assertEquals(2, e.network.radios.size());	// found, not added again
		assertEquals("2.6.1", b.detail_get_string("version"));
	}

	// ---- monitor ---------------------------------------------------------------
	static BufferedImage paint(eNetworkFrame e) throws Exception {
		java.awt.Rectangle v = e.networkpanel.getVisibleRect();
		BufferedImage img = new BufferedImage(v.x + v.width, v.y + v.height, BufferedImage.TYPE_INT_RGB);
		edt(() -> { java.awt.Graphics2D g = img.createGraphics(); g.setClip(v); e.networkpanel.paint(g); });
		return img;
	}

	/** pixels that differ inside the box drawn at the middle of the link between two radios */
	static int link_box_changes(BufferedImage a, BufferedImage b, eRadioIcon r1, eRadioIcon r2) {
		ePeerLinkHandle h = r1.icon_get_shortest_handle(r2);
		int x0 = (int) (h.point1.getX() + h.point2.getX()) / 2 - 52, y0 = (int) (h.point1.getY() + h.point2.getY()) / 2 - 18, n = 0;
		for (int x = x0; x <= x0 + 103; x++)
			for (int y = y0; y <= y0 + 36; y++)
				if (a.getRGB(x, y) != b.getRGB(x, y)) n++;
		return n;
	}

	@Test
	public void monitorStoresAndDrawsPeerInformation() throws Exception {
		eRadioIcon ap = discovered("Z-39621", "AP_BRIDGE", "TRD4");
		eRadioIcon sta = discovered("Z-39622", "STA_BRIDGE", "TRD4");
		eNetworkFrame e = shown("monitor", ap, sta);
		byte[][] ma = macs("Z-39621"), ms = macs("Z-39622");
		click(e, "enf_mnu_toggle_monitor");
		try {
			assertTrue(e.monitoring);
			BufferedImage before = paint(e);
			// error, type (1: an AP's stations, 2: a station's AP), count, records: mac, info (port state 3, associated), rssi0, rssi1, rate
			feed(frame(ma[0], ePackets.ENC_PEER_INFO, 0, bytes((byte) 0, (byte) 1, (byte) 1, ms[2], (byte) (2 | 3 << 3 | 1 << 6), (byte) -50, (byte) -52, (short) 650)));
			feed(frame(ms[0], ePackets.ENC_PEER_INFO, 0, bytes((byte) 0, (byte) 2, (byte) 1, ma[2], (byte) (1 | 3 << 3 | 1 << 6), (byte) -48, (byte) -49, (short) 700)));
			waitFor(() -> ap.peer_infos_ap.size() == 1 && sta.peer_infos_sta.size() == 1);
			ePeerInfo pi = ap.peer_infos_ap.get(0);
			assertArrayEquals(ms[2], pi.mac);
			assertEquals(-50, pi.rssi0);
			assertEquals(650, pi.rate);
			assertEquals(3, pi.port_state);
			assertEquals(1, pi.connected_assoc);
			assertEquals(-48, sta.peer_infos_sta.get(0).rssi0);
			assertTrue("the link's signal is drawn", link_box_changes(before, paint(e), ap, sta) > 100);
		} finally {
			click(e, "enf_mnu_toggle_monitor");
		}
		assertFalse(e.monitoring);
	}
}
