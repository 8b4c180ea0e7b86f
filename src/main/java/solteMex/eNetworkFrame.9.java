package solteMex;
import com.seltemex.estDiscovery.eRadioDetails;
import com.seltemex.estFileChooser.estFileChooser;
import com.seltemex.estTimer.estTimer;

import solteMex.eConfig.eGlobalEditorDialog;
import solteMex.eHistory.eNetworkChanged;
import solteMex.eHistory.eRadioAdd;
import solteMex.eRadio.eRadioIcon;
import solteMex.eRadio.eRadioSummaryIcon;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class eNetworkFrame extends javax.swing.JFrame implements
		MouseMotionListener,
		MouseListener,
		MouseWheelListener, KeyListener {

	private JFileChooser fc_snapshot;
	public JPanel networkpanel;
	private JScrollPane scr_network;
	private JMenuItem enf_mnu_setup_monitor;
	private JMenuItem enf_mnu_toggle_monitor;
	private Timer mouse_hover_timer = null;
	private boolean render_everything = false;
	private boolean allow_scaling = true;
	public boolean monitoring = false;
	private int monitoring_delay = 30000; // in ms
	private eRadioIcon found_radio = null;
	private estTimer monitor_timer = null;
	private final eNetworkApiHandler network_api;
	private final eNetworkConsoleFrame networkconsole;
	public final Object mutex = new Object();
	private final eLegendFrame legendframe = new eLegendFrame();
	public final eNetwork network = new eNetwork();
	private final estFileChooser swupdate_fc = new estFileChooser();
	// DISCOVER RELATED
	private final List<eRadioIcon> discover_radios = Collections
			.synchronizedList(new LinkedList<eRadioIcon>());

	eRadioSummaryIcon ersi = null;

	public interface MonitorTimerIface {
		public void setTimer(long delay);
	}

	private void enf_mnu_exit_networkActionPerformed(java.awt.event.ActionEvent evt) {
		this.setVisible(false);
	}

	private void enf_mnu_exit_applicationActionPerformed(java.awt.event.ActionEvent evt) {
		System.exit(0);
	}

	private void enf_mnu_legendActionPerformed(java.awt.event.ActionEvent evt) {
		legendframe.setVisible(true);
	}

	private void enf_mnu_new_dummy_radioActionPerformed(java.awt.event.ActionEvent evt) {
		network.dummies++;
		final eRadioIcon ri = radio_dummy_create(network.dummies,
				network.global_radio.detail_model(),
				"AP_BRIDGE",
				network.global_radio.detail_get_string("rf_ssid"),
				network.global_radio.detail_get_string("rf_frequency"),
				network.global_radio.detail_get_string("rf_channel_width"));
		ri.icon_state(0L, 32768L);
		ri.set_network_frame(this);
		ri.icon_commit();
		network_radio_add(ri);
		history_update(new eRadioAdd(this, ri));
		history_commit();
		update_network_title();
		network_set_root(true);
		networkpanel.repaint();
	}

	private void formComponentResized(java.awt.event.ComponentEvent evt) {
		Container c = getContentPane();
		Rectangle r = scr_network.getBounds();
		scr_network.setBounds(r.x, r.y, c.getWidth(), c.getHeight());
		networkpanel.revalidate();
		networkpanel.repaint();
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		if (editing_is_locked()) {
			System.out.println("editing_is_locked 1");
			return;
		}
		this.setVisible(false);
	}

	private void enf_mnu_undoActionPerformed(java.awt.event.ActionEvent evt) {
		undo();
		update_network_title();
	}

	private void enf_mnu_redoActionPerformed(java.awt.event.ActionEvent evt) {
		redo();
		update_network_title();
	}

	private void enf_pmnu_plink_deleteActionPerformed(java.awt.event.ActionEvent evt) {
		final eNetworkChanged enc = new eNetworkChanged(this);
		action_plink_delete();
		if (enc.network_changed()) {
			enc.commit();
			history_update(enc);
			history_commit();
		}
		networkpanel.repaint();
	}

	private void enf_pmnu_plink_editActionPerformed(java.awt.event.ActionEvent evt) {
		action_plink_edit();
	}

	private void enf_pmnu_radio_edit_configActionPerformed(java.awt.event.ActionEvent evt) {
		action_radio_editor();
	}

	private void enf_pmnu_radio_get_configActionPerformed(java.awt.event.ActionEvent evt) {
		configs_get_selected(true);
	}

	private void enf_pmnu_radio_send_config_to_selected_radioActionPerformed(java.awt.event.ActionEvent evt) {
		configs_put_selected();
	}

	private void enf_pmnu_radio_deleteActionPerformed(java.awt.event.ActionEvent evt) {
		final eNetworkChanged enc = new eNetworkChanged(this);
		action_radio_delete();
		if (enc.network_changed()) {
			enc.commit();
			history_update(enc);
			history_commit();
		} else {
			this.repaint();
		}
	}

	public void create_global(eRadioDetails ri) {
		if (network.global_radio == null) {
			final eRadioDetails rd = new eRadioDetails();

			rd.detail_set_models(ri.detail_model());
			rd.detail_set("rf_ssid", ri.detail_get_string("rf_ssid"));
			rd.detail_set("rf_frequency", ri.detail_get_string("rf_frequency"));
			rd.detail_set(
					"rf_channel_width",
					ri.detail_get_string("rf_channel_width"));
			network.global_radio = rd;
		}
	}

	private void enf_mnu_open_networkActionPerformed(java.awt.event.ActionEvent evt) {
		network_api.load();
	}

	private void enf_mnu_save_networkActionPerformed(java.awt.event.ActionEvent evt) {
		network_api.save(this);
	}

	private void enf_mnu_new_networkconsoleActionPerformed(java.awt.event.ActionEvent evt) {
		networkconsole.setVisible(true);
	}

	private void action_software_update_selected() {
		final int returnVal = swupdate_fc.showOpenDialog(this);
		File loadfile = null;

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			loadfile = swupdate_fc.getSelectedFile();
			swupdate_selected(loadfile.getPath());
		}
	}

	private void enf_pmnu_radio_software_update_radioActionPerformed(java.awt.event.ActionEvent evt) {
		action_software_update_selected();
	}

	private void enf_mnu_new_radioActionPerformed(java.awt.event.ActionEvent evt) {
		final eRadioAddDialog erad = new eRadioAddDialog(this, true);
		erad.setVisible(true);
		if (!erad.canceled) {
			final eRadioIcon ri = radio_create(
					erad.serial_text,
					network.global_radio.detail_model(),
					"AP_BRIDGE",
					network.global_radio.detail_get_string("rf_ssid"),
					network.global_radio.detail_get_string("rf_frequency"),
					network.global_radio.detail_get_string("rf_channel_width"));
			ri.set_network_frame(this);
			ri.icon_commit();
			network_radio_add(ri);
			history_update(new eRadioAdd(this, ri));
			history_commit();
			update_network_title();
		}
		networkpanel.repaint();
	}

	private void formFocusGained(java.awt.event.FocusEvent evt) {
	}

	private void enf_mnu_send_config_to_selected_radioActionPerformed(java.awt.event.ActionEvent evt) {
		configs_put_selected();
	}

	private void enf_mnu_get_radio_configActionPerformed(java.awt.event.ActionEvent evt) {
		configs_get_selected(true);
	}

	private void enf_mnu_delete_selected_itemActionPerformed(java.awt.event.ActionEvent evt) {
		final eNetworkChanged enc = new eNetworkChanged(this);
		action_radio_delete();
		action_plink_delete();
		if (enc.network_changed()) {
			enc.commit();
			history_update(enc);
			history_commit();
		}
		networkpanel.repaint();
	}

	private void enf_mnu_edit_selected_itemActionPerformed(java.awt.event.ActionEvent evt) {
		action_radio_editor();
		action_plink_edit();
	}

	private void enf_mnu_originActionPerformed(java.awt.event.ActionEvent evt) {
		center_scroll();
	}

	private void enf_mnu_auto_place_radiosActionPerformed(java.awt.event.ActionEvent evt) {
		final Iterator<eRadioIcon> i = network.radios.values().iterator();
		int index = 0;

		while (i.hasNext()) {
			final eRadioIcon ri = i.next();
			radio_auto_place(ri, index++);
		}
		networkpanel.repaint();
	}

	private void enf_mnu_snapshotActionPerformed(java.awt.event.ActionEvent evt) {
		String dateFormatString = "yyyy_MM_dd_HH_mm_ss";
		final Calendar cal = Calendar.getInstance();
		final SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString);
		fc_snapshot.setSelectedFile(new File(
				String.format("networkconfig_%s.png", sdf.format(cal.getTime()))));

		if (fc_snapshot.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		networkpanel.getSize();

		// bounding box of all radio icons
		int min_x = Integer.MAX_VALUE;
		int min_y = Integer.MAX_VALUE;
		int max_x = Integer.MIN_VALUE;
		int max_y = Integer.MIN_VALUE;
		final Iterator<eRadioIcon> i = network.radios.values().iterator();
		while (i.hasNext()) {
			final eRadioIcon ri = i.next();
			final Rectangle r = ri.icon_get_bounds();
			if (r.x < min_x)
				min_x = r.x;
			if (r.x + r.width > max_x)
				max_x = r.x + r.width;
			if (r.y < min_y)
				min_y = r.y;
			if (r.y + r.height > max_y)
				max_y = r.y + r.height;
		}
		BufferedImage bi2 = null;
		min_y -= 100;
		max_y += 100;
		try {
			bi2 = ImageIO.read(ClassLoader
					.getSystemResourceAsStream("res/" + eMainFrame.branding + "/logo.png"));
			if (bi2.getWidth() < 100) {
				min_x = min_x - 100;
				max_x = max_x + 100;
			} else {
				min_x = min_x - (bi2.getWidth() / 2 + 10);
				max_x = max_x + (bi2.getWidth() / 2 + 10);
			}
		} catch (final IOException e1) {
			min_x = min_x - 100;
			max_x = max_x + 100;
		}

		final File snapshot = fc_snapshot.getSelectedFile();
		final BufferedImage bi3 = new BufferedImage(
				max_x - min_x,
				max_y - min_y,
				BufferedImage.TYPE_INT_RGB);

		final Graphics2D g2d = bi3.createGraphics();
		final Rectangle2D fill = new Rectangle2D.Double(0, 0,
				bi3.getWidth(), bi3.getHeight());
		g2d.fill(fill);
		g2d.translate(-min_x, -min_y);
		render_everything = true;
		allow_scaling = false;
		networkpanel.paint(g2d);
		allow_scaling = true;
		render_everything = false;
		g2d.translate(min_x, min_y);
		final Font f = g2d.getFont();
		network.global_radio.detail_get_frequency_group_title();
		network.global_radio.detail_get_ssid_title();
		network.global_radio.detail_get_frequency_title();
		network.global_radio.detail_get_bandwidth_title();

		g2d.drawString("Network Type: "
				+ network.global_radio.detail_get_frequency_group_title(), 10, 20);
		g2d.drawString("SSID: " + network.global_radio.detail_get_ssid_title(), 10, 40);
		g2d.drawString("Frequency: "
				+ network.global_radio.detail_get_frequency_title(), 10, 60);
		g2d.drawString("Bandwidth: "
				+ network.global_radio.detail_get_bandwidth_title(), 10, 80);
		g2d.drawString("Radio Count: " + network.radios.size(), 10, 100);
		if (bi2 != null)
			g2d.drawImage(bi2, bi3.getWidth() - bi2.getWidth() - 10,
					bi3.getHeight() - bi2.getHeight(),
					null);

		g2d.setFont(f);
		try {
			ImageIO.write(bi3, "png", snapshot);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	private void enf_mnu_new_networkActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void enf_mnu_factory_default_selectedActionPerformed(java.awt.event.ActionEvent evt) {
		action_radio_default();
	}

	private void enf_mnu_edit_radio_configActionPerformed(java.awt.event.ActionEvent evt) {
		action_radio_editor();
	}

	private void enf_mnu_software_update_selected_radioActionPerformed(
			java.awt.event.ActionEvent evt) {
		action_software_update_selected();
	}

	private void enf_pmnu_radio_openbrowserActionPerformed(java.awt.event.ActionEvent evt) {
		synchronized (this.mutex) {
			if (!network.radios_selected.isEmpty()) {
				final Iterator<eRadioIcon> i = network.radios_selected.iterator();
				while (i.hasNext()) {
					final eRadioIcon ri = i.next();
					if (isInteractable(ri)) {
						final eOpenInBrowserDialog eoibd = new eOpenInBrowserDialog(
								this,
								true,
								ri.detail_get_string("br0_ip"),
								ri.detail_get_string("br1_ip"),
								ri.detail_get_string("eth0_ip"),
								ri.detail_get_string("eth1_ip"),
								ri.detail_get_string("wlan0_ip"));
						eoibd.setVisible(true);
						if (!eoibd.canceled)
							try {
								Desktop.getDesktop().browse(new URI("http://" + eoibd.selected_ip));
							} catch (IOException | URISyntaxException ex) {
							}
					}

				}
			}
		}
	}

	private void enf_mnu_discoverActionPerformed(java.awt.event.ActionEvent evt) {
		final Iterator<eRadioIcon> i = network.radios.values().iterator();
		while (i.hasNext()) {
			final eRadioIcon ri = i.next();
			discover_radios.add(ri);
		}
		if (discover_count() != 0)
			network_discover();
	}

	private void enf_mnu_select_allActionPerformed(java.awt.event.ActionEvent evt) {
		final Iterator<eRadioIcon> i = network.radios.values().iterator();
		network.radios_selected.clear();
		while (i.hasNext()) {
			final eRadioIcon ri = i.next();
			ri.icon_state(0L, 16384L);
			network.radios_selected.add(ri);
		}
		if (network.radios_selected.size() > 0)
			networkpanel.repaint();
	}

	// ****************
	// * GLOBAL RADIO PROPERTIES MANAGEMENT
	// ****************
	private void enf_mnu_globalActionPerformed(java.awt.event.ActionEvent evt) {
		final String model = network.global_radio.detail_model();
		final String ssid = network.global_radio.detail_get_string("rf_ssid");
		final String frequency = network.global_radio.detail_get_string("rf_frequency");
		final String bandwidth = network.global_radio.detail_get_string("rf_channel_width");

		final eGlobalEditorDialog eged = new eGlobalEditorDialog(this, true);

		eged.set_global_settings(model, ssid, frequency, bandwidth);
		eged.setVisible(true);
		if (!eged.canceled) {
			if (eged.isChanged()) {
				history_forget();
				final String original = getKeyTitle();
				network.global_radio.detail_set("rf_ssid", eged.get_ssid());
				network.global_radio.detail_set("rf_frequency", eged.get_frequency());
				network.global_radio.detail_set("rf_channel_width",
						eged.get_bandwidth());
				synchronized (this.mutex) {
					final Iterator<eRadioIcon> i = network.radios.values().iterator();
					while (i.hasNext()) {
						final eRadioIcon ri = i.next();
						ri.detail_set("rf_ssid", eged.get_ssid());
						ri.detail_set("rf_frequency", eged.get_frequency());
						ri.detail_set("rf_channel_width", eged.get_bandwidth());

						ri.config_set("wlan0_SSID",
								ri.util_prep_ssid(eged.get_ssid()));
						ri.config_set("wlan0_AP_CHANNEL", eged.get_frequency());
						ri.config_set("wlan0_RFWIDTH", eged.get_bandwidth());

						ri.icon_state(0L, 2L);
						ri.config_commit();
						ri.icon_commit();
					}
				}
				final String changeto = network.global_radio.detail_get_modem_title();
				setKeyTitle(changeto);
				network_api.changename(original, changeto);
				update_network_title();
			}
		}
	}

	private void center_to_radio(eRadioIcon ri) {
		final Rectangle visible = networkpanel.getVisibleRect();
		final Rectangle ri_bounds = ri.icon_get_bounds();

		visible.x = ri_bounds.x - (visible.width / 2 - ri_bounds.width / 2);
		visible.y = ri_bounds.y - (visible.height / 2 - ri_bounds.height / 2);
		networkpanel.scrollRectToVisible(visible);
	}

	private void enf_mnu_findActionPerformed(java.awt.event.ActionEvent evt) {
		final eRadioAddDialog erad = new eRadioAddDialog(this, true);

		erad.validate_serial = false;
		erad.setVisible(true);
		if (this.found_radio != null) {
			network.radios_selected.clear();
			found_radio.icon_state(16384L, 0L);
		}
		if (!erad.canceled) {
			final Iterator<eRadioIcon> i = network.radios.values().iterator();
			while (i.hasNext()) {
				final eRadioIcon ri = i.next();
				String ri_serial = ri.detail_get_string("serial");
				if (ri_serial.charAt(1) == '-') // drop a one-character prefix followed by '-'
					ri_serial = ri_serial.substring(2);
				if (erad.serial_text
						.equals(ri_serial)) {
					network.radios_selected.clear();
					found_radio = ri;
					found_radio.icon_state(0L, 16384L);
					network.radios_selected.add(ri);
					center_to_radio(ri);
				}
			}
		}
	}

	private void enf_mnu_find_nextActionPerformed(java.awt.event.ActionEvent evt) {
		final Iterator<eRadioIcon> i = network.radios.values().iterator();

		if (found_radio == null) {
			eRadioIcon ri;
			if ((ri = radio_get_first()) != null) {
				network.radios_selected.clear();
				found_radio = ri;
				found_radio.icon_state(0L, 16384L);
				network.radios_selected.add(ri);
				center_to_radio(ri);
			}
			return;
		}
		network.radios_selected.clear();
		found_radio.icon_state(16384L, 0L);
		while (i.hasNext()) {
			eRadioIcon ri = i.next();
			if (ri.equals(found_radio)) {
				try {
					if ((ri = i.next()) != null) {
						found_radio = ri;
						found_radio.icon_state(0L, 16384L);
						network.radios_selected.add(ri);
						center_to_radio(ri);
						return;
					}
				}
				// we must be at the end of the list
				catch (final Exception e) {
					if ((ri = radio_get_first()) != null) {
						found_radio = ri;
						found_radio.icon_state(0L, 16384L);
						network.radios_selected.add(ri);
						center_to_radio(ri);
						return;
					}
				}
			}
		}
	}

	private void enf_menu_setup_mouseActionPerformed(java.awt.event.ActionEvent evt) {
		final eMouseSetup ems = new eMouseSetup(this, true);

		ems.setVisible(true);
		network_api.save_config();
	}

	private void enf_pmnu_plink_endisActionPerformed(java.awt.event.ActionEvent evt) {
		action_plink_endis();
	}

	private void enf_mnu_change_serialActionPerformed(java.awt.event.ActionEvent evt) {
		action_radio_change_serial();
	}

	public class MonitorTimer extends TimerTask {
		MonitorTimerIface iface;
		long delay;

		public MonitorTimer(MonitorTimerIface iface, long delay) {
			this.iface = iface;
			this.delay = delay;
		}

		@Override
		public void run() {
			network_api.monitor();
			iface.setTimer(delay);
		}
	}

	MonitorTimerIface iMonitor = new MonitorTimerIface() {
		@Override
		public void setTimer(long delay) {
			monitor_timer = new estTimer();

			monitor_timer.schedule(
					new MonitorTimer(iMonitor, delay),
					delay);
		}
	};

	private void enf_mnu_toggle_monitorActionPerformed(java.awt.event.ActionEvent evt) {
		if (monitoring == false) {
			enf_mnu_toggle_monitor.setText(eTheme.getThemeVal("enf_mnu_toggle_monitor_enabled"));
			monitoring = true;
		} else {
			enf_mnu_toggle_monitor.setText(eTheme.getThemeVal("enf_mnu_toggle_monitor_disabled"));
			monitoring = false;
		}
		if (monitor_timer != null && monitor_timer.isCanceled() == false) {
			monitor_timer.cancel();
			monitor_timer = null;
		}
		if (mouse_hover_timer != null) {
			mouse_hover_timer.cancel();
			mouse_hover_timer = null;
		}
		ersi = null;
		_radio_unselect_all();
		network.radios_selected.clear();
		network.plinks_selected.clear();
		_peerlink_unselect_all();

		if (monitoring) {
			monitor_timer = new estTimer();

			monitor_timer.schedule(
					new MonitorTimer(iMonitor, monitoring_delay),
					0L);
			enf_mnu_setup_monitor.setEnabled(false);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					repaint();
				}

			});
		} else {
			enf_mnu_setup_monitor.setEnabled(true);
			synchronized (this.mutex) {
				for (int i = 0; i < network.radios_zorder.size(); i++) {
					final eRadioIcon ri = network.radios_zorder.get(i);
					ri.peer_infos_ap.clear();
					ri.peer_infos_sta.clear();
					ri.peer_infos_wds.clear();
				}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						repaint();
					}

				});
			}
		}
	}

}
