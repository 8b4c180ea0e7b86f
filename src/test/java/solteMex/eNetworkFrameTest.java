package solteMex;

import static org.junit.Assert.*;
import static solteMex.eSwingDriver.*;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;

import com.seltemex.estIsKeyPressed.estIsKeyPressed;
import com.seltemex.estUtils.estUtils;

import solteMex.eConfig.eEBTableDialog;
import solteMex.eConfig.eFlow;
import solteMex.eConfig.eGlobalEditorDialog;
import solteMex.eConfig.ePeerAddDialog;
import solteMex.eConfig.ePeerEditorDialog;
import solteMex.eConfig.ePeerThrottleDialog;
import solteMex.eConfig.eRadioBeaconDialog;
import solteMex.eConfig.eRadioEditorDialog;
import solteMex.eConfig.eRadioPasswordDialog;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;

/** The jobs of the network window, driven through eMainFrame and eNetworkFrame's own actions */
public class eNetworkFrameTest {
	static eMainFrame mf;
	static int nets = 0;

	@BeforeClass
	public static void start() throws Exception {
		eTheme.load_theme();
		edt(() -> { mf = new eMainFrame(); mf.setVisible(true); });
	}

	// ---- driving helpers ------------------------------------------------
	static void done(CompletableFuture<Void> f) throws Exception { f.get(20, TimeUnit.SECONDS); }

	static void text(Object o, String field, String v) throws Exception { edt(() -> ((JTextComponent) get(o, field)).setText(v)); }

	static void waitFor(java.util.function.BooleanSupplier b) throws Exception {
		for (int i = 0; i < 200 && !b.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(b.getAsBoolean());
	}

	/** waits for a JOptionPane, answers it with value and returns its message */
	static String option(int value) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					edt(() -> op.setValue(value));
					return String.valueOf(op.getMessage());
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no message shown");
	}

	/** presses button, which answers with a message: closes it and returns its text */
	static String refused(Object o, String button) throws Exception {
		CompletableFuture<Void> c = later(() -> ((AbstractButton) get(o, button)).doClick());
		String m = option(JOptionPane.OK_OPTION);
		done(c);
		return m;
	}

	// ---- network and radios through the program's own paths ---------------
	/** new network from the main window: eNetworkAddDialog, then eGlobalEditorDialog with the given SSID */
	@SuppressWarnings("unchecked")
	static eNetworkFrame net(String ssid) throws Exception {
		CompletableFuture<Void> f = later(() -> ((AbstractButton) get(mf, "enc_btn_new_network")).doClick());
		click(await(eNetworkAddDialog.class), "btn_ok");
		eGlobalEditorDialog g = await(eGlobalEditorDialog.class);
		text(g, "txt_ssid", ssid);
		click(g, "elf_btn_ok");
		done(f);
		for (eNetworkFrame e : ((Map<String, eNetworkFrame>) get(mf, "networks")).values())
			if (ssid.equals(e.network.global_radio.detail_get_string("rf_ssid"))) {
				edt(() -> e.setVisible(true));
				return e;
			}
		throw new AssertionError("network " + ssid + " not listed");
	}

	static eNetworkFrame net() throws Exception { return net("net" + (++nets)); }

	/** Radio > New Radio with the serial typed in eRadioAddDialog */
	static eRadioIcon radio(eNetworkFrame e, String serial) throws Exception {
		int n = e.network.radios.size();
		CompletableFuture<Void> f = menu(e, "enf_mnu_new_radio");
		eRadioAddDialog d = await(eRadioAddDialog.class);
		text(d, "txt_serial", serial);
		click(d, "btn_ok");
		done(f);
		assertEquals(n + 1, e.network.radios.size());
		return e.network.radios_zorder.get(0);
	}

	static MouseEvent mouse(eNetworkFrame e, int id, int x, int y, int button, int mods, int clicks) {
		return new MouseEvent(e.networkpanel, id, System.currentTimeMillis(), mods, x, y, clicks, false, button);
	}

	static void press(eNetworkFrame e, int x, int y) throws Exception {
		edt(() -> e.mousePressed(mouse(e, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK, 1)));
	}

	static void drag(eNetworkFrame e, int x0, int y0, int x1, int y1) throws Exception {
		press(e, x0, y0);
		edt(() -> e.mouseDragged(mouse(e, MouseEvent.MOUSE_DRAGGED, x0, y0, 0, InputEvent.BUTTON1_DOWN_MASK, 0)));
		edt(() -> e.mouseDragged(mouse(e, MouseEvent.MOUSE_DRAGGED, x1, y1, 0, InputEvent.BUTTON1_DOWN_MASK, 0)));
		edt(() -> e.mouseReleased(mouse(e, MouseEvent.MOUSE_RELEASED, x1, y1, MouseEvent.BUTTON1, 0, 1)));
	}

	/** a key held down as the keyboard focus manager reports it (estIsKeyPressed) */
	static void key(eNetworkFrame e, int code, boolean down) throws Exception {
		edt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(new KeyEvent(e.networkpanel,
				down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(down, estIsKeyPressed.isKeyPressed(code));
	}

	static void select(eNetworkFrame e, eRadioIcon ri) throws Exception {
		press(e, ri.icon_get_x() + 45, ri.icon_get_y() + 100);
		edt(() -> e.mouseReleased(mouse(e, MouseEvent.MOUSE_RELEASED, ri.icon_get_x() + 45, ri.icon_get_y() + 100, MouseEvent.BUTTON1, 0, 1)));
		assertEquals(List.of(ri), e.network.radios_selected);
	}

	/** peer link drawn from a's right handle to b's left handle */
	static ePeerLink link(eNetworkFrame e, eRadioIcon a, eRadioIcon b) throws Exception {
		int n = e.network.plinks.size();
		drag(e, a.icon_get_x() + 73, a.icon_get_y() + 63, b.icon_get_x() + 16, b.icon_get_y() + 63);
		waitFor(() -> e.network.plinks.size() == n + 1);
		ePeerLink pl = e.network.plinks.get(0);
		assertEquals(a, pl.peer1);
		assertEquals(b, pl.peer2);
		return pl;
	}

	static String peer(eRadioIcon ri, eRadioIcon to, String key) {
		return ri.config_get_peer_config("wlan0", estUtils.mac2string(to.config_get_wlan0_mac())).get(key);
	}

	static boolean changed(eRadioIcon ri) { return ri.icon_state_test(eRadioIcon.CHANGED); }

	// ---- canvas ------------------------------------------------------
	@Test
	public void canvasSelectDragLinkRubberBandZoomHover() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon a = radio(e, "20001"), b = radio(e, "20002");
		assertNotEquals(a.icon_get_location(), b.icon_get_location());

		// click selects, a drag moves the radio (on a 10 grid)
		select(e, a);
		assertTrue(a.icon_state_test(eRadioIcon.SELECTED));
		Point p = a.icon_get_location();
		drag(e, p.x + 45, p.y + 100, p.x + 45 + 200, p.y + 100 + 300);
		assertEquals(new Point(p.x + 200, p.y + 300), a.icon_get_location());

		// from one radio's handle to another's: a peer link, configured on both radios
		ePeerLink pl = link(e, a, b);
		assertEquals("true", peer(a, b, "enable"));
		assertEquals("true", peer(b, a, "enable"));

		// the radios are drawn on the canvas around the origin
		click(e, "enf_mnu_origin");
		java.awt.Rectangle v = e.networkpanel.getVisibleRect();
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(v.width, v.height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		edt(() -> { java.awt.Graphics2D g = img.createGraphics(); g.translate(-v.x, -v.y); g.setClip(v); e.networkpanel.paint(g); });
		assertNotEquals(0xffffff, img.getRGB(b.icon_get_x() + 5 - v.x, b.icon_get_y() + 60 - v.y) & 0xffffff);

		// select all radios, select all peer links
		click(e, "enf_mnu_select_all");
		assertEquals(2, e.network.radios_selected.size());
		click(e, "enf_mnu_select_all_plinks");
		assertEquals(List.of(pl), e.network.plinks_selected);
		assertTrue(pl.icon_state_test(ePeerLink.SELECTED));

		// a click on empty canvas clears; shift-drag rubber-band selects the radios inside
		press(e, 100, 100);
		assertTrue(e.network.radios_selected.isEmpty() && e.network.plinks_selected.isEmpty());
		key(e, KeyEvent.VK_SHIFT, true);
		try {
			int x0 = Math.min(a.icon_get_x(), b.icon_get_x()) - 20, y0 = Math.min(a.icon_get_y(), b.icon_get_y()) - 20;
			int x1 = Math.max(a.icon_get_x(), b.icon_get_x()) + 120, y1 = Math.max(a.icon_get_y(), b.icon_get_y()) + 150;
			drag(e, x0, y0, x1, y1);
		} finally {
			key(e, KeyEvent.VK_SHIFT, false);
		}
		assertTrue(e.network.radios_selected.containsAll(List.of(a, b)));

		// ctrl + wheel zooms the canvas
		java.awt.Dimension d0 = e.networkpanel.getPreferredSize();
		key(e, KeyEvent.VK_CONTROL, true);
		try {
			edt(() -> e.mouseWheelMoved(new MouseWheelEvent(e.networkpanel, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -5)));
		} finally {
			key(e, KeyEvent.VK_CONTROL, false);
		}
		assertEquals(1.1, (Double) get(e, "scalefactor"), 1e-9);
		assertTrue(e.networkpanel.getPreferredSize().width > d0.width);

		// hovering a radio shows its summary
		double s = (Double) get(e, "scalefactor");
		int hx = (int) ((b.icon_get_x() + 45) * s), hy = (int) ((b.icon_get_y() + 60) * s);
		edt(() -> e.mouseMoved(mouse(e, MouseEvent.MOUSE_MOVED, hx, hy, 0, 0, 0)));
		waitFor(() -> e.ersi != null && e.ersi.ri == b);
		// its wired address is on the bridge of the wired ports: br0 for a routing station, br1 for a routing AP (wlan0 on br0)
		edt(() -> b.config_default("STA_ROUTE"));
		assertEquals(b.config_get("br0_IPADDR"), b.config_get_radio_summary().wired_ip);
		edt(() -> b.config_default("AP_ROUTE"));
		assertEquals(b.config_get("br0_IPADDR"), b.config_get_radio_summary().wireless_ip);
	}

	// ---- undo / redo ---------------------------------------------------
	@Test
	public void undoRedoAddMoveDeleteEdit() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon a = radio(e, "20011");
		click(e, "enf_mnu_undo");
		assertFalse(e.network.radios.containsValue(a));
		click(e, "enf_mnu_redo");
		assertTrue(e.network.radios.containsValue(a));

		Point p = a.icon_get_location();
		drag(e, p.x + 45, p.y + 100, p.x + 145, p.y + 100);
		click(e, "enf_mnu_undo");
		assertEquals(p, a.icon_get_location());
		click(e, "enf_mnu_redo");
		assertEquals(new Point(p.x + 100, p.y), a.icon_get_location());

		select(e, a);
		edt(() -> a.config_set("ADMIN_NICKNAME", "old"));
		edt(() -> { a.config_commit(); a.icon_commit(); });
		click(e, "enf_mnu_factory_default_selected");
		assertNotEquals("old", a.config_get("ADMIN_NICKNAME"));
		click(e, "enf_mnu_undo");
		assertEquals("old", a.config_get("ADMIN_NICKNAME"));
		click(e, "enf_mnu_redo");
		assertNotEquals("old", a.config_get("ADMIN_NICKNAME"));

		// an edit that changes the radio's mode
		CompletableFuture<Void> f = menu(e, "enf_mnu_edit_radio_config");
		eRadioEditorDialog d = await(eRadioEditorDialog.class);
		edt(() -> ((JComboBox<?>) get(page(d, "wiz", "mode"), "comb_mode")).setSelectedItem(a.util_convert_mode_db_to_display("STA_BRIDGE")));
		text(page(d, "wiz", "crypto"), "txt_psk", "secret-96");
		click(d, "btn_finish");
		done(f);
		assertEquals("STA_BRIDGE", a.config_get("AVS_MODE"));
		click(e, "enf_mnu_undo");
		assertEquals("AP_BRIDGE", a.config_get("AVS_MODE"));
		click(e, "enf_mnu_redo");
		assertEquals("STA_BRIDGE", a.config_get("AVS_MODE"));

		select(e, a);
		click(e, "enf_mnu_delete_selected_item");
		assertTrue(e.network.radios.isEmpty());
		assertFalse(e.network.radios_zorder.contains(a));
		click(e, "enf_mnu_undo");
		assertTrue(e.network.radios.containsValue(a));
		click(e, "enf_mnu_redo");
		assertTrue(e.network.radios.isEmpty());
	}

	// ---- new radio by serial, new dummy radio ----------------------------
	@Test
	public void newRadioBySerialRefusesBadSerialAndNewDummy() throws Exception {
		eNetworkFrame e = net();
		CompletableFuture<Void> f = menu(e, "enf_mnu_new_radio");
		eRadioAddDialog d = await(eRadioAddDialog.class);
		for (String bad : new String[] { "abc", "100", "99999" }) {
			text(d, "txt_serial", bad);
			click(d, "btn_ok");
			assertTrue(bad, d.isShowing() && d.canceled);
		}
		text(d, "txt_serial", "20021");
		click(d, "btn_ok");
		done(f);
		eRadioIcon r = e.network.radios_zorder.get(0);
		assertTrue(r.detail_get_string("serial").endsWith("20021"));
		assertTrue(r.icon_state_test(eRadioIcon.HAVE_CONFIG) && !r.icon_state_test(eRadioIcon.DUMMY));
		assertEquals("AP_BRIDGE", r.config_get("AVS_MODE"));
		assertEquals(r.util_prep_ssid("net" + nets), r.config_get("wlan0_SSID"));

		click(e, "enf_mnu_new_dummy_radio");
		eRadioIcon dm = e.network.radios_zorder.get(0);
		assertEquals(2, e.network.radios.size());
		assertEquals("D-00001", dm.detail_get_string("serial"));
		assertTrue(dm.icon_state_test(eRadioIcon.DUMMY));
		assertTrue(e.getTitle().endsWith("(2)"));
	}

	// ---- radio configuration: wizard and advanced pages ------------------
	@SuppressWarnings("unchecked")
	static Object page(eRadioEditorDialog d, String flow, String name) throws Exception {
		return ((Map<String, Object>) get(get(d, flow), "configs")).get(name);
	}

	@Test
	public void editRadioConfigWizardRefusesMalformedThenAdvanced() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon r = radio(e, "20031");
		select(e, r);
		CompletableFuture<Void> f = menu(e, "enf_mnu_edit_radio_config");
		eRadioEditorDialog d = await(eRadioEditorDialog.class);
		for (int i = 0; i < 4; i++) click(d, "btn_next");
		assertEquals("crypto", ((eFlow) get(d, "flow")).curr().getName());
		// the default WPA passphrase is refused
		CompletableFuture<Void> c = later(() -> ((AbstractButton) get(d, "btn_finish")).doClick());
		assertTrue(option(JOptionPane.OK_OPTION).contains("12345678"));
		done(c);	// one message only
		text(page(d, "wiz", "crypto"), "txt_psk", "secret-99");
		// a malformed address on the br0 page is refused: nothing is committed
		text(page(d, "wiz", "br0"), "txt_ip", "300.1.2.3");
		refused(d, "btn_finish");
		assertTrue(d.isShowing());
		assertFalse(changed(r));
		text(page(d, "wiz", "br0"), "txt_ip", "172.16.9.9");
		click(d, "btn_finish");
		done(f);
		assertFalse(d.canceled);
		assertEquals("172.16.9.9", r.config_get("br0_IPADDR"));
		assertTrue(changed(r));
		assertFalse(r.config_changed());

		// advanced settings: chosen on the select page, the global page sets the radio id
		f = menu(e, "enf_mnu_edit_radio_config");
		eRadioEditorDialog dd = await(eRadioEditorDialog.class);
		edt(() -> ((AbstractButton) get(page(dd, "wiz", "select"), "rb_advanced")).setSelected(true));
		click(dd, "btn_next");
		click(dd, "btn_next");
		assertEquals("adv_global", ((eFlow) get(dd, "flow")).curr().getName());
		text(page(dd, "adv", "adv_global"), "txt_radio_id", "node7");
		String[][] rules = { { "adv_iptables", "tbl_iptables", "-A FORWARD -p tcp --dport 23 -j DROP" },
				{ "adv_ebtables", "tbl_ebtables", "-A FORWARD -p IPv4 --ip-proto udp -j DROP" } };
		for (String[] rule : rules) {
			CompletableFuture<Void> add = later(() -> ((AbstractButton) get(page(dd, "adv", rule[0]), "btn_add")).doClick());
			eEBTableDialog rd = await(eEBTableDialog.class);
			text(rd, "txt_entry", rule[2]);
			click(rd, "btn_ok");
			done(add);
		}
		click(dd, "btn_finish");
		done(f);
		assertEquals("node7", r.config_get("ADMIN_NICKNAME"));
		assertEquals("172.16.9.9", r.config_get("br0_IPADDR"));

		// the firewall rules come back one row each
		f = menu(e, "enf_mnu_edit_radio_config");
		eRadioEditorDialog d3 = await(eRadioEditorDialog.class);
		for (String[] rule : rules) {
			JTable t = (JTable) get(page(d3, "adv", rule[0]), rule[1]);
			assertEquals(1, t.getRowCount());
			assertEquals(rule[2], t.getValueAt(0, 0));
			// a selected row keeps the selection colour
			java.awt.Color[] bg = new java.awt.Color[1];
			edt(() -> { t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0); t.setRowSelectionInterval(0, 0);
					bg[0] = t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0).getBackground(); });
			assertEquals(t.getSelectionBackground(), bg[0]);
		}
		click(d3, "btn_cancel");
		done(f);
	}

	// ---- global settings rename the network --------------------------------
	@Test
	public void globalSettingsRenameNetwork() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon r = radio(e, "20041");
		String before = e.getKeyTitle();
		CompletableFuture<Void> f = menu(e, "enf_mnu_global");
		eGlobalEditorDialog g = await(eGlobalEditorDialog.class);
		text(g, "txt_ssid", "renamed" + nets);
		click(g, "elf_btn_ok");
		done(f);
		assertEquals("renamed" + nets, e.network.global_radio.detail_get_string("rf_ssid"));
		assertEquals(r.util_prep_ssid("renamed" + nets), r.config_get("wlan0_SSID"));
		assertTrue(changed(r));
		assertNotEquals(before, e.getKeyTitle());
		@SuppressWarnings("unchecked")
		Map<String, eNetworkFrame> m = (Map<String, eNetworkFrame>) get(mf, "networks");
		assertSame(e, m.get(e.getKeyTitle()));
		assertFalse(m.containsKey(before));
		assertTrue(e.getTitle().startsWith(e.getKeyTitle()));
	}

	// ---- factory default, delete radios and links -------------------------
	@Test
	public void factoryDefaultThenDeleteRadioAndLink() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon a = radio(e, "20051"), b = radio(e, "20052"), c = radio(e, "20053");
		link(e, a, b);
		ePeerLink bc = link(e, b, c);
		click(e, "enf_mnu_new_dummy_radio");
		eRadioIcon d = e.network.radios_zorder.get(0);
		edt(() -> { d.config_set("ADMIN_NICKNAME", "x1"); d.config_set("wlan0_SSID", d.util_prep_ssid("other")); d.config_commit(); });
		select(e, d);
		click(e, "enf_mnu_factory_default_selected");
		assertEquals("", d.config_get("ADMIN_NICKNAME"));
		assertEquals(d.util_prep_ssid("net" + nets), d.config_get("wlan0_SSID"));
		assertEquals("true", d.config_get("wlan0_ENS_DEFAULT_WPAPASS"));
		assertTrue(changed(d));

		// delete radio a (its link goes with it) and the selected link b-c
		select(e, a);
		edt(() -> e.network.plinks_selected.add(bc));
		click(e, "enf_mnu_delete_selected_item");
		assertFalse(e.network.radios.containsValue(a));
		assertTrue(e.network.plinks.isEmpty());
		assertEquals(0, b.config_get_peer_count("wlan0"));
		assertEquals(0, c.config_get_peer_count("wlan0"));
		assertTrue(e.getTitle().endsWith("(3)"));
	}

	// ---- peer links ---------------------------------------------------------
	@Test
	public void peerLinkEditRefusesBadKeyEnableThrottleBulkDelete() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon a = radio(e, "20061"), b = radio(e, "20062"), c = radio(e, "20063");
		ePeerLink ab = link(e, a, b);
		link(e, b, c);

		// edit: a malformed key is refused, a good change lands on both radios
		edt(() -> { e.network.plinks_selected.clear(); e.network.plinks_selected.add(ab); });
		CompletableFuture<Void> f = menu(e, "enf_pmnu_plink_edit");
		ePeerEditorDialog d = await(ePeerEditorDialog.class);
		JComponent[] fields = (JComponent[]) get(d, "fields");
		edt(() -> ((JTextField) fields[4]).setText("zz:11"));
		assertTrue(refused(d, "btn_ok").contains("key"));
		assertTrue(d.isShowing());
		edt(() -> { ((JTextField) fields[4]).setText("00:11:22:33:44:55:66:77:88:99:aa:bb:cc:dd:ee:ff"); ((JTextField) fields[1]).setText("3"); });
		click(d, "btn_ok");
		done(f);
		assertEquals("3", peer(a, b, "hop"));
		assertEquals("3", peer(b, a, "hop"));
		assertEquals("00:11:22:33:44:55:66:77:88:99:aa:bb:cc:dd:ee:ff", peer(b, a, "key"));
		assertTrue(changed(a) && changed(b));

		// disable, enable
		click(e, "enf_pmnu_plink_endis");
		assertEquals("false", peer(a, b, "enable"));
		assertEquals("false", peer(b, a, "enable"));
		assertTrue(ab.icon_state_test(ePeerLink.DISABLED));
		click(e, "enf_pmnu_plink_endis");
		assertEquals("true", peer(b, a, "enable"));

		// bulk throttle of both links
		click(e, "enf_mnu_select_all_plinks");
		f = menu(e, "enf_pmnu_plink_bulk_throttle");
		ePeerThrottleDialog t = await(ePeerThrottleDialog.class);
		edt(() -> ((JComboBox<?>) get(t, "comb_throttlemode")).setSelectedIndex(3));
		text(t, "txt_inthrottletarget", "5000");
		click(t, "btn_ok");
		done(f);
		for (eRadioIcon[] x : new eRadioIcon[][] { { a, b }, { b, a }, { b, c }, { c, b } }) {
			assertEquals("3", peer(x[0], x[1], "throttlemode"));
			assertEquals("5000", peer(x[0], x[1], "inthrottletarget"));
		}

		// bulk edit without the path length: timeout on both links, hop kept
		f = menu(e, "enf_pmnu_plink_bulk_edit");
		option(JOptionPane.NO_OPTION);
		ePeerEditorDialog be = await(ePeerEditorDialog.class);
		JComponent[] bf = (JComponent[]) get(be, "fields");
		edt(() -> { ((JTextField) bf[9]).setText("7000"); ((JTextField) bf[1]).setText("5"); });
		click(be, "btn_ok");
		done(f);
		assertEquals("7000", peer(c, b, "timeout"));
		assertEquals("7000", peer(a, b, "timeout"));
		assertEquals("3", peer(a, b, "hop"));
		assertEquals("1", peer(c, b, "hop"));

		// delete the selected links
		click(e, "enf_pmnu_plink_delete");
		assertTrue(e.network.plinks.isEmpty());
		assertEquals(0, b.config_get_peer_count("wlan0"));
	}

	@Test
	public void peersPageAddsPeerAndRefusesBadMac() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon a = radio(e, "20071"), b = radio(e, "20072");
		select(e, a);
		CompletableFuture<Void> f = menu(e, "enf_mnu_edit_radio_config");
		eRadioEditorDialog d = await(eRadioEditorDialog.class);
		for (int i = 0; i < 6; i++) click(d, "btn_next");
		Object peers = page(d, "wiz", "peers");
		assertSame(peers, ((eFlow) get(d, "flow")).curr());
		CompletableFuture<Void> add = later(() -> ((AbstractButton) get(peers, "btn_add")).doClick());
		ePeerAddDialog pad = await(ePeerAddDialog.class);
		text(pad, "txt_mac", "not-a-mac");
		refused(pad, "btn_ok");
		assertTrue(pad.isShowing() && pad.canceled);
		text(pad, "txt_mac", estUtils.mac2string(b.config_get_wlan0_mac()));
		click(pad, "btn_ok");
		click(await(ePeerEditorDialog.class), "btn_ok");
		done(add);
		assertEquals(1, ((JTable) get(peers, "tbl_peers")).getRowCount());
		assertEquals(1, e.network.plinks.size());
		assertEquals(b, e.network.plinks.get(0).peer2);
		assertEquals("1", peer(b, a, "hop"));
		text(page(d, "wiz", "crypto"), "txt_psk", "secret-98");
		click(d, "btn_finish");
		done(f);
		assertTrue(changed(a) && changed(b));
	}

	// ---- bulk beacon and password -------------------------------------------
	@Test
	public void bulkBeaconAndPassword() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon a = radio(e, "20081"), b = radio(e, "20082");
		click(e, "enf_mnu_select_all");
		CompletableFuture<Void> f = menu(e, "enf_pmnu_radio_bulk_beacon");
		eRadioBeaconDialog bd = await(eRadioBeaconDialog.class);
		text(bd, "txt_ap_bcnint", "0");
		click(bd, "btn_ok");
		assertTrue(bd.isShowing());
		text(bd, "txt_ap_bcnint", "200");
		edt(() -> { ((AbstractButton) get(bd, "cb_ap_bcnrand")).setSelected(false); ((AbstractButton) get(bd, "cb_interval_adj")).setSelected(true);
			((javax.swing.JSpinner) get(bd, "spn_step")).setValue(10); });
		click(bd, "btn_ok");
		done(f);
		List<String> ints = new ArrayList<>();
		for (eRadioIcon r : e.network.radios_selected) {
			assertEquals("false", r.config_get("wlan0_AP_BCNRAND"));
			ints.add(r.config_get("wlan0_AP_BCNINT"));
			assertTrue(changed(r));
		}
		assertEquals(List.of("210", "220"), ints);

		f = menu(e, "enf_pmnu_radio_bulk_password");
		eRadioPasswordDialog pd = await(eRadioPasswordDialog.class);
		text(pd, "txt_password", "abc");
		text(pd, "txt_confirm", "abd");
		assertTrue(refused(pd, "btn_ok").contains("match"));
		text(pd, "txt_confirm", "abc");
		edt(() -> ((AbstractButton) get(pd, "cb_lock")).setSelected(true));
		click(pd, "btn_ok");
		done(f);
		for (eRadioIcon r : List.of(a, b)) {
			assertEquals("61:62:63", r.config_get("ADMIN_ENS_PASSWORD"));
			assertEquals("true", r.config_get("ADMIN_LOCK_PASSWORD"));
		}
	}

	// ---- change serial / convert a dummy -------------------------------------
	@Test
	public void convertDummyBySerialWithUndoRedo() throws Exception {
		eNetworkFrame e = net();
		click(e, "enf_mnu_new_dummy_radio");
		eRadioIcon r = e.network.radios_zorder.get(0);
		select(e, r);
		CompletableFuture<Void> f = menu(e, "enf_mnu_change_serial");
		eRadioAddDialog d = await(eRadioAddDialog.class);
		text(d, "txt_serial", "20091");
		click(d, "btn_ok");
		done(f);
		String serial = r.detail_get_string("serial");
		assertTrue(serial, serial.endsWith("20091"));
		assertFalse(r.icon_state_test(eRadioIcon.DUMMY));
		long mac = r.detail_get_pcap_mac();
		assertNotEquals(eNetworkFrame.BASE_DUMMY_MAC + 4, mac);
		assertEquals(r.detail_get_string("wlan0_mac"), r.config_get("wlan0_HWADDR"));
		assertSame(r, e.network.radios.get(mac));
		click(e, "enf_mnu_undo");
		assertEquals("D-00001", r.detail_get_string("serial"));
		assertEquals(eNetworkFrame.BASE_DUMMY_MAC + 4, (long) r.detail_get_pcap_mac());
		assertSame(r, e.network.radios.get(eNetworkFrame.BASE_DUMMY_MAC + 4));
		click(e, "enf_mnu_redo");
		assertEquals(serial, r.detail_get_string("serial"));
		assertEquals(mac, (long) r.detail_get_pcap_mac());
		assertSame(r, e.network.radios.get(mac));
		select(e, r);
		click(e, "enf_mnu_delete_selected_item");
		assertTrue(e.network.radios.isEmpty());
	}

	// ---- auto place, find, find next ------------------------------------------
	@Test
	public void autoPlaceFindAndFindNext() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon a = radio(e, "20101"), b = radio(e, "20102");
		Point pa = a.icon_get_location(), pb = b.icon_get_location();
		drag(e, pa.x + 45, pa.y + 100, pa.x + 545, pa.y + 100);
		click(e, "enf_mnu_auto_place_radios");
		assertEquals(pa, a.icon_get_location());
		assertEquals(pb, b.icon_get_location());

		CompletableFuture<Void> f = menu(e, "enf_mnu_find");
		eRadioAddDialog d = await(eRadioAddDialog.class);
		assertFalse(d.validate_serial);
		text(d, "txt_serial", "20102");
		click(d, "btn_ok");
		done(f);
		assertEquals(List.of(b), e.network.radios_selected);
		assertTrue(b.icon_state_test(eRadioIcon.SELECTED));
		click(e, "enf_mnu_find_next");
		assertEquals(1, e.network.radios_selected.size());
		eRadioIcon n = e.network.radios_selected.get(0);
		assertEquals(a, n);
		assertFalse(b.icon_state_test(eRadioIcon.SELECTED));
		click(e, "enf_mnu_find_next");
		assertEquals(List.of(b), e.network.radios_selected);
	}

	// ---- send a radio to another network ---------------------------------------
	@Test
	public void sendRadioToAnotherNetwork() throws Exception {
		eNetworkFrame e1 = net(), e2 = net();
		eRadioIcon r = radio(e1, "20111"), stay = radio(e1, "20112");
		link(e1, r, stay);
		select(e1, r);
		JMenu to = (JMenu) get(e1, "enf_pmnu_radio_sendto");
		edt(() -> to.setSelected(true));
		AbstractButton item = null;
		for (Component c : to.getMenuComponents())
			if (((AbstractButton) c).getText().equals(e2.getKeyTitle())) item = (AbstractButton) c;
		assertNotNull(item);
		AbstractButton it = item;
		edt(() -> it.doClick());
		assertFalse(e1.network.radios.containsValue(r));
		assertTrue(e2.network.radios.containsValue(r));
		assertSame(e2, r.get_network_frame());
		assertEquals(r.util_prep_ssid(e2.network.global_radio.detail_get_string("rf_ssid")), r.config_get("wlan0_SSID"));
		assertTrue(changed(r));
		assertTrue(e1.network.plinks.isEmpty() || e1.network.plinks.get(0).peer2 == null);
		assertTrue(e1.getTitle().endsWith("(1)") && e2.getTitle().endsWith("(1)"));
	}

	// ---- export, open in browser -----------------------------------------------
	@Test
	public void exportSelectedConfigsAndOpenInBrowser() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon r = radio(e, "20121");
		click(e, "enf_mnu_new_dummy_radio");
		click(e, "enf_mnu_select_all");
		File dir = Files.createTempDirectory("export").toFile();
		JFileChooser fc = (JFileChooser) get(e, "fc_save_config_directory");
		CompletableFuture<Void> f = menu(e, "enf_mnu_radio_export");
		waitFor(fc::isShowing);
		edt(() -> { fc.setSelectedFile(dir); fc.approveSelection(); });
		done(f);
		File[] tars = dir.listFiles();
		assertEquals(1, tars.length); // dummies are not exported
		assertEquals(r.detail_get_string("serial") + ".tar", tars[0].getName());
		List<String> names = new ArrayList<>();
		String config = null;
		try (TarInputStream tin = new TarInputStream(new FileInputStream(tars[0]))) {
			for (TarEntry te; (te = tin.getNextEntry()) != null; ) {
				names.add(te.getName());
				assertTrue(Math.abs(te.getModTime().getTime() - System.currentTimeMillis()) < 60000);
				if (te.getName().equals("config")) config = new String(tin.readAllBytes());
			}
		}
		assertEquals(List.of("build", "config"), names);
		assertTrue(config.contains("wlan0_SSID"));

		select(e, r);
		f = menu(e, "enf_pmnu_radio_openbrowser");
		eOpenInBrowserDialog ob = await(eOpenInBrowserDialog.class);
		assertEquals(r.detail_get_string("br0_ip"), ob.selected_ip);
		assertEquals(r.detail_get_string("br0_ip"), ((AbstractButton) get(ob, "rb_ip_1")).getText());
		assertTrue(ob.getWidth() > 200 && ob.getHeight() > 100);
		click(ob, "btn_cancel");
		done(f);
		assertTrue(ob.canceled);
	}

	// ---- mouse setup and legend ------------------------------------------------------
	@Test
	public void mouseSetupScrollButtonsAndLegend() throws Exception {
		eNetworkFrame e = net();
		CompletableFuture<Void> f = menu(e, "enf_menu_setup_mouse");
		eMouseSetup ms = await(eMouseSetup.class);
		edt(() -> { ((JComboBox<?>) get(ms, "cb_left")).setSelectedIndex(1); ((JComboBox<?>) get(ms, "cb_right")).setSelectedIndex(1); });
		refused(ms, "btn_ok");
		assertTrue(ms.isShowing());
		edt(() -> ((JComboBox<?>) get(ms, "cb_right")).setSelectedIndex(2));
		click(ms, "btn_ok");
		done(f);
		assertEquals(4, eNetworkFrame.mouse_left_scroll);
		assertEquals(5, eNetworkFrame.mouse_right_scroll);
		// button 5 now scrolls the canvas right
		int x0 = e.networkpanel.getVisibleRect().x;
		edt(() -> e.mousePressed(mouse(e, MouseEvent.MOUSE_PRESSED, 10, 10, 5, 0, 1)));
		assertEquals(x0 + 100, e.networkpanel.getVisibleRect().x);
		edt(() -> { eNetworkFrame.mouse_left_scroll = -1; eNetworkFrame.mouse_right_scroll = -1; mf.config_save(); });

		click(e, "enf_mnu_legend");
		assertTrue(((Window) get(e, "legendframe")).isShowing());
		edt(() -> ((Window) get(e, "legendframe")).setVisible(false));
	}

	// ---- console --------------------------------------------------------------------
	@Test
	public void consoleCommandsOnConfigDbWithHistory() throws Exception {
		eNetworkFrame e = net();
		eRadioIcon r = radio(e, "20131");
		click(e, "enf_mnu_new_networkconsole");
		eNetworkConsoleFrame c = await(eNetworkConsoleFrame.class);
		String mac = estUtils.mac2string(r.detail_get_pcap_mac());
		javax.swing.JTextArea out = (javax.swing.JTextArea) get(c, "txta_console");
		JTextField cmd = (JTextField) get(c, "txt_cmd");
		for (String s : new String[] { "db " + mac + " set active ADMIN_NICKNAME node9", "db " + mac + " get active ADMIN_NICKNAME", "list radios" })
			edt(() -> { cmd.setText(s); cmd.postActionEvent(); });
		assertEquals("node9", r.config_get("ADMIN_NICKNAME"));
		assertTrue(out.getText().contains("node9"));
		assertTrue(out.getText().contains(mac));
		assertEquals("", cmd.getText());
		// a malformed value is refused by the database
		edt(() -> { cmd.setText("db " + mac + " set active wlan0_AP_BCNINT abc"); cmd.postActionEvent(); });
		assertNotEquals("abc", r.config_get("wlan0_AP_BCNINT"));
		// history: the list, recall by number, and the up key
		edt(() -> { cmd.setText("history"); cmd.postActionEvent(); });
		assertTrue(out.getText().contains("list radios"));
		edt(() -> { out.setText(""); cmd.setText("history 2"); cmd.postActionEvent(); });
		assertTrue(out.getText().contains("node9"));
		edt(() -> cmd.dispatchEvent(new KeyEvent(cmd, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED)));
		assertFalse(cmd.getText().isEmpty());
		edt(() -> c.setVisible(false));
	}
}
