package solteMex.eTrans;

import static org.junit.Assert.*;
import static solteMex.eRadioJobsTest.*;
import static solteMex.eSwingDriver.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.Test;

import com.seltemex.estDiscovery.eDisErr;
import com.seltemex.estDiscovery.ePackets;

import solteMex.eNetworkFrame;
import solteMex.eRadio.eRadioIcon;

/*
 * Get config, send config, software update: eNetworkFrame's own actions start the transfer, then the
 * radio's replies (built with ePackets) go to network_getconfig_handle / _putconfig_ / _swupdate_. Only in netns estprog.
 */
public class eTransTest {

	/** the transfer the network window runs now (field getconfig, putconfig or swupdate), once it has sent its first frame */
	static Object running(eNetworkFrame e, String field, Object not) throws Exception {
		waitFor(() -> { Object t = get(e, field); return t != null && t != not && (Boolean) call(t, "has_started"); });
		return get(e, field);
	}

	static Object call(Object o, String m) {
		try { return o.getClass().getMethod(m).invoke(o); } catch (ReflectiveOperationException x) { throw new AssertionError(x); }
	}

	static boolean is(eRadioIcon ri, long bits) { return ri.icon_state_test(bits); }

	/** the network window waits for the rebooting radio, which answers again */
	static void rebooted(eRadioIcon ri, eNetworkFrame e) throws Exception {
		waitFor(() -> is(ri, eRadioIcon.REBOOTING) && state(e).equals("NETWORK_REBOOTING"));
		feed(discovery(ri.detail_get_string("serial"), ri.detail_get_string("mode"), ri.detail_get_string("rf_ssid")));
		waitFor(() -> !is(ri, eRadioIcon.REBOOTING) && state(e).equals("NETWORK_NORMAL"));
		Thread.sleep(500);	// as in shown: the ended transfer's thread leaves first
	}

	// ---- get config ----------------------------------------------------------------
	@Test
	public void getConfigRestoresTheRadiosConfiguration() throws Exception {
		eRadioIcon ri = discovered("Z-39631", "AP_BRIDGE", "TRG1");
		eNetworkFrame e = shown("radio side", ri);	// showing the window gets the configurations of its radios
		assertEquals("radio side", ri.config_get("ADMIN_NICKNAME"));
		assertTrue(is(ri, eRadioIcon.HAVE_CONFIG));

		// Get Config of the selected radios gets it again although it has one
		click(e, "enf_mnu_select_all");
		click(e, "enf_mnu_get_radio_config");
		byte[] gz = radio_config(ri, "changed on the radio");
		answer_get(ri, gz, 1);
		answer_blocks(ri, gz, 99);	// the radio sends its first block again: the copy is not counted
		assertEquals("changed on the radio", ri.config_get("ADMIN_NICKNAME"));
		waitFor(() -> state(e).equals("NETWORK_NORMAL"));
	}

	@Test
	public void getConfigIgnoresOtherRadiosAndFailsWhenBlocksStop() throws Exception {
		eRadioIcon ri = discovered("Z-39633", "AP_BRIDGE", "TRG2");
		eNetworkFrame e = ri.get_network_frame();
		edt(() -> e.setVisible(true));
		byte[] gz = radio_config(ri, "never");
		assertTrue(gz.length > 512);
		running(e, "getconfig", null);
		byte[] other = macs("Z-39634")[0];
		assertFalse(e.network_getconfig_handle(other, pd, frame(other, ePackets.ENC_CFG, 0, bytes((byte) 0, gz.length, 512))));
		answer_get(ri, gz, 1);	// the first block only: the transfer fails after 5 s without the next
		waitFor(() -> is(ri, eRadioIcon.CONFIG_RECEIVING_FAILED));
		assertFalse(is(ri, eRadioIcon.HAVE_CONFIG));
		assertNotEquals("never", ri.config_get("ADMIN_NICKNAME"));
		waitFor(() -> state(e).equals("NETWORK_NORMAL"));
	}

	// ---- send config -----------------------------------------------------------------
	@Test
	public void sendConfigRebootsTheRadioAndAnErrorMarksItFailed() throws Exception {
		eRadioIcon ri = discovered("Z-39641", "AP_BRIDGE", "TRP1");
		eNetworkFrame e = shown("before", ri);
		byte[] m = macs("Z-39641")[0], other = macs("Z-39642")[0];
		assertTrue(ri.config_set("ADMIN_NICKNAME", "edited"));
		assertTrue(ri.config_commit());	// as the radio editor commits
		click(e, "enf_mnu_select_all");
		click(e, "enf_mnu_send_config_to_selected_radio");
		Object pc = running(e, "putconfig", null);
		try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream((byte[]) get(pc, "trans_data")))) {
			assertTrue(new String(gz.readAllBytes(), StandardCharsets.UTF_8).contains("edited"));
		}
		assertTrue(is(ri, eRadioIcon.CONFIG_SENDING));
		assertFalse(e.network_putconfig_handle(other, pd, frame(other, ePackets.ENC_CFG_PUT_INIT, 2, bytes((byte) 0))));
		assertTrue(e.network_putconfig_handle(m, pd, frame(m, ePackets.ENC_CFG_PUT_INIT, 2, bytes((byte) 0))));
		assertTrue(e.network_putconfig_handle(m, pd, frame(m, ePackets.ENC_CFG_PUT_BURST_INIT, 0, bytes((byte) 0))));
		waitFor(() -> get(pc, "trans_burst_blocks") != null);	// the blocks go out; the reply waits for them
		assertTrue(e.network_putconfig_handle(m, pd, frame(m, ePackets.ENC_CFG_BURST_DONE, 1, bytes((byte) 0, (byte) 0))));
		assertTrue(is(ri, eRadioIcon.CONFIG_SENDING_SUCCESS) && is(ri, eRadioIcon.REBOOTING));
		rebooted(ri, e);

		// the radio refuses the transfer: marked failed
		click(e, "enf_mnu_select_all");
		click(e, "enf_mnu_send_config_to_selected_radio");
		running(e, "putconfig", pc);
		assertTrue(e.network_putconfig_handle(m, pd, frame(m, ePackets.ENC_CFG_PUT_INIT, 2, bytes(err(eDisErr.ERR_CORRUPT_FILE)))));
		assertTrue(is(ri, eRadioIcon.CONFIG_SENDING_FAILED));
		assertFalse(is(ri, eRadioIcon.CONFIG_SENDING_SUCCESS));
		rebooted(ri, e);
	}

	// ---- software update -------------------------------------------------------------
	static Object update(eNetworkFrame e, File f, Object not) throws Exception {
		click(e, "enf_mnu_select_all");
		java.util.concurrent.CompletableFuture<Void> c = menu(e, "enf_mnu_software_update_selected_radio");
		JFileChooser fc = (JFileChooser) await(JDialog.class).getContentPane().getComponent(0);
		edt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
		c.get(20, java.util.concurrent.TimeUnit.SECONDS);
		return running(e, "swupdate", not);
	}

	@Test
	public void softwareUpdateSendsTheFileAndTheWrongModelFails() throws Exception {
		eRadioIcon ri = discovered("Z-39651", "AP_BRIDGE", "TRS1");
		eNetworkFrame e = shown("sw", ri);
		byte[] m = macs("Z-39651")[0];
		byte[] image = new byte[1500];
		new Random(1).nextBytes(image);
		File f = File.createTempFile("firmware", ".bin");
		f.deleteOnExit();
		Files.write(f.toPath(), image);

		Object sw = update(e, f, null);
		assertTrue(is(ri, eRadioIcon.SOFTWARE_UPDATE));
		assertTrue(e.network_swupdate_handle(m, pd, frame(m, ePackets.ENC_SWUPDATE_INIT, 1, bytes(err(eDisErr.ERR_SWUPDATE_WRONG_MODEL)))));
		assertTrue(is(ri, eRadioIcon.SOFTWARE_UPDATE_FAILED));
		rebooted(ri, e);

		Object sw2 = update(e, f, sw);
		assertArrayEquals(image, (byte[]) get(sw2, "trans_data"));
		assertTrue(e.network_swupdate_handle(m, pd, frame(m, ePackets.ENC_SWUPDATE_INIT, 1, bytes((byte) 0))));
		assertTrue(e.network_swupdate_handle(m, pd, frame(m, ePackets.ENC_SWUPDATE_BURST_INIT, 0, bytes((byte) 0))));
		waitFor(() -> get(sw2, "trans_burst_blocks") != null);
		assertTrue(e.network_swupdate_handle(m, pd, frame(m, ePackets.ENC_SWUPDATE_BURST_DONE, 0, bytes((byte) 0, (byte) 0))));
		assertTrue(is(ri, eRadioIcon.SOFTWARE_UPDATE_SUCCESS) && is(ri, eRadioIcon.REBOOTING));
		assertFalse(is(ri, eRadioIcon.SOFTWARE_UPDATE_FAILED));
		waitFor(() -> (Integer) get(sw2, "TransDone") > 0);	// the final TX_DONE goes again until the radio answers it
		assertTrue(e.network_swupdate_handle(m, pd, frame(m, ePackets.ENC_SWUPDATE_TX_DONE, 0, bytes((byte) 0, (byte) 0))));
		assertTrue((Boolean) call(sw2, "is_canceled"));
		rebooted(ri, e);
	}
}
