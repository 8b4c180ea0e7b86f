package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import solteMex.eNetworkFrame;
import solteMex.ePaint;
import solteMex.eTheme;
import solteMex.eEvent.eEvent;
import solteMex.eEvent.eEventPeerAdd;
import solteMex.eEvent.eEventPeerUpdate;
import solteMex.ePeer.ePeerLink;
import solteMex.ePeer.ePeerUtils;
import solteMex.eRadio.eRadioIcon;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A peer link's settings: the peer config of radio ri towards the peer with the given MAC.
 * OK applies them through the network frame's events (peer add when is_peer_add, else peer update).
 */
public class ePeerEditorDialog extends javax.swing.JDialog
{
	public boolean canceled = true;
	public boolean is_peer_add = false;
	public ePeerLink pl;
	public final PeerEditor peer_editor = new PeerEditor();

	private final eNetworkFrame network_frame;
	private final eRadioIcon ri;
	private final ePaint epaint;

	/** Holds the peer config the dialog edits */
	public static class PeerEditor
	{
		private Map<String, String> cfg = new LinkedHashMap<String, String>();

		/** @return a copy of the peer config */
		public Map<String, String> get_config()
		{
			return Collections.synchronizedMap(new LinkedHashMap<String, String>(cfg));
		}
	}

	/* the config keys the form edits, in the order of the fields */
	private static final String[] keys = { "mac", "hop", "enable", "keytype", "key", "rates", "htrates", "force40mhz", "bridgedev", "timeout",
			"throttlemode", "inthrottletarget", "inthrottleceiling", "outthrottletarget", "outthrottleceiling",
			"linkthresholdmode", "linkupsignalthreshold", "linkuppacketcount", "linkdownsignalthreshold", "linkdownpacketcount", "linkmaxpacketlost" };
	/* field labels: theme keys (eped_*) or plain texts */
	private static final String[] labels = { "WLAN MAC:", "eped_lbl_path_length", "Enabled:", "eped_lbl_encryption_type", "eped_lbl_encryption_key",
			"eped_lbl_rate_control", "HT Rates:", "Force 40MHz:", "eped_lbl_bridgedev", "eped_lbl_timeout",
			"eped_lbl_throttle_mode", "eped_lbl_throttle_in_target", "eped_lbl_throttle_in_ceiling", "eped_lbl_throttle_out_target", "eped_lbl_throttle_out_ceiling",
			"eped_lbl_link_threshold_mode", "eped_lbl_link_up_signal_threshold", "eped_lbl_link_up_packet_count", "eped_lbl_link_down_signal_threshold",
			"eped_lbl_link_down_packet_count", "eped_lbl_link_max_packet_count" };
	private static final String[] keytypes = { "NONE", "TKIP", "CCMP" };
	private static final String[] throttlemodes = { "Off", "Input", "Output", "In/Out" };

	private final JComponent[] fields = new JComponent[keys.length];
	private final javax.swing.JLabel[] lbls = new javax.swing.JLabel[keys.length];

	/** Creates new form ePeerEditorDialog; the config of radio _ri towards mac is loaded (or its default) */
	public ePeerEditorDialog(eNetworkFrame parent, boolean modal, ePeerLink _pl, eRadioIcon _ri, String mac, ePaint _epaint)
	{
		super(parent, modal);
		network_frame = parent;
		pl = _pl;
		ri = _ri;
		epaint = _epaint;
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);

		Map<String, String> cfg = ri.config_get_peer_config(pl.device, mac);
		set_peer_config(cfg != null ? cfg : ri.config_get_peer_default_config(mac));
	}

	private int index(String key)
	{
		for (int i = 0; i < keys.length; i++)
			if (keys[i].equals(key))
				return i;
		return -1;
	}

	public void set_peer_config(Map<String, String> cfg)
	{
		peer_editor.cfg = new LinkedHashMap<String, String>(cfg);
		for (int i = 0; i < keys.length; i++)
		{
			String v = cfg.get(keys[i]);
			fields[i].setEnabled(v != null && i != 0);
			if (v == null)
				continue;
			if (fields[i] instanceof JTextField)
				((JTextField) fields[i]).setText(v);
			else if (fields[i] instanceof JCheckBox)
				((JCheckBox) fields[i]).setSelected(v.equals("true"));
			else if (keys[i].equals("throttlemode"))
				((JComboBox<?>) fields[i]).setSelectedIndex(v.matches("[0-3]") ? Integer.parseInt(v) : 0);
			else
			{
				@SuppressWarnings("unchecked")
				JComboBox<String> cb = (JComboBox<String>) fields[i];
				if (((javax.swing.DefaultComboBoxModel<String>) cb.getModel()).getIndexOf(v) < 0)
					cb.addItem(v);
				cb.setSelectedItem(v);
			}
		}
	}

	public Map<String, String> get_peer_config()
	{
		return peer_editor.get_config();
	}

	public void set_show_mac(boolean show)
	{
		lbls[0].setVisible(show);
		fields[0].setVisible(show);
	}

	public void set_show_path_length(boolean show)
	{
		lbls[1].setVisible(show);
		fields[1].setVisible(show);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		setTitle("Peer Link");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(null);

		/* left column: link and encryption settings; right column: throttling and link thresholds */
		for (int i = 0; i < keys.length; i++)
		{
			boolean left = i < 10;
			int y = 10 + 30 * (left ? i : i - 10);
			int x = left ? 0 : 380;
			switch (keys[i])
			{
			case "enable":
			case "force40mhz":
				fields[i] = new JCheckBox();
				break;
			case "keytype":
				fields[i] = new JComboBox<String>(keytypes);
				break;
			case "throttlemode":
				fields[i] = new JComboBox<String>(throttlemodes);
				break;
			default:
				fields[i] = new JTextField();
			}
			lbls[i] = new javax.swing.JLabel(labels[i].startsWith("eped_") ? eTheme.getThemeVal(labels[i]) : labels[i]);
			lbls[i].setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
			lbls[i].setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
			getContentPane().add(lbls[i]);
			lbls[i].setBounds(x, y, 190, 25);
			getContentPane().add(fields[i]);
			fields[i].setBounds(x + 200, y, fields[i] instanceof JCheckBox ? 30 : 170, 25);
		}

		btn_ok.setText(eTheme.getThemeVal("eped_btn_ok"));
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(650, 350, 100, 27);

		btn_cancel.setText(eTheme.getThemeVal("eped_btn_cancel"));
		btn_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_cancelActionPerformed(evt);
			}
		});
		getContentPane().add(btn_cancel);
		btn_cancel.setBounds(530, 350, 100, 27);

		setSize(new java.awt.Dimension(780, 425));
	}// </editor-fold>//GEN-END:initComponents

	/* reads the form into a copy of the config; null (after a message) if a field is malformed */
	private Map<String, String> read_form()
	{
		Map<String, String> cfg = new LinkedHashMap<String, String>(peer_editor.cfg);
		for (int i = 1; i < keys.length; i++)
		{
			if (cfg.get(keys[i]) == null)
				continue;
			String v;
			if (fields[i] instanceof JTextField)
				v = ((JTextField) fields[i]).getText().trim();
			else if (fields[i] instanceof JCheckBox)
				v = ((JCheckBox) fields[i]).isSelected() ? "true" : "false";
			else if (keys[i].equals("throttlemode"))
				v = String.valueOf(((JComboBox<?>) fields[i]).getSelectedIndex());
			else
				v = (String) ((JComboBox<?>) fields[i]).getSelectedItem();
			cfg.put(keys[i], v);
		}
		String bad = null;
		for (String k : new String[] { "hop", "timeout", "inthrottletarget", "inthrottleceiling", "outthrottletarget", "outthrottleceiling",
				"linkupsignalthreshold", "linkuppacketcount", "linkdownsignalthreshold", "linkdownpacketcount", "linkmaxpacketlost" })
		{
			String v = cfg.get(k);
			if (v == null)
				continue;
			int min = k.equals("hop") ? 1 : k.contains("throttle") ? 16 : k.contains("signal") ? Integer.MIN_VALUE : 0;
			try
			{
				if (Integer.parseInt(v) >= min)
					continue;
			}
			catch (NumberFormatException e)
			{
			}
			bad = lbls[index(k)].getText() + " " + (min == Integer.MIN_VALUE ? "must be a number." : "must be a number of at least " + min + ".");
			break;
		}
		if (bad == null && cfg.get("keytype") != null && !ePeerUtils.util_is_key_valid(cfg.get("keytype"), cfg.get("key")))
			bad = "The encryption key is not valid for " + cfg.get("keytype") + ".";
		if (bad != null)
		{
			JOptionPane.showMessageDialog(this, bad);
			return null;
		}
		return cfg;
	}

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		Map<String, String> cfg = read_form();
		if (cfg == null)
			return;
		Map<String, String> old = peer_editor.cfg;
		peer_editor.cfg = cfg;
		eEvent ev = is_peer_add ? new eEventPeerAdd(this, ri, estUtils.string2mac(cfg.get("mac"))) : new eEventPeerUpdate(pl, this);
		if (!network_frame.event_manager().addEventWait(ev))
		{
			peer_editor.cfg = old;
			JOptionPane.showMessageDialog(this, ev.error.toString());
			return;
		}
		if (cfg.get("enable") != null)
		{
			boolean enabled = cfg.get("enable").equals("true");
			pl.icon_state(enabled ? ePeerLink.DISABLED : 0L, enabled ? 0L : ePeerLink.DISABLED);
		}
		if (epaint != null)
			epaint.epaint();
		canceled = false;
		setVisible(false);
	}//GEN-LAST:event_btn_okActionPerformed

	private void btn_cancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_cancelActionPerformed
	{
		set_peer_config(peer_editor.cfg);
		canceled = true;
		setVisible(false);
	}//GEN-LAST:event_btn_cancelActionPerformed

	private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
	{
		set_peer_config(peer_editor.cfg);
		canceled = true;
	}//GEN-LAST:event_formWindowClosing

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btn_cancel;
	private javax.swing.JButton btn_ok;
	// End of variables declaration//GEN-END:variables
}
