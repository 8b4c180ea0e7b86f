/*
 * Finds radios on the local Ethernet segments, groups them into network windows, and saves or
 * loads those networks as .netcfg files. The constructor opens every capture device and routes
 * each captured frame through pcaphandler to handle_incoming, which decodes encrypted discovery
 * and peer-info replies on worker threads. Every other encrypted unicast frame is offered to the
 * open network frames. New radios land in the networks map, keyed by modem title, and any new
 * frame is also appended to the list model shown in lst_networks. The network_api callbacks let
 * network frames ask for save, load, discovery, monitoring and moving radios between networks.
 * Interface choices and window size persist through java.util.prefs: they are read by config_load
 * and written by config_save.
 */
package solteMex;

import com.seltemex.cfgdb.dbStringBuilder;
import com.seltemex.estDiscovery.ePackets;
import com.seltemex.estDiscovery.ePeerInfos;
import com.seltemex.estDiscovery.eRadioDetails;
import com.seltemex.estPcap.estPcap;
import com.seltemex.estPcap.estPcapData;
import com.seltemex.estPcap.estPcapHandler;
import com.seltemex.estSerialInfo.estSerialInfo;
import com.seltemex.estUtils.JFileChooserFixed;
import com.seltemex.estUtils.estUtils;
import com.registry.RegMultiStringValue;
import com.registry.RegStringValue;
import com.registry.RegistryKey;

import solteMex.eConfig.eGlobalEditorDialog;
import solteMex.eRadio.eRadioIcon;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.Packet;

public class eMainFrame extends JFrame {

    /**
     * User preference node named after this class; holds the interface list, window size and
     * mouse-scroll settings.
     */
    Preferences prefs;
    /**
     * Branding key; main replaces it from the first command-line argument before the theme is
     * loaded.
     */
    public static String branding = "esteem";
    /**
     * Capture object shared through this class: the constructor enumerates devices and starts
     * capture, and discovery and monitoring broadcast through sendPacketAll.
     */
    public static estPcap<Object> pcap = new estPcap<>();
    /**
     * Network frames keyed by their key title. The synchronized wrapper guards single calls, while
     * loops take the map's own lock. LinkedHashMap keeps insertion order, and that order decides
     * which frame is offered a packet first.
     */
    private final Map<String, eNetworkFrame> networks = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Created in the constructor with a .netcfg-only filter; the save handler writes the extended
     * file name back into it.
     */
    private JFileChooserFixed fc_network_save;
    private JFileChooserFixed fc_network_load;

    /**
     * Saved window size; set by config_load only when both stored dimensions are nonzero, and
     * reapplied by formComponentResized while the window is inactive.
     */
    Rectangle config_form_size;
    /**
     * Readable interface name mapped to its check-box menu item; filled in the constructor after
     * config_load has run.
     */
    Map known_interfaces;
    /**
     * Readable interface name mapped to the Boolean enabled flag read from preferences by
     * config_load.
     */
    Map config_interfaces;

    /**
     * Offers a config-get reply to each network frame in map order and stops at the first frame
     * whose handler returns true; returns false when no frame claims it. The map lock is held
     * while the handlers run, so other threads that synchronize on networks wait.
     */
    private boolean getConfigs(byte[] src, estPcapData pdata, Packet pl) {
        synchronized (networks) {
            for (eNetworkFrame enf : networks.values()) {
                if (enf.network_getconfig_handle(src, pdata, pl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same first-claimant search as getConfigs, for config-put replies.
     */
    private boolean putConfigs(byte[] src, estPcapData pdata, Packet pl) {
        synchronized (networks) {
            for (eNetworkFrame enf : networks.values()) {
                if (enf.network_putconfig_handle(src, pdata, pl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same first-claimant search as getConfigs, for software-update replies.
     */
    private boolean swupdates(byte[] src, estPcapData pdata, Packet pl) {
        synchronized (networks) {
            for (eNetworkFrame enf : networks.values()) {
                if (enf.network_swupdate_handle(src, pdata, pl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Entry point for every captured frame. Frames from a disabled interface are dropped here. The
     * rest are parsed on a fresh thread, so the capture callback returns without waiting on
     * decoding or on the networks lock. The third argument is not read.
     */
    private void handle_incoming(estPcapData pd, Packet pl, Object t) {
        if (!pd.enabled) {
            return;
        }

        // One thread per frame, so no order between frames is kept once they leave the capture
        // callback.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                EthernetPacket.EthernetHeader eth = null;

                if (pl == null) {
                    return;
                }
                // Only Ethernet frames that ePackets classes as its own encrypted type reach the
                // dispatch below; broadcast destinations are skipped.
                if (pl.contains(EthernetPacket.class)) {
                    eth = pl.get(EthernetPacket.class).getHeader();
                    if (ePackets.isEstPacket(pl)) {
                        final byte[] src_mac = eth.getSrcAddr().getAddress();
                        if (ePackets.isEstEncPacket(pl)) {
                            if (!ePackets.isBroadcast(eth.getDstAddr().getAddress(), 0)) {
                                // The packet type picks one path: a discovery reply adds or
                                // refreshes a radio, a peer-info reply updates link status, and
                                // anything else goes to the per-network handlers.
                                if (ePackets.isEstEncPacket(pl, ePackets.ENC_DISCOVERY)) {
                                    // A discovery reply restores the normal cursor set by
                                    // discover_radios, ahead of the timer that would otherwise do
                                    // it.
                                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    final eRadioDetails rd = ePackets.decodeEncDiscover(pl, pd);
                                    String basemodel = rd.detail_base_model();
                                    // Only details whose base model starts with "216" are turned
                                    // into an icon; other discovery replies are dropped.
                                    if (basemodel.startsWith("216")) {
                                        // The icon is built and added on another thread, so this
                                        // worker does not wait for the networks lock.
                                        Thread t = new Thread(new Runnable() {
                                            public void run() {
                                                eRadioIcon ri = new eRadioIcon();
                                                ri.detail_update_all(rd);
                                                add_radio_to_network(ri);
                                            }
                                        });
                                        t.start();
                                    }
                                } else if (ePackets.isEstEncPacket(pl, ePackets.ENC_PEER_INFO)) {
                                    Thread t = new Thread(new Runnable() {
                                        public void run() {
                                            // The source MAC of the frame is passed to the
                                            // decoder; add_linkstatus_to_network uses the decoded
                                            // MAC to find the radio.
                                            ePeerInfos pis = ePackets.decodePeerInfo(pl, pd, src_mac);
                                            add_linkstatus_to_network(pis);
                                        }
                                    });
                                    t.start();
                                } else {
                                    // Handlers are tried in a fixed order (config get, config put,
                                    // software update), and the first one that claims the frame
                                    // ends the search.
                                    if (getConfigs(src_mac, pd, pl)) {
                                        return;
                                    }
                                    if (putConfigs(src_mac, pd, pl)) {
                                        return;
                                    }
                                    if (swupdates(src_mac, pd, pl)) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        thread.start();
    }
    /**
     * Registered with capture_all in the constructor; forwards each captured frame unchanged to
     * handle_incoming.
     */
    private final estPcapHandler<Object> pcaphandler = new estPcapHandler<Object>() {
        @Override
        public void handle(estPcapData<Object> pd, Packet pp, Object t) {
            handle_incoming(pd, pp, t);
        }
    };

// System Network Handler
    private void add_radio_to_network(eRadioIcon rii) {
        eNetworkFrame e = null;
        DefaultListModel dlm = (DefaultListModel) lst_networks.getModel();
        rii.icon_set_icon(eTheme.getThemeVal("enf_icon_radio_small"));
        // The modem title is the network key, so radios that report the same title end up in the
        // same frame.
        String t = rii.detail_get_modem_title();
        String mode = rii.detail_get_string("mode");

        synchronized (networks) {
            for (eNetworkFrame i : networks.values()) {
                e = i;
                // Match by eth0_mac string; the first frame that holds it wins, so a radio is
                // never added to a second frame.
                eRadioIcon ri = i.network_contains_radio(rii.detail_get_string("eth0_mac"));
                if (ri != null) {
                    ri.detail_update_all(rii);
                    // Only the first matching branch runs. A rebooting radio, or a radio without
                    // HAVE_CONFIG in a visible frame, gets the change, success, reboot, root and
                    // broken-link masks in the first argument and DISCOVERED in the second. A
                    // visible radio not yet discovered gets REBOOTING and DISCOVERED. A hidden
                    // frame keeps its icon state and only gets the new details.
                    if (ri.icon_state_test(eRadioIcon.REBOOTING)) {
                        ri.icon_state(eRadioIcon.CHANGED | eRadioIcon.SOFTWARE_UPDATE_SUCCESS | eRadioIcon.CONFIG_SENDING_SUCCESS | eRadioIcon.REBOOTING | eRadioIcon.ROOT | eRadioIcon.BROKEN_LINK, eRadioIcon.DISCOVERED);
                        ri.icon_commit();
                        i.repaint();
                    } else if (i.isVisible() && !ri.icon_state_test(eRadioIcon.HAVE_CONFIG)) {
                        ri.icon_state(eRadioIcon.CHANGED | eRadioIcon.SOFTWARE_UPDATE_SUCCESS | eRadioIcon.CONFIG_SENDING_SUCCESS | eRadioIcon.REBOOTING | eRadioIcon.ROOT | eRadioIcon.BROKEN_LINK, eRadioIcon.DISCOVERED);
                        ri.icon_commit();
                    } else if (i.isVisible() && !ri.icon_state_test(eRadioIcon.DISCOVERED)) {
                        ri.icon_state(eRadioIcon.REBOOTING, eRadioIcon.DISCOVERED);
                        ri.icon_commit();
                        i.repaint();
                    }
                    lst_networks.repaint();
                    return; // Radio found, end method
                }
            }
            // Unknown radio with a known title: its config is built from its mode, it is added to
            // the existing frame, and the frame keeps its global settings.
            if (networks.containsKey(t)) {
                e = networks.get(t);
                rii.config_create_all(mode);
                rii.icon_state(eRadioIcon.REBOOTING, eRadioIcon.DISCOVERED);
                rii.icon_commit();
                e.network_radio_add(rii);
                e.update_network_title();
                rii.set_network_frame(e);
            } else {
                e = new eNetworkFrame(this, network_api, t, eTheme.getThemeVal("enf_icon_network"));
                e.setKeyTitle(t);
                networks.put(t, e);
                dlm.addElement(e);
                rii.config_create_all(mode);
                rii.icon_state(eRadioIcon.REBOOTING, eRadioIcon.DISCOVERED);
                rii.icon_commit();
                e.network_radio_add(rii);
                e.create_global(rii);
                e.update_network_title();
                rii.set_network_frame(e);
                // Select the first row when nothing is selected, so the view actions have a target
                // right away.
                if (lst_networks.getSelectedIndex() < 0) {
                    lst_networks.setSelectedIndex(0);
                }
            }
        }
        // Repaint after the lock is released so the list shows the new or refreshed entry.
        lst_networks.repaint();
    }

    /**
     * Applies a decoded peer-info reply to the first radio whose MAC matches pis.mac, searching
     * only frames with monitoring set. Without a match nothing changes apart from the list
     * repaint.
     */
    private void add_linkstatus_to_network(ePeerInfos pis) {
        eNetworkFrame e = null;

        synchronized (networks) {
            for (eNetworkFrame i : networks.values()) {
                e = i;
                if (!e.monitoring) {
                    continue;
                }
                // The byte MAC is converted to the string form that network_contains_radio looks
                // up.
                eRadioIcon ri = i.network_contains_radio(estUtils.mac2string(pis.mac));
                if (ri != null) {
                    ri.fill_peerinfos(pis);
                    i.repaint();
                    lst_networks.repaint();
                    return;
                }
            }
        }
        lst_networks.repaint();
    }
// Converts a Windows pcap device name into a readable adapter name
    private String ethDev2Name(String dev) {
        String guid;
        String device;
        String ret = dev;

        if (estUtils.isWindows()) {
            boolean breakout = false;
            guid = dev.replace("\\Device\\NPF_", "");
            device = dev.replace("NPF_", "");
            RegistryKey root = RegistryKey.parseKey("HKLM\\SYSTEM\\\\CurrentControlSet\\\\Control\\\\Network\\\\{4D36E972-E325-11CE-BFC1-08002BE10318}");
            // First pass: network subkeys whose path ends with the GUID; inside them, the first
            // child key with a Name value supplies the connection name.
            if (root.hasSubKeys()) {
                Iterator<RegistryKey> keys = root.getSubKeys().iterator();
                while (keys.hasNext()) {
                    RegistryKey key = keys.next();
                    if (key.getPath().endsWith(guid)) {
                        if (key.keyExists("Connection")) {
                            Iterator<RegistryKey> con = key.getSubKeys().iterator();
                            while (con.hasNext()) {
                                RegistryKey c = con.next();
                                if (c.valueExists("Name")) {
                                    RegStringValue vname = (RegStringValue) c.getValue("Name");
                                    ret = vname.getValue();
                                    break;
                                }
                            }
                        }
                    }
                    if (breakout) {
                        break;
                    }
                }
            }
            breakout = false;
            // Second pass: adapter class subkeys; only the first entry of each Export multi-string
            // is compared with the device path.
            root = RegistryKey.parseKey("HKLM\\SYSTEM\\CurrentControlSet\\Control\\Class\\{4D36E972-E325-11CE-BFC1-08002BE10318}");
            if (root.hasSubKeys()) {
                Iterator<RegistryKey> keys = root.getSubKeys().iterator();
                while (keys.hasNext()) {
                    RegistryKey key = keys.next();
                    if (key.keyExists("Linkage")) {
                        Iterator<RegistryKey> l = key.getSubKeys().iterator();
                        while (l.hasNext()) {
                            RegistryKey lkey = l.next();
                            if (lkey.valueExists("Export")) {
                                RegMultiStringValue lval = (RegMultiStringValue) lkey.getValue("Export");
                                String[] ms_val = (String[]) lval.getValue();
                                if (ms_val[0].equals(device)) {
                                    if (key.valueExists("DriverDesc")) {
                                        // Without a Name from the first pass, ret is still the raw
                                        // device name, so the result reads "<device> (
                                        // <description> )".
                                        ret = String.format("%s ( %s )", ret, ((RegStringValue) key.getValue("DriverDesc")).getValue());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if (breakout) {
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Restores interface flags, window size and scroll settings from preferences; must run after
     * initComponents because it sets enc_mnu_all_interfaces. The constructor calls it before any
     * interface is known, so a missing count defaults to 0. Example: count 2 with both saved flags
     * false leaves no interface enabled, so "all interfaces" is selected.
     */
    public void config_load() {
        String iface;
        Boolean benabled;

        int iface_cnt = prefs.getInt("interface_count", known_interfaces.size());
        boolean a_interface_is_enabled = false;
        for (int i = 0; i < iface_cnt; i++) {
            // Empty names are skipped, so a gap in the stored indices does not add an entry.
            iface = prefs.get("interface_name_" + i, "");
            if (!iface.equals("")) {
                benabled = prefs.getBoolean("interface_enable_" + i, false);
                if (benabled) {
                    a_interface_is_enabled = true;
                }
                config_interfaces.put(iface, benabled);
            }
        }
        if (iface_cnt == 0 || !a_interface_is_enabled) {
            enc_mnu_all_interfaces.setSelected(true);
        }
        int frmWidth = prefs.getInt("form_width", 0);
        int frmHeight = prefs.getInt("form_height", 0);
        // The current static values are the defaults, so missing keys keep them unchanged.
        eNetworkFrame.mouse_left_scroll = prefs.getInt("mouse_left_scroll", eNetworkFrame.mouse_left_scroll);
        eNetworkFrame.mouse_right_scroll = prefs.getInt("mouse_right_scroll", eNetworkFrame.mouse_right_scroll);

        // A stored 0 in either dimension means no saved size, and config_form_size stays null.
        if (frmWidth != 0 && frmHeight != 0) {
            config_form_size = new Rectangle(frmWidth, frmHeight);
        }

    }

    /**
     * Writes the interface flags as index-numbered name and enabled pairs in menu insertion order,
     * then the window size and scroll settings. Called on window closing and through
     * network_api.save_config. Keys beyond the new count may remain from earlier saves, but
     * config_load reads only up to interface_count.
     */
    public void config_save() {
        prefs.putInt("interface_count", known_interfaces.size());
        int iface_cnt = 0;

        Iterator it = known_interfaces.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, JCheckBoxMenuItem> iface = (Map.Entry) it.next();
            prefs.put("interface_name_" + iface_cnt, iface.getKey());
            prefs.putBoolean("interface_enable_" + iface_cnt, iface.getValue().isSelected());
            iface_cnt++;
        }
        prefs.putInt("form_width", this.getWidth());
        prefs.putInt("form_height", this.getHeight());
        prefs.putInt("mouse_left_scroll", eNetworkFrame.mouse_left_scroll);
        prefs.putInt("mouse_right_scroll", eNetworkFrame.mouse_right_scroll);
    }

    /**
     * Reads a fixed-width int: intLen bytes decoded by array2Int, the counterpart of int2array in
     * network_write_int. readFully throws EOFException, an IOException, if the stream ends first.
     */
    private int network_read_int(DataInputStream fis) throws IOException {
        byte[] value = new byte[estUtils.intLen()];
        fis.readFully(value);
        return estUtils.array2Int(value, 0);
    }

    private byte network_read_byte(DataInputStream fis) throws IOException {
        byte[] value = new byte[1];
        fis.readFully(value);
        return value[0];
    }

    /**
     * Reads a length-prefixed UTF-8 string. Length 0 gives "", so a null written by
     * network_write_string comes back as an empty string.
     */
    private String network_read_string(DataInputStream fis) throws IOException {
        int len = network_read_int(fis);
        if (len == 0) {
            return "";
        }
        byte[] value = new byte[len];
        fis.readFully(value);
        return new String(value, "UTF-8");
    }

    /**
     * Reads six raw bytes and returns the MAC in estUtils string form, the same form
     * detail_get_string returns when saving.
     */
    private String network_read_mac(DataInputStream fis) throws IOException {
        byte[] value = new byte[6];
        fis.readFully(value);
        return estUtils.mac2string(estUtils.array2mac(value));
    }
    /**
     * Selects the text form of the file: no gzip layer, and every number, flag and MAC stored as a
     * length-prefixed string. A file can only be read with the same setting as
     * network_save_use_strings had when it was written.
     */
    private boolean network_load_use_strings = false;

    /**
     * Reads a .netcfg file under the networks lock. Version 1 layout: title, radio count, then per
     * radio x, y, dummy flag, serial, models, version, bootloader, four MACs, SSID, mode, peer
     * count and peer MACs, frequency, channel width, five IP strings and the config text. The
     * order must match network_save field by field. Other versions load nothing. An IOException
     * ends the load and keeps the radios read so far.
     */
    private void network_load(File f) {
        synchronized (networks) {
            try {
                if (!f.exists()) {
                    return;
                }
                FileInputStream fis = new FileInputStream(f);
                DataInputStream dis;
                if (!network_load_use_strings) {
                    GZIPInputStream gis = new GZIPInputStream(fis);
                    dis = new DataInputStream(gis);
                } else {
                    dis = new DataInputStream(fis);
                }
                Calendar.getInstance();

                int version;
                if (!network_load_use_strings) {
                    version = network_read_int(dis);
                } else {
                    version = Integer.valueOf(network_read_string(dis));
                }

                switch (version) {
                    case 1:
                        String network_title = network_read_string(dis);
                        int network_load_count;
                        if (!network_load_use_strings) {
                            network_load_count = network_read_int(dis);
                        } else {
                            network_load_count = Integer.valueOf(network_read_string(dis));
                        }
                        eNetworkFrame networkframe;
                        // Loading into an existing title reuses its frame; history and radios are
                        // cleared below, so the file replaces the frame's contents.
                        if (networks.containsKey(network_title)) {
                            networkframe = networks.get(network_title);
                        } else {
                            DefaultListModel dlm = (DefaultListModel) lst_networks.getModel();
                            networkframe = new eNetworkFrame(this, network_api, network_title, eTheme.getThemeVal("enf_icon_network"));
                            networkframe.setKeyTitle(network_title);
                            networks.put(network_title, networkframe);
                            dlm.addElement(networkframe);
                            networkframe = networks.get(network_title);
                            if (lst_networks.getSelectedIndex() < 0) {
                                lst_networks.setSelectedIndex(0);
                            }
                        }
                        networkframe.history_forget();
                        networkframe.network.clear();
                        networkframe.set_network_load_count(network_load_count);
                        // The frame is marked as loading and shown before radios arrive; each
                        // radio is painted as it is added.
                        networkframe.state = eNetworkFrame.states.NETWORK_LOADNETWORK;
                        networkframe.setVisible(true);
                        // The loop bound comes from the count stored in the frame just above,
                        // which is the count read from the file.
                        for (int i = 0; i < networkframe.get_network_load_count(); i++) {
                            String config;
                            int x, y;
                            boolean is_dummy;
                            eRadioDetails details = new eRadioDetails();
                            if (!network_load_use_strings) {
                                x = network_read_int(dis);
                                y = network_read_int(dis);
                                is_dummy = network_read_byte(dis) == 1;
                            } else {
                                x = Integer.valueOf(network_read_string(dis));
                                y = Integer.valueOf(network_read_string(dis));
                                is_dummy = Integer.valueOf(network_read_string(dis)) == 1;
                            }
                            details.detail_set("serial", network_read_string(dis));
                            details.detail_set_models(network_read_string(dis));
                            details.detail_set("version", network_read_string(dis));
                            details.detail_set("version_bootloader", network_read_string(dis));
                            if (!network_load_use_strings) {
                                details.detail_set("eth0_mac", network_read_mac(dis));
                                details.detail_set("eth1_mac", network_read_mac(dis));
                                details.detail_set("wlan0_mac", network_read_mac(dis));
                                details.detail_set("wlan1_mac", network_read_mac(dis));
                            } else {
                                details.detail_set("eth0_mac", network_read_string(dis));
                                details.detail_set("eth1_mac", network_read_string(dis));
                                details.detail_set("wlan0_mac", network_read_string(dis));
                                details.detail_set("wlan1_mac", network_read_string(dis));
                            }
                            details.detail_set("rf_ssid", network_read_string(dis));
                            details.detail_set("mode", network_read_string(dis));
                            int pcnt;
                            if (!network_load_use_strings) {
                                pcnt = network_read_int(dis);
                            } else {
                                pcnt = Integer.valueOf(network_read_string(dis));
                            }
                            // The peer count is stored as text, and the loop below reads exactly
                            // that many MACs into peer_0_mac, peer_1_mac and so on.
                            details.detail_set("peer_count", String.valueOf(pcnt));
                            for (int p = 0; p < pcnt; p++) {
                                if (!network_load_use_strings) {
                                    details.detail_set(String.format("peer_%d_mac", p), network_read_mac(dis));
                                } else {
                                    details.detail_set(String.format("peer_%d_mac", p), network_read_string(dis));
                                }
                            }
                            details.detail_set("rf_frequency", network_read_string(dis));
                            details.detail_set("rf_channel_width", network_read_string(dis));
                            details.detail_set("br0_ip", network_read_string(dis));
                            details.detail_set("br1_ip", network_read_string(dis));
                            details.detail_set("eth0_ip", network_read_string(dis));
                            details.detail_set("eth1_ip", network_read_string(dis));
                            details.detail_set("wlan0_ip", network_read_string(dis));
                            config = network_read_string(dis);
                            // The saved config text is placed in a dbStringBuilder and reset
                            // before config_restore_all reads it.
                            dbStringBuilder dsb = new dbStringBuilder();
                            dsb.sb.append(config);
                            dsb.reset();
                            eRadioIcon ri = new eRadioIcon();
                            ri.detail_update_all(details);
                            ri.icon_set_icon("res/images/icon_radio_small.png");
                            ri.set_network_frame(networkframe);
                            ri.icon_set_x(x);
                            ri.icon_set_y(y);
                            // Order matters here: config entries are created from the mode, then
                            // the saved values are restored, then HAVE_CONFIG is set.
                            ri.config_create_all(ri.detail_get_string("mode"));
                            ri.config_restore_all(dsb);
                            ri.icon_state(0L, eRadioIcon.HAVE_CONFIG);
                            // Dummy radios get a pcap key from their eth0 MAC: (mac -
                            // BASE_DUMMY_MAC) / 4, so BASE_DUMMY_MAC + 12 gives 3, and the frame's
                            // dummy count goes up. Real radios take the eth0 value that s2m_calc
                            // derives from the serial.
                            if (is_dummy) {
                                ri.icon_state(0L, eRadioIcon.DUMMY);
                                long mac = estUtils.string2mac(details.detail_get_string("eth0_mac"));
                                ri.detail_set_pcap_mac((mac - eNetworkFrame.BASE_DUMMY_MAC) / 4);
                                networkframe.network.dummies++;
                            } else {
                                estSerialInfo si = estSerialInfo.s2m_calc(ri.detail_get_string("serial"));
                                ri.detail_set_pcap_mac(si.mac_eth0_long);
                            }
                            ri.icon_commit();
                            networkframe.create_global(ri);
                            // Radios are keyed by pcap MAC. Inserting at index 0 puts the last
                            // radio read first in radios_zorder.
                            networkframe.network.radios.put(ri.detail_get_pcap_mac(), ri);
                            networkframe.network.radios_zorder.add(0, ri);
                            networkframe.repaint();
                        }
                        // Peer links on wlan0, link checks, root selection and the title are
                        // computed once, after every radio is in place.
                        dis.close();
                        networkframe.network_gen_peer_links("wlan0");
                        networkframe.network_check_links(true);
                        networkframe.network_set_root(true);
                        networkframe.update_network_title();
                        networkframe.repaint();
                        break;
                }
            } catch (IOException e) {
            }
        }
        repaint();
    }

    /**
     * Writes the int2array bytes, which must be intLen long for network_read_int to read them
     * back.
     */
    private void network_write_int(DataOutputStream fos, int value) throws IOException {
        fos.write(estUtils.int2array(value));
    }

    private void network_write_byte(DataOutputStream fos, byte value) throws IOException {
        fos.write(value);
    }

    /**
     * A null value is written as length 0. Otherwise the UTF-8 byte length comes first, then the
     * bytes, so "ab" becomes the length 2 followed by two bytes.
     */
    private void network_write_string(DataOutputStream fos, String value) throws IOException {
        if (value == null) {
            network_write_int(fos, 0);
            return;
        }
        byte[] bytes = value.getBytes("UTF-8");
        network_write_int(fos, bytes.length);
        fos.write(bytes);
    }

    /**
     * Converts the MAC string to a long and then to bytes, and writes the first six bytes,
     * matching the six read by network_read_mac.
     */
    private void network_write_mac(DataOutputStream fos, String value) throws IOException {
        fos.write(estUtils.mac2array(estUtils.string2mac(value)), 0, 6);
    }
    /**
     * Text-mode switch for writing; it must equal network_load_use_strings for the file to load
     * again.
     */
    private boolean network_save_use_strings = false;

    /**
     * Deletes and rewrites the file in the layout network_load expects. Title and count are
     * written only when the first radio is reached, and the title is that radio's modem title. An
     * empty network therefore yields a file holding only the version, and loading it ends at the
     * missing title.
     */
    private void network_save(eNetworkFrame networkframe, File f) {
        try {
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fos = new FileOutputStream(f);
            DataOutputStream dos;
            if (!network_save_use_strings) {
                GZIPOutputStream gos = new GZIPOutputStream(fos);
                dos = new DataOutputStream(gos);
            } else {
                dos = new DataOutputStream(fos);
            }
            Iterator<eRadioIcon> i = networkframe.network.radios.values().iterator();
            boolean first_loop = true;
            if (!network_save_use_strings) {
                network_write_int(dos, 1);
            } else {
                network_write_string(dos, String.valueOf(1));
            }
            while (i.hasNext()) {
                final eRadioIcon ri = i.next();
                if (first_loop) {
                    network_write_string(dos, ri.detail_get_modem_title());
                    if (!network_save_use_strings) {
                        network_write_int(dos, networkframe.network.radios.size());
                    } else {
                        network_write_string(dos, String.valueOf(networkframe.network.radios.size()));
                    }
                    first_loop = false;
                }
                if (!network_save_use_strings) {
                    network_write_int(dos, ri.icon_get_x());
                    network_write_int(dos, ri.icon_get_y());
                    network_write_byte(dos, (byte) (ri.icon_state_test(eRadioIcon.DUMMY) ? 1 : 0));
                } else {
                    network_write_string(dos, String.valueOf(ri.icon_get_x()));
                    network_write_string(dos, String.valueOf(ri.icon_get_y()));
                    network_write_string(dos, String.valueOf((byte) (ri.icon_state_test(eRadioIcon.DUMMY) ? 1 : 0)));
                }
                network_write_string(dos, ri.detail_get_string("serial"));
                network_write_string(dos, ri.detail_model());
                network_write_string(dos, ri.detail_get_string("version"));
                network_write_string(dos, ri.detail_get_string("version_bootloader"));
                if (!network_save_use_strings) {
                    network_write_mac(dos, ri.detail_get_string("eth0_mac"));
                    network_write_mac(dos, ri.detail_get_string("eth1_mac"));
                    network_write_mac(dos, ri.detail_get_string("wlan0_mac"));
                    network_write_mac(dos, ri.detail_get_string("wlan1_mac"));
                } else {
                    network_write_string(dos, ri.detail_get_string("eth0_mac"));
                    network_write_string(dos, ri.detail_get_string("eth1_mac"));
                    network_write_string(dos, ri.detail_get_string("wlan0_mac"));
                    network_write_string(dos, ri.detail_get_string("wlan1_mac"));
                }
                network_write_string(dos, ri.detail_get_string("rf_ssid"));
                network_write_string(dos, ri.detail_get_string("mode"));
                // The peer count is parsed from the stored text, and exactly that many peer_N_mac
                // values follow.
                int pcnt = Integer.valueOf(ri.detail_get_string("peer_count"));
                if (!network_save_use_strings) {
                    network_write_int(dos, pcnt);
                } else {
                    network_write_string(dos, String.valueOf(pcnt));
                }
                for (int p = 0; p < pcnt; p++) {
                    if (!network_save_use_strings) {
                        network_write_mac(dos, ri.detail_get_string(String.format("peer_%d_mac", p)));
                    } else {
                        network_write_string(dos, ri.detail_get_string(String.format("peer_%d_mac", p)));
                    }
                }
                network_write_string(dos, ri.detail_get_string("rf_frequency"));
                network_write_string(dos, ri.detail_get_string("rf_channel_width"));
                network_write_string(dos, ri.detail_get_string("br0_ip"));
                network_write_string(dos, ri.detail_get_string("br1_ip"));
                network_write_string(dos, ri.detail_get_string("eth0_ip"));
                network_write_string(dos, ri.detail_get_string("eth1_ip"));
                network_write_string(dos, ri.detail_get_string("wlan0_ip"));
                dbStringBuilder dsb = new dbStringBuilder();
                // The radio's config is dumped into the builder and saved as one length-prefixed
                // string, which network_load feeds to config_restore_all.
                ri.config_dump_commit(dsb, false);
                String config = dsb.sb.toString();
                network_write_string(dos, config);
            }
            // Closing the DataOutputStream also closes the gzip layer, which writes its trailer;
            // without the close the file would not decompress.
            dos.flush();
            dos.close();
        } catch (IOException e) {
            // Save errors are logged and reported in a dialog; nothing is retried.
            Logger.getLogger(eMainFrame.class.getName()).log(Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(this, "Unable to save network: " + e.getMessage(), "Save Network", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Callbacks the network frames use to reach this window. save and load run their file dialogs
     * on new threads, so the calling frame returns at once.
     */
    private final eNetworkApiHandler network_api = new eNetworkApiHandler() {
        @Override
        public void save(final eNetworkFrame networkframe) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (fc_network_save.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }

                    File netcfg = fc_network_save.getSelectedFile();
                    // The extension check ignores case. "site" becomes "site.netcfg", while
                    // "A.NETCFG" is kept. The chooser then starts from the extended name next
                    // time.
                    if (!netcfg.getAbsolutePath().toLowerCase().endsWith(".netcfg")) {
                        netcfg = new File(netcfg.getAbsoluteFile() + ".netcfg");
                        fc_network_save.setSelectedFile(netcfg);
                    }
                    network_save(networkframe, netcfg);
                }
            });
            t.start();
        }

        @Override
        public void load() {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (fc_network_load.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    File netcfg = fc_network_load.getSelectedFile();
                    // Missing or zero-length files are ignored without a message.
                    if (!netcfg.exists() || netcfg.length() == 0) {
                        return;
                    }
                    network_load(netcfg);
                }
            });
            t.start();
        }

        @Override
        public void discover() {
            discover_radios();
        }

        @Override
        public void monitor() {
            // Broadcasts a peer-info request on every device; replies come back through
            // handle_incoming to add_linkstatus_to_network, which updates only frames with
            // monitoring set.
            pcap.sendPacketAll(ePackets.getBroadcast(), ePackets.genEncPeerInfo(null, false));
        }

        @Override
        public void changename(String original, String changeto) {
            eNetworkFrame enf = networks.get(original);
            if (enf != null) {
                DefaultListModel dlm = (DefaultListModel) lst_networks.getModel();
                dlm.trimToSize();
                networks.remove(original);
                networks.put(changeto, enf);
            } else {
                System.out.println("changename() failed");
            }
        }

        @Override
        public void moveto(eRadioIcon ri, String moveto) {
            eNetworkFrame e = networks.get(moveto);
            synchronized (e.mutex) {
                synchronized (ri.get_network_frame().mutex) {
                    ri.get_network_frame().network.radios.remove(ri.detail_get_pcap_mac());
                    ri.get_network_frame().network.radios_zorder.remove(ri);
                    ri.get_network_frame().network_gen_peer_links("wlan0");
                    ri.get_network_frame().network_check_links(true);
                    ri.get_network_frame().network_set_root(true);
                    ri.get_network_frame().update_network_title();
                    ri.set_network_frame(e);
                    ri.detail_set("rf_ssid", e.network.global_radio.detail_get_string("rf_ssid"));
                    ri.detail_set("rf_frequency", e.network.global_radio.detail_get_string("rf_frequency"));
                    ri.detail_set("rf_channel_width", e.network.global_radio.detail_get_string("rf_channel_width"));
                    ri.config_set("wlan0_SSID", ri.util_prep_ssid(e.network.global_radio.detail_get_string("rf_ssid")));
                    ri.config_set("wlan0_AP_CHANNEL", e.network.global_radio.detail_get_string("rf_frequency"));
                    ri.config_set("wlan0_RFWIDTH", e.network.global_radio.detail_get_string("rf_channel_width"));
                    ri.icon_state(eRadioIcon.SOFTWARE_UPDATE | eRadioIcon.SOFTWARE_UPDATE_SUCCESS | eRadioIcon.CONFIG_SENDING | eRadioIcon.CONFIG_SENDING_SUCCESS | eRadioIcon.CONFIG_RECEIVING | eRadioIcon.CONFIG_RECEIVING_SUCCESS | eRadioIcon.REBOOTING | eRadioIcon.SELECTED | eRadioIcon.ROOT, eRadioIcon.CHANGED);
                    ri.config_commit();
                    ri.icon_commit();
                    e.network.radios.put(ri.detail_get_pcap_mac(), ri);
                    e.network.radios_zorder.add(0, ri);
                    // The radio is auto-placed at the index of the last slot, radios.size() - 1,
                    // after it was put into the map.
                    e.radio_auto_place(ri, e.network.radios.size() - 1);
                    e.network_gen_peer_links("wlan0");
                    e.network_check_links(true);
                    e.network_set_root(true);
                    e.update_network_title();
                    e.history_forget(); // A move can't be undone
                }
            }
        }

        @Override
        public String[] get_network_names(eNetworkFrame enfi) {
            String[] ret = null;
            if (networks.size() <= 0) {
                return null;
            }
            if (enfi == null) {
                ret = new String[networks.size()];
                Iterator<eNetworkFrame> i = networks.values().iterator();
                int idx = 0;
                while (i.hasNext()) {
                    eNetworkFrame enf = i.next();
                    ret[idx] = enf.getKeyTitle();
                    idx++;
                }

                return ret;
            }
            int compat_cnt = 0;
            Iterator<eNetworkFrame> i = networks.values().iterator();
            while (i.hasNext()) {
                eNetworkFrame enf = i.next();
                if (enfi.network.global_radio.detail_radio_compatible(enf.network.global_radio)) {
                    compat_cnt++;
                }
            }
            if (compat_cnt > 0) {
                ret = new String[compat_cnt];
                compat_cnt = 0;
                i = networks.values().iterator();
                while (i.hasNext()) {
                    eNetworkFrame enf = i.next();
                    if (enfi.network.global_radio.detail_radio_compatible(enf.network.global_radio)) {
                        ret[compat_cnt] = enf.getKeyTitle();
                        compat_cnt++;
                    }
                }
            }

            return ret;
        }

        @Override
        public void view_network(String name) {
            eNetworkFrame e = networks.get(name);
            e.setVisible(true);
        }

        @Override
        public void save_config() {
            config_save();
        }

    };

    //Form Code Here
    /**
     * Creates new form eMainFrame
     */
    public eMainFrame() {
        // Set-up order: preferences and maps, generated components, theme texts, config_load
        // (which needs the menu items), the list model, capture start, one menu item per device,
        // and finally each device's enabled flag.
        prefs = Preferences.userRoot().node(this.getClass().getName());
        known_interfaces = Collections.synchronizedMap(new LinkedHashMap());
        config_interfaces = Collections.synchronizedMap(new LinkedHashMap());

        initComponents();
        estUtils.showOnScreenOfMouse(this, true);

        estUtils.setSysIcon(this, eTheme.getThemeVal("icon_sys_menu"));
        String buildversion = "Unknown";
        try {
            Properties prop = new Properties();
            // The build version comes from data.properties on the system class path; it stays
            // "Unknown" on an IOException, and getProperty gives null when the key is absent.
            prop.load(ClassLoader.getSystemResourceAsStream("data.properties"));
            buildversion = prop.getProperty("version");
        } catch (IOException e) {
            buildversion = "Unknown";
        }

        // The tutorial item is taken out of the Help menu, so its Ctrl+T accelerator no longer
        // applies.
        enc_mnu_help.remove(enc_mnu_tutorial);

        fc_network_save = new JFileChooserFixed();
        fc_network_save.setFileFilter(new FileFilter() {
            // Directories always pass so the user can browse. A file passes only when its text
            // after the last dot, ignoring case, is ".netcfg", and that dot must come after the
            // last path separator. Example: "/d/x.NetCfg" passes; "/d/a.b/file" keeps the whole
            // path, which does not start with ".", so it is rejected.
            @Override
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }

                String ext = f.getAbsolutePath().toLowerCase();
                int i = ext.lastIndexOf('.');
                int p = Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));

                if (i > p) {
                    ext = ext.substring(i).toLowerCase();
                }

                if (ext.startsWith(".") && ext.equals(".netcfg")) {
                    return true;
                }

                return false;
            }

            @Override
            public String getDescription() {
                return "netcfg Image (*.netcfg)";
            }

        });
        fc_network_load = new JFileChooserFixed();
        // Same .netcfg filter as the save chooser, for opening files.
        fc_network_load.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }

                String ext = f.getAbsolutePath().toLowerCase();
                int i = ext.lastIndexOf('.');
                int p = Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));

                if (i > p) {
                    ext = ext.substring(i).toLowerCase();
                }

                if (ext.startsWith(".") && ext.equals(".netcfg")) {
                    return true;
                }

                return false;
            }

            @Override
            public String getDescription() {
                return "netcfg Image (*.netcfg)";
            }

        });

        // Theme values replace the placeholder texts that the generated code puts on every menu,
        // button and title.
        setTitle(eTheme.getThemeVal("enc_title") + ": " + buildversion);
        enc_mnu_file.setText(eTheme.getThemeVal("enc_mnu_file"));
        enc_mnu_discover_networks.setText(eTheme.getThemeVal("enc_mnu_discover_networks"));
        enc_mnu_new_network.setText(eTheme.getThemeVal("enc_mnu_new_network"));
        enc_mnu_load_saved_network.setText(eTheme.getThemeVal("enc_mnu_load_saved_network"));
        enc_mnu_view_selected_network.setText(eTheme.getThemeVal("enc_mnu_view_selected_network"));
        enc_mnu_exit.setText(eTheme.getThemeVal("enc_mnu_exit"));
        enc_mnu_interfaces.setText(eTheme.getThemeVal("enc_mnu_interfaces"));
        enc_mnu_all_interfaces.setText(eTheme.getThemeVal("enc_mnu_all_interfaces"));
        enc_mnu_help.setText(eTheme.getThemeVal("enc_mnu_help"));
        enc_mnu_tutorial.setText(eTheme.getThemeVal("enc_mnu_tutorial"));
        enc_btn_discover_networks.setText(eTheme.getThemeVal("enc_btn_discover_networks"));
        enc_btn_new_network.setText(eTheme.getThemeVal("enc_btn_new_network"));
        enc_btn_load_save_network.setText(eTheme.getThemeVal("enc_btn_load_save_network"));
        enc_btn_view_selected_network.setText(eTheme.getThemeVal("enc_btn_view_selected_network"));
        enc_mnu_version.setText("Version: " + buildversion);

        // Saved interface flags must be in config_interfaces before the device menu items are
        // built below.
        config_load();
        DefaultListModel dlm = new DefaultListModel();
        lst_networks.setCellRenderer(new eNetworkCellRenderer());
        lst_networks.setModel(dlm);
        // Capture starts before the loop below sets each device's enabled flag, and
        // handle_incoming consults that flag for every frame.
        pcap.init_devs();
        pcap.capture_all(pcaphandler, new Object());

        String[] cdevs = pcap.get_current_devs();
        if (cdevs != null) {
            // One check item per device that has capture data, keyed and labelled by its readable
            // name; a saved flag, when present, sets its initial state.
            for (String cdev : cdevs) {
                JCheckBoxMenuItem newMnu = new JCheckBoxMenuItem();
                estPcapData pd = pcap.find_PcapData(cdev);
                if (pd != null) {
                    known_interfaces.put(pd.readable_name, newMnu);
                    Boolean enabled = (Boolean) config_interfaces.get(pd.readable_name);
                    if (enabled != null) {
                        newMnu.setSelected(enabled);
                    }
                    newMnu.setText(pd.readable_name);
                    newMnu.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {

                            mnuInterfaceFilter(evt);
                        }
                    });
                    enc_mnu_interfaces.add(newMnu);
                }
            }

            // Second pass: with "all interfaces" selected every device is enabled, otherwise each
            // device follows its own menu item.
            for (String cdev : cdevs) {
                estPcapData pd = pcap.find_PcapData(cdev);
                if (pd != null) {
                    if (enc_mnu_all_interfaces.isSelected()) {
                        pd.enabled = true;
                    } else {
                        JCheckBoxMenuItem mnu = (JCheckBoxMenuItem) known_interfaces.get(pd.readable_name);
                        pd.enabled = mnu.isSelected();
                    }
                }
            }
        }
    }

    /**
     * Shows a wait cursor and broadcasts a v3 discovery request on every device. A Swing timer of
     * 20 000 ms restores the cursor on the event thread, and the first discovery reply restores it
     * earlier in handle_incoming.
     */
    public void discover_radios() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Timer t = new Timer(20000, e -> {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        });
        t.start();
        pcap.sendPacketAll(ePackets.getBroadcast(), ePackets.genEncDiscovery_v3(null, false));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pmnu_network = new JPopupMenu();
        mnu_view_network = new JMenuItem();
        mnu_close_network = new JMenuItem();
        pnl_main = new JPanel();
        pnl_left = new JPanel();
        enc_btn_discover_networks = new JButton();
        enc_btn_new_network = new JButton();
        enc_btn_load_save_network = new JButton();
        enc_btn_view_selected_network = new JButton();
        pnl_right_top = new JScrollPane();
        lst_networks = new JList<>();
        pnl_right_bottom = new JPanel();
        lbl_status = new JLabel();
        mbar_main = new JMenuBar();
        enc_mnu_file = new JMenu();
        enc_mnu_discover_networks = new JMenuItem();
        enc_mnu_new_network = new JMenuItem();
        enc_mnu_load_saved_network = new JMenuItem();
        enc_mnu_view_selected_network = new JMenuItem();
        enc_mnu_exit = new JMenuItem();
        enc_mnu_interfaces = new JMenu();
        enc_mnu_all_interfaces = new JCheckBoxMenuItem();
        enc_mnu_help = new JMenu();
        enc_mnu_tutorial = new JMenuItem();
        enc_mnu_version = new JMenuItem();

        mnu_view_network.setFont(new Font("Dialog", 0, 14)); // NOI18N
        mnu_view_network.setText("View Network");
        mnu_view_network.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnu_view_networkActionPerformed(evt);
            }
        });
        pmnu_network.add(mnu_view_network);

        mnu_close_network.setFont(new Font("Dialog", 0, 14)); // NOI18N
        mnu_close_network.setText("Close Network");
        mnu_close_network.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnu_close_networkActionPerformed(evt);
            }
        });
        pmnu_network.add(mnu_close_network);

        // EXIT_ON_CLOSE ends the process after windowClosing listeners run, so formWindowClosing
        // saves the configuration first.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("enc_title");
        setSize(new Dimension(0, 0));
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pnl_main.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                pnl_mainComponentResized(evt);
            }
        });
        // Null layouts: child bounds are set by hand here and recomputed in the resize handlers.
        pnl_main.setLayout(null);

        pnl_left.setPreferredSize(new Dimension(222, 549));
        pnl_left.setLayout(null);

        enc_btn_discover_networks.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_btn_discover_networks.setText("enc_btn_discover_networks");
        enc_btn_discover_networks.setBorder(null);
        enc_btn_discover_networks.setMaximumSize(new Dimension(198, 25));
        enc_btn_discover_networks.setMinimumSize(new Dimension(198, 25));
        enc_btn_discover_networks.setPreferredSize(new Dimension(178, 30));
        enc_btn_discover_networks.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enc_btn_discover_networksActionPerformed(evt);
            }
        });
        pnl_left.add(enc_btn_discover_networks);
        enc_btn_discover_networks.setBounds(0, 10, 178, 35);

        enc_btn_new_network.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_btn_new_network.setText("enc_btn_new_network");
        enc_btn_new_network.setBorder(null);
        enc_btn_new_network.setMaximumSize(new Dimension(198, 25));
        enc_btn_new_network.setMinimumSize(new Dimension(198, 25));
        enc_btn_new_network.setPreferredSize(new Dimension(178, 30));
        enc_btn_new_network.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enc_btn_new_networkActionPerformed(evt);
            }
        });
        pnl_left.add(enc_btn_new_network);
        enc_btn_new_network.setBounds(0, 45, 178, 35);

        enc_btn_load_save_network.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_btn_load_save_network.setText("enc_btn_load_save_network");
        enc_btn_load_save_network.setBorder(null);
        enc_btn_load_save_network.setMaximumSize(new Dimension(198, 25));
        enc_btn_load_save_network.setMinimumSize(new Dimension(198, 25));
        enc_btn_load_save_network.setPreferredSize(new Dimension(178, 30));
        enc_btn_load_save_network.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enc_btn_load_save_networkActionPerformed(evt);
            }
        });
        pnl_left.add(enc_btn_load_save_network);
        enc_btn_load_save_network.setBounds(0, 80, 178, 35);

        enc_btn_view_selected_network.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_btn_view_selected_network.setText("enc_btn_view_selected_network");
        enc_btn_view_selected_network.setBorder(null);
        enc_btn_view_selected_network.setPreferredSize(new Dimension(178, 30));
        enc_btn_view_selected_network.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enc_btn_view_selected_networkActionPerformed(evt);
            }
        });
        pnl_left.add(enc_btn_view_selected_network);
        enc_btn_view_selected_network.setBounds(0, 115, 178, 35);

        pnl_main.add(pnl_left);
        pnl_left.setBounds(0, 0, 180, 450);

        lst_networks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Right-clicking the network list opens the View and Close Network popup.
        lst_networks.setComponentPopupMenu(pmnu_network);
        lst_networks.setDoubleBuffered(true);
        lst_networks.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lst_networksMouseClicked(evt);
            }
        });
        pnl_right_top.setViewportView(lst_networks);

        pnl_main.add(pnl_right_top);
        pnl_right_top.setBounds(177, 0, 540, 427);

        pnl_right_bottom.setPreferredSize(new Dimension(566, 23));
        pnl_right_bottom.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                pnl_right_bottomComponentResized(evt);
            }
        });
        pnl_right_bottom.setLayout(null);

        lbl_status.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lbl_status.setHorizontalAlignment(SwingConstants.CENTER);
        lbl_status.setHorizontalTextPosition(SwingConstants.CENTER);
        pnl_right_bottom.add(lbl_status);
        lbl_status.setBounds(0, 0, 540, 23);

        pnl_main.add(pnl_right_bottom);
        pnl_right_bottom.setBounds(177, 427, 540, 23);

        enc_mnu_file.setText("enc_mnu_file");
        enc_mnu_file.setFont(new Font("Dialog", 0, 14)); // NOI18N

        // Accelerators: Ctrl+D discover, Ctrl+N new, Ctrl+O load, Ctrl+V view and Ctrl+X exit.
        enc_mnu_discover_networks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
        enc_mnu_discover_networks.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_mnu_discover_networks.setText("enc_mnu_discover_networks");
        enc_mnu_discover_networks.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enc_mnu_discover_networksActionPerformed(evt);
            }
        });
        enc_mnu_file.add(enc_mnu_discover_networks);

        enc_mnu_new_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
        enc_mnu_new_network.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_mnu_new_network.setText("enc_mnu_new_network");
        enc_mnu_new_network.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enc_mnu_new_networkActionPerformed(evt);
            }
        });
        enc_mnu_file.add(enc_mnu_new_network);

        enc_mnu_load_saved_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
        enc_mnu_load_saved_network.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_mnu_load_saved_network.setText("enc_mnu_load_saved_network");
        enc_mnu_load_saved_network.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enc_mnu_load_saved_networkActionPerformed(evt);
            }
        });
        enc_mnu_file.add(enc_mnu_load_saved_network);

        enc_mnu_view_selected_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
        enc_mnu_view_selected_network.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_mnu_view_selected_network.setText("enc_mnu_view_selected_network");
        enc_mnu_view_selected_network.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enc_mnu_view_selected_networkActionPerformed(evt);
            }
        });
        enc_mnu_file.add(enc_mnu_view_selected_network);

        enc_mnu_exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
        enc_mnu_exit.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_mnu_exit.setText("enc_mnu_exit");
        enc_mnu_exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enc_mnu_exitActionPerformed(evt);
            }
        });
        enc_mnu_file.add(enc_mnu_exit);

        mbar_main.add(enc_mnu_file);

        enc_mnu_interfaces.setText("enc_mnu_interfaces");
        enc_mnu_interfaces.setFont(new Font("Dialog", 0, 14)); // NOI18N

        enc_mnu_all_interfaces.setText("enc_mnu_all_interfaces");
        enc_mnu_all_interfaces.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuInterfaceFilter(evt);
            }
        });
        enc_mnu_interfaces.add(enc_mnu_all_interfaces);

        mbar_main.add(enc_mnu_interfaces);

        enc_mnu_help.setText("enc_mnu_help");
        enc_mnu_help.setFont(new Font("Dialog", 0, 14)); // NOI18N

        enc_mnu_tutorial.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));
        enc_mnu_tutorial.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_mnu_tutorial.setText("enc_mnu_tutorial");
        enc_mnu_help.add(enc_mnu_tutorial);

        enc_mnu_version.setFont(new Font("Dialog", 0, 14)); // NOI18N
        enc_mnu_version.setText("enc_mnu_version");
        enc_mnu_help.add(enc_mnu_version);

        mbar_main.add(enc_mnu_help);

        setJMenuBar(mbar_main);

        // GroupLayout stretches pnl_main over the whole content pane, starting at 715 by 447.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 715, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnl_main, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 715, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 447, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnl_main, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE))
        );

        setSize(new Dimension(725, 500));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * While the window is not active, each resize puts back the saved size from config_load, when
     * one exists. Once active, pnl_main is fitted to the content pane, and that triggers
     * pnl_mainComponentResized.
     */
    private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        Container c = getContentPane();
        if (!isActive()) {
            if (config_form_size != null) {
                setSize(config_form_size.width, config_form_size.height);
            }
            return;
        }
        pnl_main.setBounds(0, 0, c.getWidth(), c.getHeight());
    }//GEN-LAST:event_formComponentResized

    /**
     * Left panel keeps its width; the right side takes the rest. Example: pnl_main 715x447, left
     * width 180 and status height 23 give a list area at x 180 of 535x424 and a status bar at y
     * 424.
     */
    private void pnl_mainComponentResized(ComponentEvent evt) {//GEN-FIRST:event_pnl_mainComponentResized
        Rectangle r = pnl_main.getBounds();
        pnl_left.setBounds(0, 0, pnl_left.getWidth(), r.height);
        pnl_right_top.setBounds(pnl_left.getWidth(), 0, r.width - pnl_left.getWidth(), r.height - pnl_right_bottom.getHeight());
        lst_networks.setBounds(0, 0, pnl_right_top.getWidth(), pnl_right_top.getHeight());
        pnl_right_bottom.setBounds(pnl_left.getWidth(), pnl_right_top.getHeight(), r.width - pnl_left.getWidth(), pnl_right_bottom.getHeight());
    }//GEN-LAST:event_pnl_mainComponentResized

    /**
     * The status label fills its panel on every resize.
     */
    private void pnl_right_bottomComponentResized(ComponentEvent evt) {//GEN-FIRST:event_pnl_right_bottomComponentResized
        Rectangle r = pnl_right_bottom.getBounds();
        lbl_status.setBounds(0, 0, r.width, r.height);
    }//GEN-LAST:event_pnl_right_bottomComponentResized

    private void enc_mnu_exitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enc_mnu_exitActionPerformed
        System.exit(0);
    }//GEN-LAST:event_enc_mnu_exitActionPerformed

    /**
     * Saves interface flags and window size before the frame closes.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        config_save();
    }//GEN-LAST:event_formWindowClosing

    /**
     * The selected row index is used directly as a model index; model elements are eNetworkFrame
     * objects, and nothing happens without a selection.
     */
    private void viewSelectedNetwork() {
        DefaultListModel dlm = (DefaultListModel) lst_networks.getModel();
        dlm.trimToSize();
        if (lst_networks.getSelectedIndex() >= 0) {
            eNetworkFrame e = (eNetworkFrame) dlm.get(lst_networks.getSelectedIndex());
            e.setVisible(true);
        }
    }
    private void mnu_view_networkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnu_view_networkActionPerformed
        viewSelectedNetwork();
    }//GEN-LAST:event_mnu_view_networkActionPerformed

    /**
     * The frame is removed from the map by its key title and from the list at the same index,
     * keeping the two aligned.
     */
    private void mnu_close_networkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnu_close_networkActionPerformed
        DefaultListModel dlm = (DefaultListModel) lst_networks.getModel();
        if (lst_networks.getSelectedIndex() >= 0) {
            int i = lst_networks.getSelectedIndex();
            eNetworkFrame e = (eNetworkFrame) dlm.get(i);
            networks.remove(e.getKeyTitle());
            dlm.remove(lst_networks.getSelectedIndex());
            dlm.trimToSize();
        }
    }//GEN-LAST:event_mnu_close_networkActionPerformed


    /**
     * Only double clicks open a network; single clicks just select.
     */
    private void lst_networksMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lst_networksMouseClicked
        if (evt.getClickCount() >= 2) {
            viewSelectedNetwork();
        }
    }//GEN-LAST:event_lst_networksMouseClicked

    private void enc_btn_view_selected_networkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enc_btn_view_selected_networkActionPerformed
        viewSelectedNetwork();
    }//GEN-LAST:event_enc_btn_view_selected_networkActionPerformed

    private void enc_mnu_discover_networksActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enc_mnu_discover_networksActionPerformed
        discover_radios();
    }//GEN-LAST:event_enc_mnu_discover_networksActionPerformed


    private void enc_btn_discover_networksActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enc_btn_discover_networksActionPerformed
        discover_radios();
    }//GEN-LAST:event_enc_btn_discover_networksActionPerformed

    private void enc_mnu_load_saved_networkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enc_mnu_load_saved_networkActionPerformed
        network_api.load();
    }//GEN-LAST:event_enc_mnu_load_saved_networkActionPerformed

    private void enc_mnu_view_selected_networkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enc_mnu_view_selected_networkActionPerformed
        viewSelectedNetwork();
    }//GEN-LAST:event_enc_mnu_view_selected_networkActionPerformed

    /**
     * Builds an empty network from user choices. The model dialog and then the global-settings
     * editor run modally, and cancelling either adds nothing. The editor is prefilled with the
     * model's default channel and width. The new frame's key is the modem title of its global
     * radio, and it is added to both the map and the list.
     */
    private void new_network() {
        DefaultListModel dlm = (DefaultListModel) lst_networks.getModel();
        eNetworkAddDialog enad = new eNetworkAddDialog(this, true);
        enad.setVisible(true);
        if (enad.canceled) {
            return;
        }
        //Generate new network
        eRadioDetails rd = new eRadioDetails();
        rd.detail_set_models(enad.selected);
        rd.detail_set("rf_ssid", "ESTeem");
        rd.detail_set("rf_frequency", "" + rd.detail_default_channel());
        rd.detail_set("rf_channel_width", "" + rd.detail_default_channel_width());
        eGlobalEditorDialog eged = new eGlobalEditorDialog(this, true);
        eged.set_global_settings(rd.detail_model(),  rd.detail_get_string("rf_ssid"),  rd.detail_get_string("rf_frequency"),  rd.detail_get_string("rf_channel_width"));
        eged.setVisible(true);
        if (eged.canceled) {
            return;
        }
        rd.detail_set("rf_ssid", eged.get_ssid());
        rd.detail_set("rf_frequency", eged.get_frequency());
        rd.detail_set("rf_channel_width", eged.get_bandwidth());
        eNetworkFrame e = new eNetworkFrame(this, network_api, "", eTheme.getThemeVal("enf_icon_network"));
        e.create_global(rd);
        String t = e.network.global_radio.detail_get_modem_title();
        e.setKeyTitle(t);
        networks.put(t, e);
        dlm.addElement(e);
        e.update_network_title();
        if (lst_networks.getSelectedIndex() < 0) {
            lst_networks.setSelectedIndex(0);
        }
    }

    private void enc_mnu_new_networkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enc_mnu_new_networkActionPerformed
        new_network();
    }//GEN-LAST:event_enc_mnu_new_networkActionPerformed

    private void enc_btn_new_networkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enc_btn_new_networkActionPerformed
        new_network();
    }//GEN-LAST:event_enc_btn_new_networkActionPerformed

    private void enc_btn_load_save_networkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enc_btn_load_save_networkActionPerformed
        network_api.load();
    }//GEN-LAST:event_enc_btn_load_save_networkActionPerformed

    /**
     * Keeps the interface menu consistent. Picking a single interface clears "all", picking "all"
     * clears every interface, and if no interface is left checked "all" is set again. Example:
     * unticking "all" with nothing else ticked re-ticks it. Device enabled flags are then
     * recomputed, and every open network is dropped.
     */
    private void mnuInterfaceFilter(ActionEvent evt) {
        if (evt.getSource() != enc_mnu_all_interfaces) {
            enc_mnu_all_interfaces.setSelected(false);
        } else if (known_interfaces != null) {
            Iterator it = known_interfaces.keySet().iterator();
            while (it.hasNext()) {
                String iface = (String) it.next();
                JCheckBoxMenuItem mnu = (JCheckBoxMenuItem) known_interfaces.get(iface);
                mnu.setSelected(false);
            }
        }
        Iterator it = known_interfaces.keySet().iterator();
        boolean a_interface_is_enabled = false;
        while (it.hasNext()) {
            String iface = (String) it.next();
            JCheckBoxMenuItem mnu = (JCheckBoxMenuItem) known_interfaces.get(iface);
            if (mnu.isSelected()) {
                a_interface_is_enabled = true;
            }
        }
        if (!a_interface_is_enabled) {
            enc_mnu_all_interfaces.setSelected(true);
        }

        String[] cdevs = pcap.get_current_devs();
        if (cdevs != null) {
            for (String cdev : cdevs) {
                estPcapData pd = pcap.find_PcapData(cdev);
                if (pd != null) {
                    if (enc_mnu_all_interfaces.isSelected()) {
                        pd.enabled = true;
                    } else {
                        JCheckBoxMenuItem mnu = (JCheckBoxMenuItem) known_interfaces.get(pd.readable_name);
                        pd.enabled = mnu.isSelected();
                    }
                }
            }
        }
        // Any interface change empties both the networks map and the list, so radios must be
        // discovered or loaded again.
        DefaultListModel dlm = (DefaultListModel) lst_networks.getModel();
        networks.clear();
        dlm.clear();
        dlm.trimToSize();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set to Nimbus */
        try {
            // Uses Nimbus when installed; a failure is logged and the default look and feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
            Logger.getLogger(eMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Only the value "molex" in the first argument changes the branding; any other value keeps
        // the default.
        if (args.length > 0) {
            if (args[0].equals("molex")) {
                branding = "molex";
            }
        }
        // The theme must be loaded before the frame is built, because the constructor reads theme
        // values for titles and icons.
        eTheme.load_theme();

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The window is created on the Swing event thread.
                new eMainFrame().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton enc_btn_discover_networks;
    private JButton enc_btn_load_save_network;
    private JButton enc_btn_new_network;
    private JButton enc_btn_view_selected_network;
    private JCheckBoxMenuItem enc_mnu_all_interfaces;
    private JMenuItem enc_mnu_discover_networks;
    private JMenuItem enc_mnu_exit;
    private JMenu enc_mnu_file;
    private JMenu enc_mnu_help;
    private JMenu enc_mnu_interfaces;
    private JMenuItem enc_mnu_load_saved_network;
    private JMenuItem enc_mnu_new_network;
    private JMenuItem enc_mnu_tutorial;
    private JMenuItem enc_mnu_version;
    private JMenuItem enc_mnu_view_selected_network;
    private JLabel lbl_status;
    /**
     * The model set in the constructor is a raw DefaultListModel whose elements are eNetworkFrame
     * objects; the code casts them back when a row is opened or closed.
     */
    private JList<String> lst_networks;
    private JMenuBar mbar_main;
    private JMenuItem mnu_close_network;
    private JMenuItem mnu_view_network;
    private JPopupMenu pmnu_network;
    private JPanel pnl_left;
    private JPanel pnl_main;
    private JPanel pnl_right_bottom;
    private JScrollPane pnl_right_top;
    // End of variables declaration//GEN-END:variables
}
