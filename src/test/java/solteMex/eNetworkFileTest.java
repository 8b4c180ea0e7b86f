package solteMex;

import static org.junit.Assert.*;
import static solteMex.eSwingDriver.*;
import static solteMex.eMainFrameTest.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seltemex.cfgdb.dbStringBuilder;
import com.seltemex.estUtils.estUtils;

import solteMex.eRadio.eRadioIcon;

/* network files: load, save, snapshot, and broken .netcfg files */
public class eNetworkFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/* what a saved network must keep, per serial: position, dummy flag, MACs and the whole configuration */
	private static Map<String, String> contents(eNetworkFrame e) {
		Map<String, String> ret = new TreeMap<>();
		for (eRadioIcon ri : e.network.radios.values()) {
			dbStringBuilder dsb = new dbStringBuilder();
			ri.config_dump_commit(dsb, true);
			ret.put(ri.detail_get_string("serial"), ri.icon_get_x() + "," + ri.icon_get_y() + "," + ri.icon_state_test(eRadioIcon.DUMMY)
					+ "," + ri.detail_model() + "," + ri.detail_get_string("eth0_mac") + "," + ri.detail_get_string("wlan0_mac") + "\n" + dsb.sb);
		}
		return ret;
	}

	private static void peer(eRadioIcon a, eRadioIcon b) {
		assertTrue(a.config_add_peer_config("wlan0", a.config_get_peer_default_config(b.detail_get_string("wlan0_mac"))));
		a.config_commit();
	}

	private static void load(File f) throws Exception {
		eMainFrame m = main_frame();
		drive(() -> press(m, "enc_btn_load_save_network"), chooser(f));
	}

	@Test
	public void saveThenLoadKeepsRadiosPositionsConfigsAndLinks() throws Exception {
		eMainFrame m = main_frame();
		eNetworkFrame e = new_network("savenet");
		edt(() -> press(e, "enf_mnu_new_dummy_radio"));
		eRadioIcon d = e.network.radios.values().iterator().next();
		eRadioIcon r = e.radio_create("13500", "216An", "AP_BRIDGE", "savenet", e.network.global_radio.detail_get_string("rf_frequency"),
				e.network.global_radio.detail_get_string("rf_channel_width"));
		e.network_radio_add(r);
		peer(d, r);
		peer(r, d);
		e.network_gen_peer_links("wlan0");
		assertEquals(1, e.network.plinks.size());
		d.icon_set_x(123);
		d.icon_set_y(456);
		r.icon_set_x(789);
		r.icon_set_y(321);
		Map<String, String> kept = contents(e);
		String title = e.getKeyTitle();

		// the network window's Save, through the main window; the extension is added
		drive(() -> press(e, "enf_mnu_save_network"), chooser(new File(tmp.getRoot(), "saved")));
		File f = new File(tmp.getRoot(), "saved.netcfg");
		assertTrue(f.length() > 0);

		// close it, then open the file from the main window: a new window with the same radios and link
		JList<?> l = list();
		edt(() -> { l.setSelectedIndex(((DefaultListModel<?>) l.getModel()).indexOf(e)); press(m, "mnu_close_network"); });
		load(f);
		eNetworkFrame n = (eNetworkFrame) ((Map<?, ?>) get(m, "networks")).get(title);
		assertNotNull(n);
		assertNotSame(e, n);
		assertTrue(n.isVisible());
		assertTrue(((DefaultListModel<?>) l.getModel()).contains(n));
		assertEquals(kept, contents(n));
		assertEquals(1, n.network.plinks.size());
		assertNotNull(n.network.plinks.get(0).peer2);
		assertEquals(1, n.network.dummies);
	}

	@Test
	public void snapshotWritesPngWithTheBrandLogo() throws Exception {
		for (String brand : new String[] { "esteem", "molex" })
			assertNotNull(brand, ImageIO.read(ClassLoader.getSystemResource("res/" + brand + "/logo.png")));

		// a logo of a brand of our own (red, wider than 100 px) in the test classpath folder
		File root = new File(eNetworkFileTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File logo = new File(root, "res/tbrand/logo.png");
		logo.getParentFile().mkdirs();
		BufferedImage red = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
		red.createGraphics().setColor(Color.RED);
		for (int x = 0; x < 120; x++)
			for (int y = 0; y < 40; y++)
				red.setRGB(x, y, 0xff0000);
		ImageIO.write(red, "png", logo);

		eNetworkFrame e = new_network("snapnet");
		edt(() -> press(e, "enf_mnu_new_dummy_radio"));
		Rectangle b = e.network.radios.values().iterator().next().icon_get_bounds();
		File png = new File(tmp.getRoot(), "snap.png");
		String brand = eMainFrame.branding;
		eMainFrame.branding = "tbrand";
		try {
			drive(() -> press(e, "enf_mnu_snapshot"), chooser(png));
		} finally {
			eMainFrame.branding = brand;
			logo.delete();
		}
		BufferedImage im = ImageIO.read(png);
		assertNotNull(im);
		assertEquals(b.width + 120 + 20, im.getWidth());
		assertEquals(b.height + 200, im.getHeight());
		// the logo at the bottom right, 10 px from the edge
		assertEquals(0xff0000, im.getRGB(im.getWidth() - 10 - 60, im.getHeight() - 20) & 0xffffff);
		assertEquals(0xff0000, im.getRGB(im.getWidth() - 10 - 119, im.getHeight() - 1) & 0xffffff);
		assertNotEquals(0xff0000, im.getRGB(im.getWidth() - 5, im.getHeight() - 20) & 0xffffff);
	}

	@Test
	public void emptyOrBrokenNetcfgIsRefused() throws Exception {
		main_frame();
		File empty = tmp.newFile("empty.netcfg");
		File text = tmp.newFile("text.netcfg");
		Files.write(text.toPath(), "not a network".getBytes());

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gos = new GZIPOutputStream(bos);
		gos.write(estUtils.int2array(2)); // a version the program doesn't know
		gos.close();
		File v2 = tmp.newFile("v2.netcfg");
		Files.write(v2.toPath(), bos.toByteArray());

		bos.reset();
		gos = new GZIPOutputStream(bos);
		gos.write(estUtils.int2array(1));
		gos.write(estUtils.int2array(40));
		gos.write("Cut:network:title:which:ends:too:early:!".getBytes());
		gos.close();
		File cut = tmp.newFile("cut.netcfg");
		Files.write(cut.toPath(), java.util.Arrays.copyOf(bos.toByteArray(), 14));

		int before = list().getModel().getSize();
		for (File f : new File[] { empty, text, v2, cut }) {
			load(f);
			assertEquals(f.getName(), before, list().getModel().getSize());
		}
	}
}
