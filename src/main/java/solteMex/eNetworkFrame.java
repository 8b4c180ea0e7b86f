/*
 * Shows one radio network as a zoomable, scrollable map of radio icons joined by peer links, lets
 * the user select, drag, connect and edit them, and runs get-config, put-config and
 * software-update transfers to the real radios. Mouse and key handlers change the shared network
 * model while holding mutex. Deletions and peer-link additions or edits go through the event
 * manager to handler fields declared here, and each edit is snapshotted by eNetworkChanged, queued
 * with history_update and turned into one undo step by history_commit. Transfers wait in lists
 * until their undiscovered radios are discovered, then run one at a time, and the packet callbacks
 * reach the current transfer under trans_lock. The state field picks an overlay in the panel
 * painter, and each overlay's paint pass counts progress, starts the next step and moves state on,
 * so repaints drive the sequence discover, transfer, rebooting, normal.
 */
package solteMex;

import com.seltemex.cfgdb.cfgdb;
import com.seltemex.cfgdb.dbStringBuilder;
import com.seltemex.estDiscovery.ePackets;
import com.seltemex.estDiscovery.ePeerInfo;
import com.seltemex.estDiscovery.ePeerLinkHandle;
import com.seltemex.estDiscovery.eRadioDetails;
import com.seltemex.estDiscovery.eRadioSummary;
import com.seltemex.estDiscovery.eRadioUtils;
import com.seltemex.estFileChooser.estFileChooser;
import com.seltemex.estIsKeyPressed.estIsKeyPressed;
import com.seltemex.estModelInfo.estModelInfo;
import com.seltemex.estPcap.estPcapData;
import com.seltemex.estSerialInfo.estSerialInfo;
import com.seltemex.estTarFile.estTarFile;
import com.seltemex.estTimer.estTimer;
import com.seltemex.estUtils.estUtils;
import solteMex.eConfig.eGlobalEditorDialog;
import solteMex.eConfig.ePeerEditorDialog;
import solteMex.eConfig.ePeerThrottleDialog;
import solteMex.eConfig.eRadioBeaconDialog;
import solteMex.eConfig.eRadioEditorDialog;
import solteMex.eConfig.eRadioPasswordDialog;
import solteMex.eEvent.eEvent;
import solteMex.eEvent.eEventHandler;
import solteMex.eEvent.eEventManager;
import solteMex.eEvent.eEventPeerAdd;
import solteMex.eEvent.eEventPeerRemove;
import solteMex.eEvent.eEventPeerUpdate;
import solteMex.eEvent.eEventRadioRemove;
import solteMex.eHistory.eChangeSerial;
import solteMex.eHistory.eHistory;
import solteMex.eHistory.eHistoryBulk;
import solteMex.eHistory.eHistoryCollection;
import solteMex.eHistory.eHistoryEntry;
import solteMex.eHistory.eNetworkChanged;
import solteMex.eHistory.ePeerUpdate;
import solteMex.eHistory.eRadioAdd;
import solteMex.eHistory.eRadioMove;
import solteMex.ePeer.ePeerConfig;
import solteMex.ePeer.ePeerIcon;
import solteMex.ePeer.ePeerLink;
import solteMex.ePeer.ePeerUtils;
import solteMex.eRadio.eRadioConfig;
import solteMex.eRadio.eRadioIcon;
import solteMex.eRadio.eRadioSummaryIcon;
import solteMex.eTrans.eGetConfig;
import solteMex.eTrans.ePutConfig;
import solteMex.eTrans.eSwUpdate;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jperf.JPerf;
import org.pcap4j.packet.Packet;

@SuppressWarnings("serial")
public class eNetworkFrame extends JFrame implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener  {

    /**
     * Mode of the window. The panel painter draws the matching progress overlay for it,
     * mousePressed sends clicks in a busy mode only to that overlay's cancel button, and the
     * overlays move the mode on and back to NETWORK_NORMAL when their work is finished.
     */
    public enum states {
        NETWORK_NORMAL,
        NETWORK_GETCONFIG,
        NETWORK_PUTCONFIG,
        NETWORK_SWUPDATE,
        NETWORK_LOADNETWORK,
        NETWORK_SAVENETWORK,
        NETWORK_DISCOVER,
        NETWORK_REBOOTING
    }

    /**
     * Base value for the addresses of dummy radios. radio_dummy_create adds four times the dummy
     * number and gives the next four values to eth0, eth1, wlan0 and wlan1, so dummy 2 takes
     * base+8 through base+11 and never overlaps dummy 1 or dummy 3.
     */
    public final static Long BASE_DUMMY_MAC = Long.valueOf("030000000000",16); 

    /**
     * The hover summary of a radio appears this many milliseconds after the cursor rests on it;
     * mouse_hover_start records when the last summary timer was scheduled, and moves that come
     * sooner than the delay schedule nothing new.
     */
    private final int mouse_hover_delay       = 200;
    private Timer     mouse_hover_timer       = null;
    private long      mouse_hover_start       = 0;

    /**
     * After a radio comes back from a reboot, a one-shot timer re-runs discovery every 2 * 10000 =
     * 20000 ms. reboot_discover_start is 0 while no such timer runs, which paint_rebooting_overlay
     * uses as its guard, and reboot_discover_count counts firings up to reboot_discover_max.
     */
    private final int reboot_discover_delay   = 2 * 10000;
    private Timer     reboot_discover_timer   = null;
    private long      reboot_discover_start   = 0;
    private final int reboot_discover_max     = 10;
    private long      reboot_discover_count   = 0;
    /**
     * Number of radios expected while a network loads. Any non-zero value locks editing, and
     * paint_loadnetwork_overlay sets it back to 0 once the radio map holds that many radios.
     */
    private int       network_load_count      = 0;

    /**
     * Mouse button numbers that scroll the view left and right in mousePressed; getButton never
     * reports -1, so with these defaults no button scrolls.
     */
    public static int mouse_left_scroll       = -1;
    public static int mouse_right_scroll      = -1;

    /**
     * Side, in panel units, of the square around the cursor used to hit radios and peer links. It
     * is multiplied by scalefactor like the icons, so at zoom 0.5 the square covers 6 screen
     * pixels.
     */
    private int       peerlink_hit_size = 12;

    /**
     * Name under which network_api knows this window; the networks and send-to menus leave it out
     * of their lists, and the global editor renames it through network_api.changename.
     */
    private String    keytitle = "";

    /**
     * Becomes true once the horizontal scroll bar first reports a viewport with width, at which
     * point the view is centred on the panel a single time.
     */
    private boolean   first_render            = false;
    private boolean   is_mixed_radios         = false;
    /**
     * Both are changed only by the snapshot action, which paints the whole network unclipped and
     * unscaled into an image and then restores them.
     */
    private boolean   render_everything       = false;	
    private boolean   allow_scaling           = true;
    /* group selection of radios */
    private boolean group_selecting = false;
    /**
     * True while a left drag on empty space pans the view; mouseReleased clears it.
     */
    private boolean   move_viewarea           = false;
    /**
     * The three cancel flags are set by the cancel methods and read by the worker threads between
     * items, so a cancel stops the rest of a queue.
     */
    private boolean   getconfig_canceled      = false;
    private boolean   putconfig_canceled      = false;
    private boolean   swupdates_canceled      = false;

    /**
     * While true, the monitor timer chain keeps running, editing is locked and the panel shows a
     * monitoring label.
     */
    public  boolean   monitoring              = false;
	/**
	 * Milliseconds between monitor rounds; the setup dialog shows and edits it in seconds.
	 */
	private int monitoring_delay = 30000; // in ms

    /**
     * Radio selected by the last find; find next continues from it in radio-map order.
     */
    private eRadioIcon found_radio            = null;

    /**
     * Current mode; written from the event thread, timer threads and the paint overlays alike.
     */
    public  states    state                   = states.NETWORK_NORMAL;

    /**
     * Timer of the current monitor round; each round replaces it with a new one.
     */
    private estTimer  monitor_timer           = null;

    /**
     * Owner of all network windows; network names, loading, saving, discovery, monitoring, moving
     * radios and renaming all go through it.
     */
    private final eNetworkApiHandler network_api;
    /**
     * One-second timer created by setVisible that keeps sending discovery packets to rebooting
     * radios; cancelled when the window is hidden.
     */
    private eTimer updateRebooting;
    /**
     * Title shown in the network list; _update_network_title keeps it equal to the window title.
     */
    private String networkListTitle;
    
    private final String networkListIconPath;
    /**
     * Icon loaded by load_theme from networkListIconPath and handed out by getNetworkListImage.
     */
    private ImageIcon networkListIcon;

    private final eNetworkConsoleFrame networkconsole;	
    private final eMainFrame           networkconfig;
    /**
     * Alias of this frame for the anonymous listeners, where this names the listener instead.
     */
    private final eNetworkFrame        networkframe;	// pointer to this object

    /**
     * Preferred panel size captured on the first zoom; every later zoom sizes the panel as this
     * base times scalefactor, so zoom steps never compound.
     */
    Dimension networkpanel_dim = null;

    public  JPanel networkpanel;
    
    /**
     * trans_lock only guards the three current-transfer references read by the packet callbacks;
     * mutex guards the network model, the selections and the queue lists.
     */
    public    final Object      trans_lock     = new Object();
    public    final Object      mutex          = new Object();

    /**
     * Legend window opened from the help menu.
     */
    private   final eLegendFrame      legendframe    = new eLegendFrame();
    /**
     * Undo and redo stack; entries reach it only through history_commit.
     */
    private   final eHistory          history        = new eHistory();
    /**
     * Shared model: radios keyed by pcap MAC, the z-order list, peer links and both selections,
     * read and changed under mutex.
     */
    public    final eNetwork          network        = new eNetwork();

    /**
     * Dispatches radio and peer events to the handlers registered in the constructor.
     */
    private   final eEventManager     eventmanager   = new eEventManager();

    /**
     * Transfers currently active; the worker threads or the put-config overlay set them so
     * incoming packets can be routed, and null means nothing of that kind runs.
     */
    private   ePutConfig       putconfig         = null;
    private   eGetConfig       getconfig         = null;
    private   eSwUpdate        swupdate          = null;

    /**
     * Chooser for the firmware file of a software update.
     */
    private   final estFileChooser    swupdate_fc       = new estFileChooser();

    /**
     * One progress box per busy mode, drawn centred in the visible area by its overlay; the three
     * transfer boxes are sized 92 high in the constructor, the others 65.
     */
    private   final eProgress2        getconfig_progress       = new eProgress2();
    private   final eProgress         loadnetwork_progress     = new eProgress();
    private   final eProgress         discover_progress        = new eProgress();
    private   final eProgress2        putconfig_progress       = new eProgress2();
    private   final eProgress2        swupdate_progress        = new eProgress2();
    private   final eProgress         rebooting_progress       = new eProgress();

    /**
     * Distinct compatible models seen by network_radio_add; a second model sets is_mixed_radios.
     */
    private   final List<String>             radio_models      = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Get-config transfers queued or running; a non-empty list locks editing.
     */
    private   final List<eGetConfig>         getconfigs        = Collections.synchronizedList(new LinkedList<eGetConfig>());

    /**
     * Radios waiting to come back after a reboot, filled by the put-config and software-update
     * overlays and by their cancel methods.
     */
    private   final List<eRadioIcon>         rebooting_radios      = Collections.synchronizedList(new LinkedList<eRadioIcon>());
    /**
     * Put-config transfers, farthest radio first once sorted; a non-empty list locks editing.
     */
    private   final List<ePutConfig>         putconfigs            = Collections.synchronizedList(new LinkedList<ePutConfig>());
	// DISCOVER RELATED
	private final List<eRadioIcon> discover_radios = Collections
			.synchronizedList(new LinkedList<eRadioIcon>());
    /**
     * Software-update transfers, farthest radio first once sorted; a non-empty list locks editing.
     */
    private   final List<eSwUpdate>          swupdates             = Collections.synchronizedList(new LinkedList<eSwUpdate>());

    /**
     * Pending history entries, keyed by random UUID and kept in insertion order, waiting for
     * history_commit to push them as one undo step.
     */
    private   final Map<String, eHistoryEntry> histories             = Collections.synchronizedMap(new LinkedHashMap<String, eHistoryEntry>());

    /**
     * Rubber-band corners in panel coordinates; getSelectRect orders them into a rectangle.
     */
    private   final Point2D                  group_start       = new Point2D.Double();
    private   final Point2D                  group_end         = new Point2D.Double();
    /**
     * Anchor of a pan in panel coordinates.
     */
    private   final Point2D                  move_start        = new Point2D.Double();

    /**
     * Zoom factor: panel coordinates times scalefactor give screen pixels, and 1.0 is actual size.
     */
    private   double                  scalefactor           = 1.0;
    /**
     * Zoom before the last wheel step, used to carry the view's position over to the new zoom.
     */
    private   double                  prev_scalefactor      = 1.0;


    /**
     * Repaint callback handed to peer editor dialogs so they can redraw the map while open.
     */
    private final ePaint epaint = new ePaint() {

        @Override
        public void epaint() {
            networkpanel.repaint();
        }
    };

    /**
     * Handles eEventRadioRemove, whose data is an array of radio icons. For each radio it drops it
     * from the selection, removes every peer link that touches it and deletes the peer entries
     * from both ends' configs, then removes the radio from the map and the z-order and refreshes
     * the title. The first config failure appends the cfgdb error to the event and returns false;
     * radios handled before it stay removed.
     */
    private   final eEventHandler              event_handler_radio_delete = new eEventHandler() {
        @SuppressWarnings("unchecked")
		public boolean handle(eEvent ei) {
            eRadioIcon ris[] = (eRadioIcon[]) ei.data();
            synchronized(mutex) {
                for (eRadioIcon ri : ris) {
                    if (!network.radios_selected.isEmpty()) {
                        network.radios_selected.remove(ri);
                    }
                    // Index loop because links are removed while scanning; the i-- after a removal
                    // re-examines the same index, since removing the link at 3 moves the next link
                    // to 3.
                    for (int i=0; i<network.plinks.size(); i++) {
                        ePeerLink pl = network.plinks.get(i);
                        // remove peer links from network
                        eRadioIcon peer1 = pl.peer1, peer2 = pl.peer2;
                        if ((ri.equals(peer1)) || (ri.equals(peer2))) {
                            network.plinks.remove(pl);
                            // Each side keeps an entry for the other keyed by the other's MAC
                            // text, so both entries are deleted.
                            if (!pl.peer1.config_del_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac))) {
                                ei.error.append(cfgdb.get_error());
                                return false;
                            }
                            // peer2 is null for a link whose second radio is not on the map; only
                            // peer1 then holds an entry.
                            if (pl.peer2 != null) {
                                if (!pl.peer2.config_del_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac))) {
                                    ei.error.append(cfgdb.get_error());
                                    return false;
                                }
                            }
                            i--;
                        }
                    }
                    // The radio map is keyed by the pcap MAC, so that is the key to remove.
                    network.radios.remove(ri.detail_get_pcap_mac());
                    network.radios_zorder.remove(ri);
                    update_network_title();
                }
            }
            
            networkpanel.repaint();
            return true;
        }
    };

    private   final eEventHandler              event_handler_peer_delete = new eEventHandler() {
        @SuppressWarnings("unchecked")
		public boolean handle(eEvent ei) {
            // Handles eEventPeerRemove with an array of links: each leaves the link list and
            // selection, and both directions' peer entries are deleted from the radio configs. A
            // config failure stops with the cfgdb error appended and false returned, leaving
            // earlier links removed.
            ePeerLink pls[] = (ePeerLink[]) ei.data();
            synchronized(mutex) {
                for (ePeerLink pl: pls) {
                    // remove peer link from network
                    if (!network.plinks.isEmpty()) {
                        network.plinks.remove(pl);
                    }
                    // if peer link was selected then remove it from list
                    if (!network.plinks_selected.isEmpty()) {
                        network.plinks_selected.remove(pl);
                    }
                    // remove peer link from radios
                    if (!pl.peer1.config_del_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac))) {
                        ei.error.append(cfgdb.get_error());
                        return false;
                    }
                    // The reverse entry exists only when the second radio is on the map.
                    if (pl.peer2 != null) {
                        if (!pl.peer2.config_del_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac))) {
                            ei.error.append(cfgdb.get_error());
                            return false;
                        }
                    }
                }
            }
            networkpanel.repaint();
            return true;
        }
    };

    private   final eEventHandler              event_handler_peer_add = new eEventHandler() {
    	@SuppressWarnings({ "unchecked" })
		public boolean handle(eEvent ei) {
            // Handles eEventPeerAdd. Its data holds a peer editor dialog or something else at 0,
            // the first radio at 1, and at 2 either the second radio or only its Long MAC. The
            // handler builds or reuses a link, joins it with an existing one-sided link, writes
            // peer entries into both radios' configs and puts the link at the front of the list.
            // The chosen link is stored on the event with set_peer_link; an existing two-sided
            // link returns true without storing one.
            eEventPeerAdd eepa = (eEventPeerAdd) ei;
            @SuppressWarnings("rawtypes")
			Object ris[] = (Object[]) ei.data();
            Long     peer2_mac  = null;
            eRadioIcon peer1      = (eRadioIcon ) ris[1];
            eRadioIcon peer2      = null;
            ePeerLink  pl         = null;
            ePeerEditorDialog eped = null;
            // Coming from the editor, the dialog's own link object and its config are used instead
            // of new ones.
            if (ris[0] instanceof ePeerEditorDialog) {
                eped = (ePeerEditorDialog ) ris[0];
                pl = eped.pl;
            }
            
            // resolve peer2 and its mac
            if (ris[2] instanceof eRadioIcon) {
                // A radio icon gives its wlan0 MAC; a Long stands for a radio not on the map, so
                // peer2 stays null for now.
                peer2 = ( eRadioIcon) ris[2];
                peer2_mac = peer2.config_get_device_mac("wlan0");
            } else {
                if (ris[2] instanceof Long) {
                    peer2_mac = (Long) ris[2];
                }
            }
            
            // declare and initialize peer link
            synchronized (mutex) {
                // Without a dialog link, a new wlan0 link from peer1 to the resolved MAC is built.
                if (pl == null) {
                    pl = new ePeerLink(peer1, peer2_mac, "wlan0");
                }
                if (peer2 != null)
                	pl.config_set_peer2(peer2);
                
                int idx;
                // Link equality decides whether this pair already exists. With both ends known
                // there is nothing to add. A one-sided link is replaced by the new one, and when
                // that old link started at the other radio, that radio becomes peer2 here, joining
                // the two directions into one link.
                if ((idx = network.plinks.indexOf(pl)) != -1) {
                    ePeerLink tpl = network.plinks.get(idx);
                    // pl exists
                    if (tpl.peer2 != null) {
                        // peer1->peer2 and peer2->peer1 connections already exist
                        return true;
                    }
                    // existing peer1->peer2 without peer2->peer1
                    network.plinks.remove(tpl);
                    // set peer2 in new pl
                    if (!tpl.peer1.equals(pl.peer1)) {
                        pl.config_set_peer2(tpl.peer1);
                    }
                }

                // Still no known second end: the map is searched for a radio whose device MAC
                // equals peer2_mac. The loop does not stop at a match, so the last matching radio
                // wins.
                if (pl.peer2 == null) {
                    Iterator<eRadioIcon> rii = network.radios.values().iterator();
                    while (rii.hasNext()) {
                        eRadioIcon r = rii.next();
                        if (pl.peer2_mac.equals(r.config_get_device_mac(pl.device))){
                            pl.config_set_peer2(r);
                        }
                    }
                }

                // load peer configs
                boolean is_new = false;
                // peer1's entry for peer2 decides the case. Missing means a new link, filled from
                // the dialog or from the radio's defaults; present with a dialog means the
                // dialog's values overwrite it.
                Map<String, String> peer_cfg = pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac));	// peer1->peer2
                if (peer_cfg  == null) {
                    is_new = true;
                    if (eped != null) {
                        peer_cfg = eped.get_peer_config();
                    } else {
                        peer_cfg = pl.peer1.config_get_peer_default_config(estUtils.mac2string(pl.peer2_mac));
                    }
                } 
                else if (eped != null) {
                    peer_cfg = eped.get_peer_config();
                    pl.peer1.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac), peer_cfg);
                }
                // A new entry must carry a key valid for its key type before it is added to peer1;
                // an invalid key fails the event with the key in the message.
                if (is_new) {
                    String key = peer_cfg.get("key");
                    if (!ePeerUtils.util_is_key_valid(peer_cfg.get("keytype"), key)) {
                        ei.error.append(String.format("peer1 encryption key is invalid %s", key));
                        return false;
                    }
                    if (!pl.peer1.config_add_peer_config(pl.device, peer_cfg)) {
                        ei.error.append(cfgdb.get_error());
                        return false;
                    }		
                }
                // The same map, with its mac changed to peer1's MAC, becomes peer2's entry for
                // peer1, added when missing and overwritten otherwise, so both directions share
                // one set of settings.
                if (pl.peer2 != null) {
                	Map<String, String> tpeer_cfg = pl.peer2.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac));	// peer2->peer1
                    if (tpeer_cfg  == null) {
                        peer_cfg.replace("mac", estUtils.mac2string(pl.peer1_mac));
                        if (!pl.peer2.config_add_peer_config(pl.device, peer_cfg)) {
                            ei.error.append(cfgdb.get_error());
                            return false;
                        }		
                    } else {
                        peer_cfg.replace("mac", estUtils.mac2string(pl.peer1_mac));
                        if (!pl.peer2.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac), peer_cfg)) {
                            ei.error.append(cfgdb.get_error());
                            return false;
                        }
                    }
                }
		// Index 0 puts the new link at the front; plink_get_clicked tests links from index 0, so
		// it wins a click over older links at the same spot.
		eepa.set_peer_link(pl);	// setting serves as an answer to which peer link was added
                network.plinks.add(0, pl);
            }
            networkpanel.repaint();
            return true;
        }
    };

    /**
     * Handles eEventPeerUpdate: data 0 is the link and 1 the editor dialog. After checking the
     * key, the dialog's config is compared with each side's stored entry, and only when a side
     * differs are both sides rewritten. A failed write returns false with "peer1: " or "peer2: "
     * and the cfgdb error.
     */
    private   final eEventHandler              event_handler_peer_update = new eEventHandler() {
        public boolean handle(eEvent ei) {
            @SuppressWarnings("rawtypes")
            Object data[] = (Object[]) ei.data();
            ePeerLink       pl       = (ePeerLink        ) data[0];
            ePeerEditorDialog eped     = (ePeerEditorDialog) data[1];
            boolean attempt_change   = false;

            @SuppressWarnings("unchecked")
            Map<String, String> peer_cfg = eped.get_peer_config();
            // before updating peer configs, confirm they are not the same with one we trying to set
            String key = peer_cfg.get("key");
            if (!ePeerUtils.util_is_key_valid(peer_cfg.get("keytype"), key)) {
                ei.error.append(String.format("peer1 encryption key is invalid %s",key));
                return false;
            }	

            // Any difference on peer1's side is enough to rewrite both sides.
            if (!ePeerConfig.configs_same(pl.peer1,
                    peer_cfg,
                    pl.peer1, 
                    pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac)),
                    true
            ))			{
                attempt_change = true;
            }
            // For peer2 the mac field must name peer1 before comparing, because that is how peer2
            // stores its entry.
            if (pl.peer2 != null) {
                // replace mac
                peer_cfg.replace("mac", estUtils.mac2string(pl.peer1_mac));
                if (!ePeerConfig.configs_same(pl.peer2,
                        peer_cfg,
                        pl.peer2,
                        pl.peer2.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac)),
                        true
                ))			{
                    attempt_change = true;
                }
            }
            if (attempt_change) {
                // The config is read from the dialog again before writing peer1, since the map
                // used above had its mac replaced for the peer2 comparison.
                peer_cfg = eped.get_peer_config();
                // peer1->peer2
                if (!pl.peer1.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac), peer_cfg)) {
                    ei.error.append("peer1: ");
                    ei.error.append(cfgdb.get_error());
                    return false;
                }
                if (pl.peer2 != null) {
                    // peer2->peer1 
                    peer_cfg.replace("mac", estUtils.mac2string(pl.peer1_mac));
                    if (!pl.peer2.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac), peer_cfg)) {
                        ei.error.append("peer2: ");
                        ei.error.append(cfgdb.get_error());
                        return false;
                    }
                }
            }
            return true;
        }
    };

    /**
     * Packet callback for get-config replies. The current transfer is read under trans_lock and
     * handled outside it, so the lock is held only for the read; false means no get-config
     * transfer is current. The put-config and software-update callbacks below work the same way.
     */
    public boolean network_getconfig_handle(final byte[] mac, final estPcapData pdata, final Packet pl) {
    	eGetConfig gc;
        synchronized(trans_lock) {
            gc = getconfig;
        }
        if (gc != null) {
            return gc.handle(mac, pdata, pl);
        }
        return false;
    }

    public boolean network_putconfig_handle(final byte[] mac, final estPcapData pdata, final Packet pl) {
        ePutConfig  pc;
        synchronized(trans_lock) {
            pc = putconfig;
        }
        if (pc != null) {
            return pc.handle(mac, pdata, pl);
        }
        return false;
    }

    public boolean network_swupdate_handle(final byte[] mac, final estPcapData pdata, final Packet pl) {
        eSwUpdate  sw;
        synchronized(trans_lock) {
            sw = swupdate;
        }
        if (sw != null) {
            return sw.handle(mac, pdata, pl);
        }
        return false;
    }

    /**
     * Ctrl with the wheel zooms, the plain wheel scrolls vertically and Shift with the wheel
     * scrolls horizontally. A zoom step is 0.02 per notch, or 0.1 with Shift, times the wheel
     * rotation and subtracted from the zoom: at 1.0, one notch toward the user gives 0.98. A step
     * that would go below 0.04 is ignored, results are rounded to two decimals, and the panel is
     * resized to its base size times the zoom.
     */
    public void mouseWheelMoved(MouseWheelEvent evt) {
        Rectangle          visible = networkpanel.getVisibleRect();
        Double             d       = evt.getPreciseWheelRotation();
        if (estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL)) {
            double factor  = 0.01;
            double tfactor = 0;
            if (estIsKeyPressed.isKeyPressed(KeyEvent.VK_SHIFT)) {
                factor *= 10;
            } else {
                factor *= 2;
            }

            // Old zoom, rounded the same way, kept to map the view origin from the old scale to
            // the new one below.
            prev_scalefactor = Math.round(scalefactor * 100.0) / 100.0;
            
            if ((scalefactor - (d * factor)) >= 0.04) {
                scalefactor -= (d * factor);
                tfactor     -= (d * factor);
                scalefactor = Math.round(scalefactor * 100.0) / 100.0;
                // The base size is captured once, so a zoom of 0.5 halves the original 32767 panel
                // rather than the already scaled one.
                if (networkpanel_dim == null) {
                    networkpanel_dim = networkpanel.getPreferredSize();
                }
                Dimension dim = new Dimension(networkpanel_dim);
                dim.setSize(dim.width * scalefactor, dim.height * scalefactor);
                networkpanel.setMaximumSize(dim);
                networkpanel.setSize(dim);
                networkpanel.setPreferredSize(dim);
            }
            
            // Shrinking the panel can leave icons outside it, so every radio is pushed back
            // inside.
            synchronized (mutex) {
                _networkpanel_boundery(network.radios.values());
            }
            
            // The view origin is rescaled from old to new zoom: at x 1000, going from 1.0 to 0.98
            // moves the view to 980, keeping roughly the same content in view.
            double vx = Math.floor(visible.getX() / prev_scalefactor * scalefactor);
            double vy = Math.floor(visible.getY() / prev_scalefactor * scalefactor);
            visible.setLocation((int) vx, (int) vy);
            networkpanel.scrollRectToVisible(visible);
            networkpanel.repaint();
        } else {
            // move view area up/down
            if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_SHIFT)) {
                // Rotation away from the user is zero or negative and moves up or left; each step
                // is 100 screen pixels times the zoom, so 50 at zoom 0.5.
                if (d <= 0) {
                    visible.y -= (100.0 * scalefactor);
                }
                else {
                    visible.y += (100 * scalefactor);
                }
            } 
            // move view area right/left
            else {
                if (d <= 0) {
                    visible.x -= (100 * scalefactor);
                }
                else {
                    visible.x += (100.0 * scalefactor);
                }
            }
            networkpanel.scrollRectToVisible(visible);
        }
    }

    /**
     * Hover summary painted last over the map; null means none shows.
     */
    eRadioSummaryIcon ersi = null;

    /**
     * Ignored while editing is locked; any hover timer or summary is dropped first. With a left
     * drag and radios selected, every selected radio follows the cursor unless one of them is
     * drawing a link, in which case only the link's loose end follows. With nothing selected the
     * drag pans the view, or with Shift held at the start draws a rubber band.
     */
    @Override
    public void mouseDragged(MouseEvent evt) {
        boolean needs_repaint = false;

        if (editing_is_locked()) {
            return;
        }

        if (mouse_hover_timer != null) {
            mouse_hover_timer.cancel();
            mouse_hover_timer = null;
            needs_repaint = true;
        }

        if (ersi != null) {
            ersi = null;
            needs_repaint = true;
        }

        if (SwingUtilities.isLeftMouseButton(evt)) {
            synchronized (mutex) {

                if (!network.radios_selected.isEmpty()) {

                    boolean are_any_connecting = false;

                    Iterator<eRadioIcon> i = network.radios_selected.iterator();

                    while (i.hasNext()) {
                        // A single radio drawing a link stops all selected radios from moving
                        // during this drag.
                        if (i.next().icon_state_test(eRadioIcon.CONNECTING)) {
                            are_any_connecting = true;
                            needs_repaint = true;
                        }
                    }

                    i = network.radios_selected.iterator();

                    while (i.hasNext()) {

                        eRadioIcon ri = i.next();

                        if (ri.icon_state_test(eRadioIcon.SELECTED) && !are_any_connecting) {

                            // Cursor and the grab offset stored by mousePressed are both screen
                            // pixels; dividing by the zoom gives panel coordinates, and the icon's
                            // new origin is cursor minus offset. Example: zoom 0.5, cursor
                            // (300,200), offset (10,10) gives (580,380).
                            Point2D sp1 = scalePoint(1.0 / scalefactor, evt.getX(), evt.getY());
                            Point2D sp2 = scalePoint(1.0 / scalefactor, ri.icon_offset.getX(), ri.icon_offset.getY());

                            Point new_loc = new Point((int) (sp1.getX() - sp2.getX()), (int) (sp1.getY() - sp2.getY()));
                            // Snaps to a 10-unit grid by integer division: 587 becomes 580, and a
                            // negative value truncates toward zero, so -7 becomes 0.
                            new_loc.x = (new_loc.x / 10) * 10;
                            new_loc.y = (new_loc.y / 10) * 10;

                            eRadioMove mr = null;

                            // One eRadioMove per radio per drag: a pending entry for this radio is
                            // reused, so the whole drag is a single undo step that keeps the
                            // position from before the drag; mouseReleased commits it.
                            Iterator<eHistoryEntry> hi = histories.values().iterator();

                            while (hi.hasNext()) {
                                eHistoryEntry ehe = hi.next();
                                if (ehe instanceof eRadioMove) {
                                    eRadioMove erm = (eRadioMove) ehe;
                                    if (ri.equals(erm.ri)) {
                                        mr = erm;
                                    }
                                }
                            }

                            // The first drag event for this radio records where it started before
                            // it moves.
                            if (mr == null) {
                                mr = new eRadioMove(this, ri, ri.icon_get_location());
                                history_update(mr);
                            }

                            // Move the icon
                            ri.icon_set_location(new_loc);
                            // Record the new location in the move history
                            mr.set(ri.icon_get_location());

                            needs_repaint = true;
                        }

                        // A radio drawing a link: the loose end snaps to the closest handle of a
                        // radio under the cursor, otherwise it follows the cursor, and it is kept
                        // in screen scale.
                        if (ri.icon_state_test(eRadioIcon.CONNECTING)) {
                            eRadioIcon er = _check_snap_to(ri, evt.getPoint());
                            if (er != null) {
                                ePeerLinkHandle plh = ri.icon_get_closest_handle(evt.getPoint(), er.icon_get_location());
                                ri.icon_end_node = scalePoint(scalefactor, plh.point2);
                            } else {
                                ri.icon_end_node = evt.getPoint();
                            }
                        }
                    }


                } else {

                    // Cursor in panel coordinates for panning and the rubber band.
                    Point2D smp = scalePoint(1.0 / scalefactor, evt.getX(), evt.getY());

                    // The first drag event without Shift starts a pan at the cursor; later events
                    // scroll by the cursor's movement in the opposite direction. Example at zoom
                    // 1: anchor x 500 and cursor 520 give x = -20, the view moves 20 left and the
                    // anchor becomes 520 - 20 = 500.
                    if (!group_selecting && !move_viewarea && !estIsKeyPressed.isKeyPressed(KeyEvent.VK_SHIFT)) {
                        move_start.setLocation(smp);
                        move_viewarea = true;
                        needs_repaint = true;
                    } else if (move_viewarea) {
                        int x = 0, y = 0;
                        Rectangle visible = networkpanel.getVisibleRect();
                        if (smp.getX() > move_start.getX()) {
                            x = -(int) (smp.getX() - move_start.getX());
                        } else if (smp.getX() < move_start.getX()) {
                            x = (int) (move_start.getX() - smp.getX());
                        }
                        if (smp.getY() > move_start.getY()) {
                            y = -(int) (smp.getY() - move_start.getY());
                        } else if (smp.getY() < move_start.getY()) {
                            y = (int) (move_start.getY() - smp.getY());
                        }
                        visible.x += x * scalefactor;
                        visible.y += y * scalefactor;
                        networkpanel.scrollRectToVisible(visible);
                        move_start.setLocation(smp.getX() + x, smp.getY() + y);
                        needs_repaint = true;
                    }

                    // Shift at the start of an empty-space drag opens a rubber band; both corners
                    // begin at the cursor and the end corner then follows it.
                    if (!group_selecting && !move_viewarea && estIsKeyPressed.isKeyPressed(KeyEvent.VK_SHIFT)) {
                        group_start.setLocation(smp);
                        group_end.setLocation(smp);
                        group_selecting = true;
                        needs_repaint = true;
                    } else if (group_selecting) {
                        group_end.setLocation(smp);
                        needs_repaint = true;
                    }
                }
            }
        }

        if (needs_repaint) {
            networkpanel.repaint();
        }
    }

    /**
     * Tests radios front to back (z-order index 0 is painted last, so it is on top) against a hit
     * square around the cursor. Over a radio, and at least mouse_hover_delay after the last
     * schedule, a timer creates that radio's summary after the delay, unless the summary already
     * shows that radio. Off every radio, a pending timer is cancelled and the summary cleared.
     */
    private void mouseShowRadioSummaryIcon(MouseEvent evt) {
        double hs;
        Point p = evt.getPoint();

        for (int i = 0; i < network.radios_zorder.size(); i++) {
            eRadioIcon ri = network.radios_zorder.get(i);
            // The hit square is in screen pixels, so the icon bounds are scaled to screen before
            // the intersection test.
            hs = (double) peerlink_hit_size * scalefactor;
            Rectangle2D rmouse = new Rectangle2D.Double(p.x - hs / 2, p.y - hs / 2, hs, hs);
            Rectangle2D rradio = scaleRectangle(scalefactor, ri.icon_get_bounds());

            if (rradio.intersects(rmouse)) {

                if (System.currentTimeMillis() - mouse_hover_start > mouse_hover_delay) {

                    if (ersi != null) {
                        if (ersi.ri.equals(ri)) {
                            return;
                        }
                    }

                    mouse_hover_start = System.currentTimeMillis();
                    mouse_hover_timer = new Timer();
                    mouse_hover_timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            ersi = new eRadioSummaryIcon(ri);
                            networkpanel.repaint();
                        }
                    }, mouse_hover_delay);
                }

                return;
            }
        }

        if (mouse_hover_timer != null) {
            mouse_hover_timer.cancel();
            mouse_hover_timer = null;
            ersi = null;
            networkpanel.repaint();
        }
    }

    /**
     * While editing is locked no summary is shown; otherwise hovering is handled by
     * mouseShowRadioSummaryIcon.
     */
    @Override
    public void mouseMoved(MouseEvent evt) {

        if (editing_is_locked()) {

            if (mouse_hover_timer != null) {
                mouse_hover_timer.cancel();
                mouse_hover_timer = null;
            }

            ersi = null;

            return;
        }

        mouseShowRadioSummaryIcon(evt);
    }

    /**
     * Focus goes to the panel so arrow keys reach keyPressed, and any hover summary is dropped. In
     * a busy mode only the progress box's button counts: it cancels that operation and re-enables
     * the menus, and every other click is ignored. Otherwise the configured scroll buttons scroll,
     * and when editing is not locked, left clicks select, start links or open editors and right
     * clicks open popup menus.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        networkpanel.requestFocus();

        if (mouse_hover_timer != null) {
            mouse_hover_timer.cancel();
            mouse_hover_timer = null;
        }

        if (ersi != null) {
            ersi = null;
        }

        switch (state) {

            case NETWORK_GETCONFIG:
                if (getconfig_progress.buttonClicked(evt)) {

                    network_getconfigs_cancel();
                    menuBarEnabled(true);
                    networkpanel.repaint();
                }

                return;
            case NETWORK_PUTCONFIG:
                if (putconfig_progress.buttonClicked(evt)) {

                    // Cancelling moves every queued radio into rebooting_radios; with putconfigs
                    // empty, the next paint of the put overlay counts 0 of 0 and switches to
                    // NETWORK_REBOOTING.
                    network_putconfigs_cancel();

                    synchronized (mutex) {
                        putconfigs.clear();
                    }

                    menuBarEnabled(true);
                    networkpanel.repaint();
                }

                return;
            case NETWORK_SWUPDATE:
                if (swupdate_progress.buttonClicked(evt)) {

                    network_swupdates_cancel();
                    menuBarEnabled(true);
                    networkpanel.repaint();
                }

                return;
            case NETWORK_LOADNETWORK:
                if (loadnetwork_progress.buttonClicked(evt)) {

                    network_load_count = 0;
                    menuBarEnabled(true);
                    networkpanel.repaint();
                }

                return;
            case NETWORK_DISCOVER:
                // Discovery cancel empties every queue that was waiting on discovery; the discover
                // overlay then finds 0 of 0 with nothing queued and returns to NETWORK_NORMAL.
                if (discover_progress.buttonClicked(evt)) {

                    synchronized (mutex) {
                        putconfigs.clear();
                        network_getconfigs_clear();
                        rebooting_radios.clear();
                        discover_radios.clear();
                    }

                    menuBarEnabled(true);
                    networkpanel.repaint();
                }

                return;
            case NETWORK_REBOOTING:
                // Rebooting cancel clears REBOOTING on each waiting radio and resets the discovery
                // counters; with the list empty, the rebooting overlay finishes at its next paint.
                if (rebooting_progress.buttonClicked(evt)) {

                    menuBarEnabled(true);

                    Iterator<eRadioIcon> i = rebooting_radios.iterator();

                    while (i.hasNext()) {
                        eRadioIcon ri = i.next();
                        ri.icon_state(eRadioIcon.REBOOTING, 0L);
                        ri.icon_commit();
                    }
                    reboot_discover_start = 0L;
                    reboot_discover_count = 0L;

                    rebooting_radios.clear();
                    networkpanel.repaint();
                }

                return;
        }

        // Scroll buttons move the view 100 screen pixels times the zoom, in any mode that is not
        // busy, even while editing is locked.
        if (evt.getButton() == mouse_left_scroll || evt.getButton() == mouse_right_scroll) {

            Rectangle visible = networkpanel.getVisibleRect();

            if (evt.getButton() == mouse_left_scroll) {
                visible.x -= 100.0 * scalefactor;
            } else {
                visible.x += 100.0 * scalefactor;
            }

            networkpanel.scrollRectToVisible(visible);

            return;
        }

        if (editing_is_locked()) {
            System.out.println("editing_is_locked 2");
            return;
        }

        if (SwingUtilities.isLeftMouseButton(evt)) {

            // Hit tests happen before the selection is cleared, against radios first and links
            // second.
            eRadioIcon ri = radio_get_clicked(evt.getPoint());
            ePeerLink pl = plink_get_clicked(evt.getPoint());

            // Without ctrl or shift the click starts a new selection
            synchronized (mutex) {
                // A plain click drops both radio and link selections; Ctrl or Shift keep them so
                // the click adds or toggles.
                if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL) && !estIsKeyPressed.isKeyPressed(
                        KeyEvent.VK_SHIFT)) {
                    this._radio_unselect_all();
                    this.network.radios_selected.clear();
                }

                if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL) && !estIsKeyPressed.isKeyPressed(
                        KeyEvent.VK_SHIFT)) {
                    this.network.plinks_selected.clear();
                    this._peerlink_unselect_all();
                }
            }


            // mpsu is the cursor in panel coordinates, used to find the closest link handle.
            Point mp = evt.getPoint();
            scalePoint(scalefactor, mp);
            Point2D mpsu = scalePoint(1.0 / scalefactor, mp);

            // A radio under the cursor wins over a link, but only when no link is still selected;
            // the link branch likewise needs no radio selected, so the two kinds are not selected
            // together.
            if (ri != null && this.network.plinks_selected.isEmpty()) {

                Point2D rpsd = scalePoint(this.scalefactor, ri.icon_get_x(), ri.icon_get_y());

                synchronized (mutex) {

                    // The grab offset is cursor minus the icon's scaled origin, in screen pixels;
                    // it is converted to icon-local panel units for the handle test. Example: zoom
                    // 0.5, icon at (200,100), click (110,60) gives scaled origin (100,50), offset
                    // (10,10) and local point (20,20).
                    ri.icon_offset.setLocation(mp.getX() - rpsd.getX(),
                            mp.getY() - rpsd.getY());

                    // Check to see if we clicked a connector
                    Point2D offset_scaled_up = scalePoint(1.0 / scalefactor, ri.icon_offset.getX(), ri.icon_offset.getY());

                    // Clicking a connector handle starts drawing a link instead of selecting.
                    if (ri.icon_is_handle(offset_scaled_up.getX(), offset_scaled_up.getY())) {
                        // icon_state takes the flags to clear first and the flags to set second;
                        // here CONNECTING is set, and both ends of the rubber line start at the
                        // closest handle, stored in screen scale.
                        ri.icon_state(0, eRadioIcon.CONNECTING);

                        // Setup peer link connection node
                        ePeerLinkHandle plh = ri.icon_get_closest_handle(mpsu, ri.icon_get_location());
                        ri.icon_node = scalePoint(scalefactor, plh.point2);
                        ri.icon_end_node = scalePoint(scalefactor, plh.point2);

                        this.network.radios_selected.add(ri);


                    } else {
                        // Set the z order
                        _radio_set_zorder(ri, 0);


                        // No modifier key pressed: select the radio
                        if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL) && !estIsKeyPressed.isKeyPressed(
                                KeyEvent.VK_SHIFT)) {
                            // The clicked radio was just moved to z-order index 0, so it is drawn
                            // on top and found first by later hit tests.
                            ri.icon_state(0, eRadioIcon.SELECTED);

                        } else if (estIsKeyPressed.isKeyPressed(KeyEvent.VK_SHIFT)) {
                            // Shift pressed: add the radio to the selection
                            ri.icon_state(0, eRadioIcon.SELECTED);
                        } else {
                            // Only ctrl pressed: toggle the selected flag
                            if (ri.icon_state_test(eRadioIcon.SELECTED)) {
                                ri.icon_state(eRadioIcon.SELECTED, 0);
                            } else {
                                ri.icon_state(0, eRadioIcon.SELECTED);
                            }
                        }

                        // The selection list follows the SELECTED flag, so a Ctrl toggle that
                        // clears the flag also removes the radio from the list.
                        if (ri.icon_state_test(eRadioIcon.SELECTED)) {
                            if (!this.network.radios_selected.contains(ri)) {
                                this.network.radios_selected.add(ri);
                            }
                        } else {
                            this.network.radios_selected.remove(ri);
                        }
                    }

                    // A double click opens the editor for every selected radio, not only the
                    // clicked one.
                    if (evt.getClickCount() >= 2) {

                        this.action_radio_editor();

                    }
                }


            } else if (pl != null && this.network.radios_selected.isEmpty()) {

                synchronized (mutex) {
                    // The clicked link moves to the front of the link list; Ctrl alone toggles its
                    // selection, any other click selects it.
                    _plink_set_zorder(pl, 0);
                    if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL)) {
                        pl.icon_state(0, ePeerLink.SELECTED);
                    } else {
                        if (estIsKeyPressed.isKeyPressed(KeyEvent.VK_SHIFT)) {
                            pl.icon_state(0, ePeerLink.SELECTED);
                        } else {
                            if (pl.icon_state_test(ePeerLink.SELECTED)) {
                                pl.icon_state(ePeerLink.SELECTED, 0);
                            } else {
                                pl.icon_state(0, ePeerLink.SELECTED);
                            }
                        }
                    }

                    if (pl.icon_state_test(ePeerLink.SELECTED)) {
                        if (!this.network.plinks_selected.contains(pl)) {
                            this.network.plinks_selected.add(pl);
                        }
                    } else {
                        this.network.plinks_selected.remove(pl);
                    }

                    if (evt.getClickCount() >= 2) {
                        // A double click edits the link; the snapshot is taken before the modal
                        // dialog, so all its changes become one undo step.
                        ePeerEditorDialog eped = new ePeerEditorDialog(this, true, pl, pl.peer1, estUtils.mac2string(pl.peer2_mac), epaint);
                        eNetworkChanged enc = new eNetworkChanged(this);
                        eped.setVisible(true);
                        if (enc.network_changed()) {
                            enc.commit();
                            history_update(enc);
                            history_commit();
                        }


                    }
                }

            }

            // Every selected radio gets a grab offset from the cursor, so a drag moves the whole
            // group and keeps their spacing.
            synchronized (mutex) {
                // Do any items need to follow the mouse
                if (this.network.radios_selected.size() > 0) {

                    Iterator<eRadioIcon> i = network.radios_selected.iterator();

                    while (i.hasNext()) {
                        eRadioIcon tri = i.next();
                        Point2D trisp = scalePoint(scalefactor, tri.icon_get_x(), tri.icon_get_y());
                        tri.icon_offset.setLocation(evt.getX() - trisp.getX(),
                                evt.getY() - trisp.getY());
                    }
                }
            }

            // Opening a browser and changing a serial act on one radio, so they are disabled for
            // several; enabling and editing a link likewise need at most one link.
            boolean enabled = this.network.radios_selected.size() <= 1;

            this.enf_pmnu_radio_openbrowser.setEnabled(enabled);
            this.enf_mnu_change_serial.setEnabled(enabled);

            enabled = this.network.plinks_selected.size() <= 1;

            this.enf_pmnu_plink_endis.setEnabled(enabled);
            this.enf_pmnu_plink_edit.setEnabled(enabled);

            // The enable/disable item names the action opposite to the clicked link's current
            // state.
            if (pl != null) {
                if (pl.icon_state_test(ePeerLink.DISABLED)) {
                    this.enf_pmnu_plink_endis.setText("Enable");
                } else {
                    this.enf_pmnu_plink_endis.setText("Disable");
                }
            }

        } // end of SwingUtilities.isLeftMouseButton(evt)

        // A right click opens the radio popup only on a radio that is already selected, since a
        // right click does not select. The link popup needs both ends on the map, neither
        // rebooting, and the link selected. A right double click on empty space clears every
        // selection.
        if (SwingUtilities.isRightMouseButton(evt)) {

            eRadioIcon ri = radio_get_clicked(evt.getPoint());
            ePeerLink pl = plink_get_clicked(evt.getPoint());

            // If there is a radio under the cursor
            // show the popup menu
            if (ri != null) {

                if (isInteractable(ri) && this.network.radios_selected.contains(ri)) {
                    this.pmnu_radio.show(this.networkpanel, evt.getX(), evt.getY());
                }

            } else if (pl != null) {

                if (pl.peer1 != null && pl.peer2 != null) {

                    if (!pl.peer1.icon_state_test(eRadioIcon.REBOOTING) && !pl.peer2.icon_state_test(eRadioIcon.REBOOTING)) {
                        if (isInteractable(pl.peer1) && isInteractable(pl.peer2) && this.network.plinks_selected.contains(pl)) {
                            this.pmnu_plink.show(this.networkpanel, evt.getX(), evt.getY());
                        }
                    }

                }
            } else if (evt.getClickCount() >= 2) {

                synchronized (mutex) {
                    this._radio_unselect_all();
                    this.network.radios_selected.clear();
                    this._peerlink_unselect_all();
                    this.network.plinks_selected.clear();
                }

            }

        }

        networkpanel.repaint();
    }

    /**
     * Ends a drag: pending moves are committed as one undo step, panning stops, a rubber band
     * selects the radios it touches, and a link being drawn is finished. Selected radios are
     * finally pushed back inside the panel.
     */
    @Override
    public void mouseReleased(MouseEvent evt) {
        if (editing_is_locked()) {
            System.out.println("editing_is_locked 3");
            return;
        }

        eRadioIcon ri = null;

        // Hover handling runs on release too, so a summary can appear where the drag ended.
        mouseShowRadioSummaryIcon(evt);

        if (SwingUtilities.isLeftMouseButton(evt)) {
            synchronized (mutex) {
                history_commit();
            }
        }

        if (SwingUtilities.isLeftMouseButton(evt)) {
            synchronized (mutex) {

                if (move_viewarea) {
                    move_viewarea = false;
                }

                // Without Ctrl or Shift the band replaces the old selection; with either it adds
                // to it.
                if (group_selecting) {
                    group_selecting = false;

                    if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL) && !estIsKeyPressed.isKeyPressed(
                            KeyEvent.VK_SHIFT)) {
                        Iterator<eRadioIcon> i = this.network.radios_selected.iterator();

                        while (i.hasNext()) {
                            ri = i.next();
                            ri.icon_state(eRadioIcon.SELECTED, 0);
                            this.network.radios_selected.remove(ri);
                        }
                    }

                    // The band and the icon bounds are both in panel coordinates, so no scaling is
                    // needed for the test.
                    Iterator<eRadioIcon> i = this.network.radios.values().iterator();

                    while (i.hasNext()) {
                        ri = i.next();
                        Rectangle group_sel = getSelectRect();

                        if (group_sel.intersects(ri.icon_get_bounds())) {
                            ri.icon_state(0, eRadioIcon.SELECTED);
                            this.network.radios_selected.add(ri);
                        }
                    }
                }

                // Only the first selected radio in CONNECTING is handled, then the loop stops. Its
                // loose end is in screen scale and is divided by the zoom for the snap test; a hit
                // on another radio's handle adds a link through a peer-add event.
                if (!this.network.radios_selected.isEmpty()) {

                    Iterator<eRadioIcon> i = this.network.radios_selected.iterator();

                    while (i.hasNext()) {

                        ri = i.next();
                        if (!ri.icon_state_test(eRadioIcon.CONNECTING)) {
                            continue;
                        }

                        eRadioIcon er = _check_snap_to(ri, scalePoint(1.0 / scalefactor, ri.icon_end_node));
                        if (er != null) {
                            ri.icon_state(eRadioIcon.CONNECTING, 0);
                            final eRadioIcon fri = ri;
                            final eRadioIcon fer = er;

                            final eNetworkFrame nf = this;

                            // The event and its history recording run on a new thread rather than
                            // the event thread, and their history entries land in the shared
                            // pending map.
                            final Thread t = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    eNetworkChanged enc = new eNetworkChanged(nf);
                                    eventmanager.addEventWait(new eEventPeerAdd(null, fri, fer));
                                    if (enc.network_changed()) {
                                        enc.commit();
                                        history_update(enc);
                                        history_commit();
                                    }
                                }
                            });

                            t.start();

                            // A plain release also deselects the source radio once its link is
                            // requested.
                            if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL) && !estIsKeyPressed.isKeyPressed(
                                    KeyEvent.VK_SHIFT)) {
                                ri.icon_state(eRadioIcon.SELECTED, 0);
                                this.network.radios_selected.remove(ri);
                            }
                        }

                        // CONNECTING is cleared whether or not a target was hit, so dropping on
                        // empty space just removes the rubber line.
                        ri.icon_state(eRadioIcon.CONNECTING, 0);
                        break;
                    }

                    history_commit();
                }
            }
        }

        // Radios that were dragged are pushed back inside the panel if they left it.
        synchronized (mutex) {
            _networkpanel_boundery(network.radios_selected);
        }

        networkpanel.repaint();
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
    }

    /**
     * Leaving the panel hides the hover summary.
     */
    @Override
    public void mouseExited(MouseEvent evt) {

        if (ersi != null) {
            ersi = null;
            networkpanel.repaint();
        }
    }
    
    public void keyTyped(KeyEvent evt)
    {
    }
    
    /**
     * Arrow keys scroll the view 100 screen pixels times the zoom: 100 at 1.0, 50 at 0.5.
     */
    public void keyPressed(KeyEvent evt)
    {
        java.awt.Rectangle visible = networkpanel.getVisibleRect();
        if(evt.getKeyCode() == KeyEvent.VK_UP) visible.y = (int)(visible.y - 100*scalefactor);
        if(evt.getKeyCode() == KeyEvent.VK_DOWN) visible.y = (int)(visible.y + 100*scalefactor);
        if(evt.getKeyCode() == KeyEvent.VK_LEFT) visible.x = (int)(visible.x - 100*scalefactor);
        if(evt.getKeyCode() == KeyEvent.VK_RIGHT) visible.x = (int)(visible.x + 100*scalefactor);
        networkpanel.scrollRectToVisible(visible);
    }
    
    public void keyReleased(KeyEvent evt)
    {
    }
    
    /**
     * Draws radios, peer links, monitoring markers, a link being drawn, the rubber band and the
     * hover summary. Outside a snapshot the graphics is clipped to the visible area and scaled by
     * the zoom, so everything here is drawn in panel coordinates; the scale is undone at the end
     * so state overlays draw in screen pixels.
     */
    private void network_paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        
        java.awt.Rectangle visible = networkpanel.getVisibleRect();
        
        g2d.setColor(ePeerLink.icon_default_color());
        g2d.setStroke(ePeerLink.icon_default_stroke());
        // The snapshot sets render_everything so radios outside the visible area are drawn as
        // well.
        if(render_everything == false) g2d.clip(visible);
        
        if(allow_scaling)
        {
            g2d.scale(scalefactor, scalefactor);
        }
        
        synchronized(mutex)
        {
            // Back to front: index size-1 is drawn first and index 0 last, so index 0 ends on top,
            // matching hit tests that search from index 0.
            for(int i = network.radios_zorder.size() - 1; i >= 0; i--)
            {
                final eRadioIcon ri = network.radios_zorder.get(i);

                Rectangle2D rradio = ri.icon_get_bounds();
                if(allow_scaling)
                {
                    rradio = scaleRectangle(scalefactor, ri.icon_get_bounds());
                }

                // The visible rectangle is in screen pixels, so radios are culled by their scaled
                // bounds.
                if(render_everything == true || rradio.intersects(visible) == true)
                {
                    ri.icon_paint(g);
                }

                // Each two-ended link is drawn once, when the loop reaches its radio with the
                // lower z-order index, which is the later of the two to be drawn; the link
                // therefore lies over both its radios but under radios nearer the front. One-ended
                // links are not drawn here.
                if(ri.config_get_peer_count("wlan0") > 0)
                {
                    for(int j = network.plinks.size() - 1; j >= 0; j--)
                    {
                        final ePeerLink pli = network.plinks.get(j);
                        if(pli.peer2 != null)
                        {
                            final int z1 = network.radios_zorder.indexOf(pli.peer1);
                            final int z2 = network.radios_zorder.indexOf(pli.peer2);

                            if(pli.peer1.equals(ri) == true && z1 < z2)
                                pli.paint(g);
                            else if(pli.peer2.equals(ri) == true && z2 < z1)
                                pli.paint(g);
                        }
                    }
                }

                // Draw peer info markers - it gets a bit tricky here
                if(ri.peer_infos_ap.isEmpty() == false || ri.peer_infos_sta.isEmpty() == false)
                {
                    // Monitoring markers: for each peer info this radio reports (its AP list when
                    // not empty, else its STA list), the radio owning the info's MAC is found, and
                    // in that radio's infos the one pointing back at this radio. When both sides
                    // exist, a thick line joins their closest handles and a box in the middle
                    // shows the link's combined figures.
                    List<ePeerInfo> peer_infos1;
                    if(ri.peer_infos_ap.isEmpty() == false)
                    {
                        peer_infos1 = ri.peer_infos_ap;
                    }
                    else
                    {
                        peer_infos1 = ri.peer_infos_sta;
                    }

                    // The infos are iterated over an array taken from the list rather than over
                    // the list itself.
                    ePeerInfo[] epis = peer_infos1.toArray(new ePeerInfo[0]);
                    for(ePeerInfo epi1 : epis)
                    {
                        final String epi_mac = estUtils.mac2string(epi1.mac);

                        for(int k = 0; k < network.radios_zorder.size(); k++)
                        {
                            ePeerInfo epi2 = null;

                            // A radio matches when the info's MAC equals any of its detail MACs or
                            // any lowercased HWADDR value from its config.
                            final eRadioIcon ri2 = network.radios_zorder.get(k);

                            // Only interested in the radio icons that match the peer info icon
                            if(epi_mac.equals(ri2.detail_get_string("mac")) == true || epi_mac.equals(ri2.detail_get_string("eth0_mac")) == true || epi_mac.equals(ri2.detail_get_string("eth1_mac")) == true || epi_mac.equals(ri2.detail_get_string("wlan0_mac")) == true || epi_mac.equals(ri2.detail_get_string("wlan1_mac")) == true || epi_mac.equals(ri2.config_get("br0_HWADDR").toLowerCase()) == true || epi_mac.equals(ri2.config_get("br1_HWADDR").toLowerCase()) == true || epi_mac.equals(ri2.config_get("br2_HWADDR").toLowerCase()) == true || epi_mac.equals(ri2.config_get("eth0_HWADDR").toLowerCase()) == true || epi_mac.equals(ri2.config_get("eth1_HWADDR").toLowerCase()) == true || epi_mac.equals(ri2.config_get("wlan0_HWADDR").toLowerCase()) == true || epi_mac.equals(ri2.config_get("wlan1_HWADDR").toLowerCase()) == true)
                            {
                                // When the current peer info icon matches
                                // the radio icon we only want one of the sides
                                // of the peer info icon, so compare it to all
                                // the rest in the matching radio icon to find
                                // the side thats opposite to our main one
                                if(ri2.peer_infos_ap.isEmpty() == false)
                                {
                                    // The reverse info is searched in the AP list first, then in
                                    // the STA list when none was found.
                                    final List<ePeerInfo> peer_infos2 = ri2.peer_infos_ap;
                                    for(int l = 0; l < peer_infos2.size(); l++)
                                    {
                                        final ePeerInfo epi = peer_infos2.get(l);
                                        final String epi_mac2 = estUtils.mac2string(epi.mac);
                                        if(epi_mac2.equals(ri.detail_get_string("mac")) == true || epi_mac2.equals(ri.detail_get_string("eth0_mac")) == true || epi_mac2.equals(ri.detail_get_string("eth1_mac")) == true || epi_mac2.equals(ri.detail_get_string("wlan0_mac")) == true || epi_mac2.equals(ri.detail_get_string("wlan1_mac")) == true || epi_mac2.equals(ri.config_get("br0_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("br1_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("br2_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("eth0_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("eth1_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("wlan0_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("wlan1_HWADDR").toLowerCase()) == true)
                                        {
                                            epi2 = epi;
                                            break;
                                        }
                                    }
                                }
                                if(epi2 == null && ri2.peer_infos_sta.isEmpty() == false)
                                {
                                    final List<ePeerInfo> peer_infos2 = ri2.peer_infos_sta;
                                    for(int l = 0; l < peer_infos2.size(); l++)
                                    {
                                        final ePeerInfo epi = peer_infos2.get(l);
                                        final String epi_mac2 = estUtils.mac2string(epi.mac);
                                        if(epi_mac2.equals(ri.detail_get_string("mac")) == true || epi_mac2.equals(ri.detail_get_string("eth0_mac")) == true || epi_mac2.equals(ri.detail_get_string("eth1_mac")) == true || epi_mac2.equals(ri.detail_get_string("wlan0_mac")) == true || epi_mac2.equals(ri.detail_get_string("wlan1_mac")) == true || epi_mac2.equals(ri.config_get("br0_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("br1_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("br2_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("eth0_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("eth1_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("wlan0_HWADDR").toLowerCase()) == true || epi_mac2.equals(ri.config_get("wlan1_HWADDR").toLowerCase()) == true)
                                        {
                                            epi2 = epi;
                                            break;
                                        }
                                    }
                                }

                                // If so we now have the epis which make up a peer link so now just draw it
                                if(epi2 != null)
                                {
                                    // Drawing happens only when both directions of the pair were
                                    // found.
                                    final ePeerLinkHandle plh = ri.icon_get_shortest_handle(ri2);

                                    g2d.setColor(Color.black);
                                    g2d.setStroke(new BasicStroke(2.0f));
                                    g2d.drawLine((int)plh.point1.getX(), (int)plh.point1.getY(),
                                                 (int)plh.point2.getX(), (int)plh.point2.getY());

                                    int rx1, rx2;
                                    if(plh.point1.getX() < plh.point2.getX())
                                    {
                                        rx1 = (int)plh.point1.getX();
                                        rx2 = (int)plh.point2.getX();
                                    }
                                    else
                                    {
                                        rx2 = (int)plh.point1.getX();
                                        rx1 = (int)plh.point2.getX();
                                    }

                                    int ry1, ry2;
                                    if(plh.point1.getY() < plh.point2.getY())
                                    {
                                        ry1 = (int)plh.point1.getY();
                                        ry2 = (int)plh.point2.getY();
                                    }
                                    else
                                    {
                                        ry2 = (int)plh.point1.getY();
                                        ry1 = (int)plh.point2.getY();
                                    }

                                    // Box of 103 by 36 centred on the midpoint of the handle line,
                                    // shifted left by half the stroke width. Example: handles
                                    // (100,200) and (300,260) with stroke 2 give x = 200 - 1 - 51
                                    // = 148 and y = 230 - 18 = 212.
                                    final int width = 103;
                                    final int height = 36;
                                    final int x = (rx1 + ((rx2 - rx1) / 2)) - (int)(((BasicStroke)g2d.getStroke()).getLineWidth() / 2) - width / 2;
                                    final int y = (ry1 + ((ry2 - ry1) / 2)) - height / 2;

                                    g2d.setColor(Color.WHITE);
                                    g2d.fillRect(x, y, width, height);
                                    g2d.setColor(Color.black);
                                    g2d.drawRect(x, y, width, height);

                                    // Combined figures show the weaker side: the smaller rssi0,
                                    // the lower rate (stored in tenths and shown divided by 10, so
                                    // 540 shows 54.0), association only when both report 1, and
                                    // epi1's port state whenever it is not 3, otherwise epi2's.
                                    int rssi = 0;
                                    int connected_assoc = 0;
                                    int port_state = 0;
                                    float rate = 0.0f;

                                    rssi = epi2.rssi0;
                                    connected_assoc = 0;
                                    port_state = epi2.port_state;
                                    rate = epi2.rate / 10.0f;

                                    if(epi1.rssi0 < epi2.rssi0) rssi = epi1.rssi0;
                                    if(epi1.connected_assoc == 1 && epi2.connected_assoc == 1) connected_assoc = 1;
                                    if(epi1.rate / 10.0f < epi2.rate / 10.0f) rate = epi1.rate / 10.0f;
                                    if(epi1.port_state != 3) port_state = epi1.port_state;

                                    // The drawing radio's channel width detail must parse as an
                                    // int.
                                    final int chanwidth = Integer.parseInt(ri.detail_get_string("rf_channel_width"));

                                    ePeerIcon.paint_peer_info(g,
                                                              x, y, 1,
                                                              rssi,
                                                              connected_assoc,
                                                              port_state,
                                                              rate,
                                                              chanwidth);
                                }
                            }
                        }
                    }
                }
            }
        }

        synchronized(mutex)
        {
            // A link being drawn: its end points are stored in screen scale and are divided by the
            // zoom because the graphics is scaled.
            if(network.radios_selected.isEmpty() == false)
            {
                final Iterator<eRadioIcon> i = network.radios_selected.iterator();
                while(i.hasNext() == true)
                {
                    final eRadioIcon ri = i.next();
                    if(ri.icon_state_test(eRadioIcon.CONNECTING))
                    {
                        Point2D node = ri.icon_node;
                        Point2D end_node = ri.icon_end_node;
                        if(allow_scaling)
                        {
                            node = scalePoint(1.0 / scalefactor, ri.icon_node);
                            end_node = scalePoint(1.0 / scalefactor, ri.icon_end_node);
                        }
                        g2d.drawLine((int)node.getX(), (int)node.getY(),
                                     (int)end_node.getX(), (int)end_node.getY());
                    }
                }
            }
        }

        /* group selecting */
        synchronized(mutex)
        {
            if(group_selecting == true)
            {
                // Rubber band from getSelectRect, already in panel coordinates.
                final Rectangle group_sel = getSelectRect();
                
                if(allow_scaling)
                {
                    // Stroke 2 divided by the zoom and truncated, to keep the band visible: 2 at
                    // 1.0, 4 at 0.5, 1 at 1.5.
                    g2d.setStroke(new BasicStroke((int)(2.0 * (1.0 / scalefactor))));
                }
                else
                {
                    g2d.setStroke(new BasicStroke(2.0f));
                }
                g2d.drawRect(group_sel.x, group_sel.y, group_sel.width, group_sel.height);
            }
        }
        
        // The hover summary is drawn last so it lies over every radio and link.
        if(ersi != null)
            ersi.icon_paint(g);

        // Undoing the scale leaves the graphics in screen pixels for the overlays painted after
        // this method.
        if(allow_scaling)
        {
            g2d.scale(1.0 / scalefactor, 1.0 / scalefactor);
        }
    }
    
    /**
     * Sets quality rendering hints, draws the network, then the overlay for the current state,
     * then the monitoring label so it stays visible over any overlay. The overlays may change
     * state and start transfers while painting, so the busy modes advance only as the panel
     * repaints.
     */
    private final eNetworkPainter networkpanel_painter = new eNetworkPainter()
    {
        public void paint(Graphics g)
        {
            Graphics2D g2d = (Graphics2D)g;

            RenderingHints rh = new RenderingHints(null);
            rh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            rh.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            rh.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
            rh.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            rh.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
            rh.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            rh.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            
            g2d.setRenderingHints(rh);

            network_paint(g);

            // For each state draw the relevant overlay
            switch(state)
            {
                case NETWORK_GETCONFIG:
                    paint_getconfig_overlay(g);
                    break;
                case NETWORK_PUTCONFIG:
                    paint_putconfig_overlay(g);
                    break;
                case NETWORK_SWUPDATE:
                    paint_swupdate_overlay(g);
                    break;
                case NETWORK_LOADNETWORK:
                    paint_loadnetwork_overlay(g);
                    break;
                case NETWORK_DISCOVER:
                    paint_discover_overlay(g);
                    break;
                case NETWORK_REBOOTING:
                    paint_rebooting_overlay(g);
                    break;
                default:
                    break;
            }

            // Also make sure the monitoring info and any errors always overlay any of the state stuff
            paint_monitoring_overlay(g);
        }
    };

    /** Creates new form eNetworkFrame */
    public eNetworkFrame(eMainFrame networkconfig,
                         eNetworkApiHandler network_api,
                         String networkListTitle,
                         String networkListIconPath)
    {
        // initComponents must run first, since everything below uses the components it creates.
        // The constructor then registers the event handlers and input listeners, builds the
        // dynamic networks and send-to menus, hooks the scroll bars, applies the theme and title,
        // and sizes the progress boxes.
        initComponents();

        networkframe = this;

        estUtils.showOnScreenOfMouse(this, true);
        
        // A unit increment of 100 matches the 100-pixel step of the arrow keys and the wheel.
        scr_network.getVerticalScrollBar().setUnitIncrement(100);
        scr_network.getHorizontalScrollBar().setUnitIncrement(100);
        
        this.network_api = network_api;
        
        // Each handler is keyed by its event class; the delete, edit and connect actions reach
        // them through the event manager.
        eventmanager.addEventHandler(eEventRadioRemove.class, event_handler_radio_delete);
        eventmanager.addEventHandler(eEventPeerRemove.class, event_handler_peer_delete);
        eventmanager.addEventHandler(eEventPeerAdd.class, event_handler_peer_add);
        eventmanager.addEventHandler(eEventPeerUpdate.class, event_handler_peer_update);
        
        // The panel, not the frame, receives mouse, wheel and key input.
        networkpanel.addMouseMotionListener(this);
        networkpanel.addMouseListener(this);
        networkpanel.addMouseWheelListener(this);
        networkpanel.addKeyListener(this);
        scr_network.enableInputMethods(false);
        
        /* Hide unused menu items */
        enf_mnu_file.remove(enf_mnu_new_network);
        enf_mnu_help.remove(enf_mnu_tutorial);
        
        /* Add any other network windows to the network menu */
        enf_mnu_networks.addItemListener(new ItemListener()
        {
            // Rebuilt each time the menu's item state changes; the flag makes a call arriving
            // while the menu is being rebuilt return at once.
            boolean in_action = false;
            public void itemStateChanged(ItemEvent evt)
            {
                if(in_action == true) return;
                in_action = true;
                JMenu mnu = (JMenu)evt.getSource();
                mnu.removeAll();
                String[] names = network_api.get_network_names(null);
                // A single name is only this network, so the menu stays empty; otherwise every
                // name except this window's key title becomes an item that opens that network.
                if(names != null && names.length != 1)
                {
                    for(String name : names)
                    {
                        if(name.equals(getKeyTitle()) == false)
                        {
                            JMenuItem item = new JMenuItem(name);
                            item.addActionListener(new ActionListener()
                            {
                                public void actionPerformed(ActionEvent evt)
                                {
                                    JMenuItem item = (JMenuItem)evt.getSource();
                                    network_api.view_network(item.getText());
                                }
                            });
                            mnu.add(item);
                        }
                    }
                }
                in_action = false;
            }
        });
        
        enf_pmnu_radio_sendto.addItemListener(new ItemListener()
        {
            // Send-to menu rebuilt the same way; choosing a network moves each selected radio
            // there through network_api.moveto.
            boolean in_state = false;
            public void itemStateChanged(ItemEvent evt)
            {
                if(in_state == true) return;
                in_state = true;
                JMenu mnu = (JMenu)evt.getSource();
                mnu.removeAll();
                String[] names = network_api.get_network_names(networkframe);
                if(names != null && names.length != 1)
                {
                    for(String name : names)
                    {
                        if(name.equals(getKeyTitle()) == false)
                        {
                            JMenuItem item = new JMenuItem(name);
                            item.addActionListener(new ActionListener()
                            {
                                public void actionPerformed(ActionEvent evt)
                                {
                                    JMenuItem item = (JMenuItem)evt.getSource();
                                    synchronized(mutex)
                                    {
                                        if(network.radios_selected.isEmpty() == false)
                                        {
                                            final Iterator<eRadioIcon> i = network.radios_selected.iterator();
                                            while(i.hasNext() == true)
                                            {
                                                final eRadioIcon ri = i.next();
                                                // After the move the selection is cleared and the
                                                // undo history dropped, because the moved radios are
                                                // no longer in this network.
                                                network_api.moveto(ri, item.getText());
                                            }
                                            network.radios_selected.clear();
                                            networkpanel.repaint();
                                            history_forget();
                                        }
                                    }
                                }
                            });
                            mnu.add(item);
                        }
                    }
                }
                in_state = false;
            }
        });
        
        ((eNetworkPanel)networkpanel).setPainter(networkpanel_painter, false);
        
        // Console window for this network, opened from the help menu.
        networkconsole = new eNetworkConsoleFrame(this);
        
        this.networkconfig = networkconfig;
        
        this.networkListTitle = networkListTitle;
        this.networkListIconPath = networkListIconPath;

        scr_network.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener()
        {
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                // The first adjustment seen with a non-zero viewport width centres the view once;
                // every adjustment repaints.
                if(first_render == false && networkpanel.getVisibleRect().width != 0)
                {
                    center_scroll();
                    first_render = true;
                }
                networkpanel.repaint();
            }
        });

        scr_network.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
        {
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                networkpanel.repaint();
            }
        });
        
        // Theme texts overwrite the placeholder texts initComponents gave the menus, before the
        // title is set.
        load_theme();

        _update_network_title();
        
        // Sizes are needed before the overlays centre the boxes by their width and height.
        getconfig_progress.setSize(400, 92);
        loadnetwork_progress.setSize(400, 65);
        discover_progress.setSize(400, 65);
        putconfig_progress.setSize(400, 92);
        swupdate_progress.setSize(400, 92);
        rebooting_progress.setSize(400, 65);
    }

    //--- end vars ---------------------------------------------------------//
	
	private void load_theme()
	{
		// Sets the frame icon and every menu text from the theme. The version item shows the
		// version property of data.properties on the class path, or "Unknown" when reading it
		// fails.
		networkListIcon = new ImageIcon(ClassLoader.getSystemResource(networkListIconPath));
		estUtils.setSysIcon(this, eTheme.getThemeVal("icon_sys_menu"));
		
		enf_mnu_file.setText(eTheme.getThemeVal("enf_mnu_file"));
		enf_mnu_new_network.setText(eTheme.getThemeVal("enf_mnu_new_network"));
		enf_mnu_open_network.setText(eTheme.getThemeVal("enf_mnu_open_network"));
		enf_mnu_save_network.setText(eTheme.getThemeVal("enf_mnu_save_network"));
		
		enf_mnu_exit_network.setText(eTheme.getThemeVal("enf_mnu_exit_network"));
		enf_mnu_exit_application.setText(eTheme.getThemeVal("enf_mnu_exit_application"));
		enf_mnu_edit.setText(eTheme.getThemeVal("enf_mnu_edit"));
		enf_mnu_edit_selected_item.setText(eTheme.getThemeVal("enf_mnu_edit_selected_item"));
		
		enf_mnu_delete_selected_item.setText(eTheme.getThemeVal("enf_mnu_delete_selected_item"));
		enf_mnu_auto_place_radios.setText(eTheme.getThemeVal("enf_mnu_auto_place_radios"));
		enf_mnu_undo.setText(eTheme.getThemeVal("enf_mnu_undo"));
		enf_mnu_redo.setText(eTheme.getThemeVal("enf_mnu_redo"));
		enf_mnu_find.setText(eTheme.getThemeVal("enf_mnu_find"));
		
		enf_mnu_find_next.setText(eTheme.getThemeVal("enf_mnu_find_next"));
		enf_mnu_origin.setText(eTheme.getThemeVal("enf_mnu_origin"));
		enf_mnu_snapshot.setText(eTheme.getThemeVal("enf_mnu_snapshot"));
		enf_mnu_radio.setText(eTheme.getThemeVal("enf_mnu_radio"));
		enf_mnu_new_radio.setText(eTheme.getThemeVal("enf_mnu_new_radio"));

		enf_mnu_new_dummy_radio.setText(eTheme.getThemeVal("enf_mnu_new_dummy_radio"));
		enf_mnu_edit_radio_config.setText(eTheme.getThemeVal("enf_mnu_edit_radio_config"));
		enf_mnu_factory_default_selected.setText(eTheme.getThemeVal("enf_mnu_factory_default_selected"));
		enf_mnu_get_radio_config.setText(eTheme.getThemeVal("enf_mnu_get_radio_config"));
		enf_mnu_send_config_to_selected_radio.setText(eTheme.getThemeVal("enf_mnu_send_config_to_selected_radio"));
		
		enf_mnu_discover.setText(eTheme.getThemeVal("enf_mnu_discover"));
		enf_mnu_global.setText(eTheme.getThemeVal("enf_mnu_global"));
		enf_mnu_software_update_selected_radio.setText(eTheme.getThemeVal("enf_mnu_software_update_selected_radio"));
		enf_mnu_networks.setText(eTheme.getThemeVal("enf_mnu_networks"));
		enf_mnu_monitor.setText(eTheme.getThemeVal("enf_mnu_monitor"));
		
		enf_mnu_toggle_monitor.setText(eTheme.getThemeVal("enf_mnu_toggle_monitor"));
		enf_mnu_setup_monitor.setText(eTheme.getThemeVal("enf_mnu_setup_monitor"));
		enf_mnu_help.setText(eTheme.getThemeVal("enf_mnu_help"));
		enf_mnu_legend.setText(eTheme.getThemeVal("enf_mnu_legend"));
		
		enf_mnu_tutorial.setText(eTheme.getThemeVal("enf_mnu_tutorial"));
		
		String buildversion = "Unknown";
		
		// Only an IOException falls back to "Unknown"; the property itself may still be absent.
		try {
			Properties prop = new Properties();
			prop.load(ClassLoader.getSystemResourceAsStream("data.properties"));
			buildversion = prop.getProperty("version");
		} catch (IOException e) {
			buildversion = "Unknown";
		}
		enf_mnu_version.setText("Version: " + buildversion);
		
		enf_pmnu_plink_delete.setText(eTheme.getThemeVal("enf_pmnu_plink_delete"));
		enf_pmnu_plink_edit.setText(eTheme.getThemeVal("enf_pmnu_plink_edit"));
		enf_pmnu_plink_endis.setText(eTheme.getThemeVal("enf_pmnu_plink_endis_disable"));
		
		enf_mnu_radio_export.setText(eTheme.getThemeVal("enf_mnu_radio_export"));
		enf_pmnu_radio_edit_config.setText(eTheme.getThemeVal("enf_pmnu_radio_edit_config"));
		enf_pmnu_radio_get_config.setText(eTheme.getThemeVal("enf_pmnu_radio_get_config"));
		enf_pmnu_radio_send_config_to_selected_radio.setText(eTheme.getThemeVal("enf_pmnu_radio_send_config_to_selected_radio"));
		
		enf_pmnu_radio_delete.setText(eTheme.getThemeVal("enf_pmnu_radio_delete"));
		enf_pmnu_radio_openbrowser.setText(eTheme.getThemeVal("enf_pmnu_radio_openbrowser"));
		enf_pmnu_radio_software_update_radio.setText(eTheme.getThemeVal("enf_pmnu_radio_software_update_radio"));
		enf_pmnu_radio_sendto.setText(eTheme.getThemeVal("enf_pmnu_radio_sendto"));
		enf_pmnu_radio_export.setText(eTheme.getThemeVal("enf_pmnu_radio_export"));
	}
	
	public eEventManager event_manager()
	{
		return eventmanager;
	}
	
	public void set_network_load_count(int loadnetwork_count)
	{
		// Expected radio count of a load in progress; non-zero locks editing until the load
		// overlay sees that many radios.
		network_load_count = loadnetwork_count;
	}

	public int get_network_load_count()
	{
		return network_load_count;
	}

	/**
	 * Scrolls so the middle of the viewport sits on the middle of the panel. Example: panel 32767
	 * wide and viewport 791 wide give x = (int)(16383.5 - 395.5) = 15988.
	 */
	private void center_scroll() {
		Rectangle visible = networkpanel.getVisibleRect();
		Rectangle bounds = networkpanel.getBounds();
		visible.y = (int)(bounds.getHeight()/2.0 - visible.getHeight()/2.0);
		visible.x = (int)(bounds.getWidth()/2.0 - visible.getWidth()/2.0);
		networkpanel.scrollRectToVisible(visible);
	}
	
	/**
	 * Returns true for every radio, so the checks that call it never leave a radio out.
	 */
	private boolean isInteractable(eRadioIcon rii)
	{
		return true;
	}
	
	/**
	 * Enables or disables every top-level menu of the bar; the overlays switch them off while
	 * painting a busy mode and on again when it ends.
	 */
	private void menuBarEnabled(boolean b)
	{
		for(int i = 0; i < mbar_main.getComponentCount(); i++) {
			mbar_main.getComponent(i).setEnabled(b);
		}
	}

	public String getNetworkListTitle() {
		return networkListTitle;
	}

	public void setNetworkListTitle(String networkListTitle) {
		this.networkListTitle = networkListTitle;
	}

	public ImageIcon getNetworkListImage() {
		return networkListIcon;
	}
	
	/**
	 * The scale helpers return new objects and leave their input untouched; scaling by the zoom
	 * turns panel coordinates into screen pixels, and by 1/zoom back again.
	 */
	private Point2D scalePoint(double scale, Point2D p)
	{
		Point2D ret = new Point2D.Double();
		ret.setLocation(p.getX()*scale, p.getY()*scale);
		return ret;
	}
	
	private Point2D scalePoint(double scale, Point p)
	{
		Point2D ret = new Point2D.Double();
		ret.setLocation(p.x*scale, p.y*scale);
		return ret;
	}
	
	private Point2D scalePoint(double scale, double x, double y)
	{
		Point2D ret = new Point2D.Double();
		ret.setLocation(x*scale, y*scale);
		return ret;
	}
	
	private Rectangle2D scaleRectangle(double scale, Rectangle r)
	{
		Rectangle2D ret = new Rectangle2D.Double();
		ret.setRect(r.x*scale, r.y*scale, r.width*scale, r.height*scale);
		return ret;
	}
	
	private Rectangle2D scaleRectangle(double scale, double x, double y, double width, double height)
	{
		Rectangle2D ret = new Rectangle2D.Double();
		ret.setRect(x*scale, y*scale, width*scale, height*scale);
		return ret;
	}
	
	/**
	 * Repaints only when the history actually undid or redid something.
	 */
	private void undo()
	{
		if(history.undo()) {
			networkpanel.repaint();
		}
	}
	
	private void redo()
	{
		if(history.redo()) {
			networkpanel.repaint();
		}
	}
	
	/**
	 * Marks one AP radio as root. Radios whose AVS mode does not start with "AP_" are skipped; the
	 * rest go into TreeMaps keyed by wlan0 MAC, so iteration starts at the lowest MAC. The lowest
	 * MAC among radios with br0_ROOT_BRIDGE set wins, or the lowest among all APs when none has
	 * it. The ROOT flag moves from the old root to the new one, and icons are committed only when
	 * commit is true.
	 */
	public void network_set_root(boolean commit)
	{
		Map<Long, eRadioIcon> radios_root =
				Collections.synchronizedMap(new TreeMap<Long, eRadioIcon>());
		Map<Long, eRadioIcon> radios_nonroot =
				Collections.synchronizedMap(new TreeMap<Long, eRadioIcon>());
	
		eRadioIcon current_root = null;
		eRadioIcon new_root = null;
		
		Iterator<eRadioIcon> i = network.radios.values().iterator();
		while(i.hasNext())
		{
			eRadioIcon ri = i.next();
			if(!ri.config_get(eRadioConfig.AVS_MODE).startsWith("AP_")) {
				continue;
			}
			
			if(ri.icon_state_test(eRadioIcon.ROOT)) {
				current_root = ri;
			}
			
			if(ri.util_tf(ri.config_get("br0_ROOT_BRIDGE"))) {
				radios_root.put(ri.config_get_wlan0_mac(), ri);
			} else {
				radios_nonroot.put(ri.config_get_wlan0_mac(), ri);
			}
		}
		
		// the lowest wlan0 MAC among root bridges wins, otherwise among all APs
		if(!radios_root.isEmpty()) {
			Iterator<eRadioIcon> tri = radios_root.values().iterator();
			if(tri.hasNext()) {
				new_root = tri.next();
			}
		}
		else if(radios_root.isEmpty() && !radios_nonroot.isEmpty()) {
			Iterator<eRadioIcon> tri = radios_nonroot.values().iterator();
			if(tri.hasNext()) {
				new_root = tri.next();
			}
		}
		
		// Both known and different: the flag moves. No old root: the new one is simply marked. No
		// candidate: nothing changes.
		if((new_root != null) && (current_root != null))
		{
			if(!new_root.equals(current_root))
			{
				current_root.icon_state(eRadioIcon.ROOT, 0L);
				new_root.icon_state(0L, eRadioIcon.ROOT);
				
				if(commit) {
					current_root.icon_commit();
					new_root.icon_commit();
				}
			}
		} else if(new_root != null) {
			new_root.icon_state(0L, eRadioIcon.ROOT);
			if(commit) new_root.icon_commit();
		}
	}
	
	/**
	 * Drops every link and link selection under mutex, then asks each radio to build its links for
	 * the given device again.
	 */
	public void network_gen_peer_links(String device)
	{
		synchronized(mutex) {
			network.plinks_selected.clear();
			network.plinks.clear();
			
			Iterator<eRadioIcon> i = network.radios.values().iterator();
			while(i.hasNext())
			{
				eRadioIcon ri = i.next();
				ri.gen_peer_links(device);
			}
		}
	}
	
	/**
	 * Only radios holding a config are checked: BROKEN_LINK is cleared, then set again when some
	 * link starting at the radio has no second end on the map. Icons are committed only in the set
	 * case and only when commit is true.
	 */
	public void network_check_links(boolean commit)
	{
		Iterator<eRadioIcon> rit = network.radios.values().iterator();
		while(rit.hasNext())
		{
			eRadioIcon ri = rit.next();
			if(ri.icon_state_test(eRadioIcon.HAVE_CONFIG)) {
				ri.icon_state(eRadioIcon.BROKEN_LINK, 0L);
				
				Iterator<ePeerLink> pit = network.plinks.iterator();
				while(pit.hasNext())
				{
					ePeerLink pl = pit.next();
					if(ri.equals(pl.peer1) && (pl.peer2 == null))
					{
						ri.icon_state(0L, eRadioIcon.BROKEN_LINK);
						if(commit) ri.icon_commit();
					}
				}
			}
		}
	}	
	
	/**
	 * The title is the global radio's modem title followed by the radio count in parentheses, such
	 * as "<title>(3)" for three radios, or "Network is Empty" before a global radio exists; the
	 * window, the network list title and the main frame are all refreshed.
	 */
	private void _update_network_title()
	{
		int cnt = radio_count();
		String t;
		
		if(network.global_radio == null)
			t = "Network is Empty";
		else {
			t = network.global_radio.detail_get_modem_title();
			t+= String.format("(%d)", cnt);
		}
			
		setTitle(t);
		setNetworkListTitle(t);
		networkpanel.repaint();
		networkconfig.repaint();
	}
	
	public void update_network_title() {
		_update_network_title();
	}
	
	public void setKeyTitle(String keytitle) {
		this.keytitle = keytitle;
	}
	
	public String getKeyTitle() {
		return keytitle;
	}
	
	/**
	 * Showing starts a background thread that queues get-config for every radio lacking a config,
	 * then schedules a one-second timer nudging rebooting radios. Hiding cancels that timer and
	 * every transfer.
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		
		if(b) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					network_configs_get_all(false);
					updateRebooting = new eTimer();
					updateRebooting.schedule(new TimerTask(){
						@Override
						public void run() {
							radio_rebooting_lookfor();
						}}, 1000L, 1000L);
				}
			}); t.start();
		} else {
			updateRebooting.cancel();
			cancel_all_tranfers();
		}
	}
	
	/**
	 * Queue sizes read under mutex, used by the overlays and the discovery steps.
	 */
	private int getconfig_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = getconfigs.size();
		}
		return ret;
	}
	
	private int discover_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = discover_radios.size();
		}
		return ret;
	}
	
	private int putconfig_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = putconfigs.size();
		}
		return ret;
	}
	
	private int swupdate_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = swupdates.size();
		}
		return ret;
	}
	
	private int rebooting_count()
	{
		int ret = 0;
		synchronized (mutex) {
			ret = rebooting_radios.size();
		}
		return ret;
	}
	
	/**
	 * Editing is locked while any get, put or update queue or the rebooting list is non-empty, a
	 * network is loading, or monitoring is on. Each call also sets the edit menu items to match,
	 * so the mouse handlers that call it keep the menus in step; the File and Radio menus are
	 * switched only when their state changes.
	 */
	private boolean editing_is_locked()
	{
		boolean ret = false; 
		
		synchronized (mutex) {
			ret = !getconfigs.isEmpty(); 
			ret|= !putconfigs.isEmpty();
			ret|= !swupdates.isEmpty();
			ret|= !rebooting_radios.isEmpty();
			ret|= (network_load_count != 0);
			ret|= monitoring;
			
			if(ret) {
				if(enf_mnu_file.isEnabled()) {
					enf_mnu_file.setEnabled(false);
					enf_mnu_radio.setEnabled(false);
				}
				enf_mnu_edit_selected_item.setEnabled(false);
				enf_mnu_delete_selected_item.setEnabled(false);
				enf_mnu_auto_place_radios.setEnabled(false);
				enf_mnu_undo.setEnabled(false);
				enf_mnu_redo.setEnabled(false);
				enf_mnu_find.setEnabled(false);
				enf_mnu_find_next.setEnabled(false);
				enf_mnu_select_all.setEnabled(false);
				enf_mnu_select_all_plinks.setEnabled(false);
				
			}
			else {
				if(!enf_mnu_file.isEnabled()) {
					enf_mnu_file.setEnabled(true);
					enf_mnu_radio.setEnabled(true);
				}
				enf_mnu_edit_selected_item.setEnabled(true);
				enf_mnu_delete_selected_item.setEnabled(true);
				enf_mnu_auto_place_radios.setEnabled(true);
				enf_mnu_undo.setEnabled(true);
				enf_mnu_redo.setEnabled(true);
				enf_mnu_find.setEnabled(true);
				enf_mnu_find_next.setEnabled(true);
				enf_mnu_select_all.setEnabled(true);
				enf_mnu_select_all_plinks.setEnabled(true);
			}
		}
		return ret;
	}
	
	/**
	 * Runs every second from the timer set up in setVisible: each radio in the rebooting list
	 * still flagged REBOOTING is sent a discovery packet addressed to its pcap MAC, so a radio
	 * that has restarted can answer.
	 */
	private void radio_rebooting_lookfor()
	{
		synchronized(mutex)
		{
			Iterator<eRadioIcon> i = rebooting_radios.iterator();
			while(i.hasNext())
			{
				eRadioIcon ri = i.next();
				if(ri.icon_state_test(eRadioIcon.REBOOTING)) {
					eMainFrame.pcap.sendPacketAll(ri.detail_get_pcap_mac_bytes(), 
							ePackets.genEncDiscovery_v3(null, false));
				}
			}
		}
	}
	
	/* -----------------------------------------------------------------------
	 * -----------------------------------------------------------------------
	 * -----------------------------------------------------------------------
	 * start network get config thread 
	 * -----------------------------------------------------------------------
	 * -----------------------------------------------------------------------
	 ------------------------------------------------------------------------ */

	private void network_getconfigs_sort()
	{
		// Ascending hop count, nearest radio first; the put and update queues sort the opposite
		// way, farthest first.
		Collections.sort(getconfigs, new Comparator<eGetConfig>() {
			@Override
			public int compare(eGetConfig o1, eGetConfig o2) {
				return Integer.valueOf(o1.ri.detail_get_hops()).compareTo(o2.ri.detail_get_hops());
			}}
		);
	}
	
	private void network_getconfigs_clear()
	{
		// Empties the queue, which alone unlocks editing for get-config.
		getconfigs.clear();
	}
	
	private void network_getconfigs_cancel()
	{
		// The flag stops the worker loop at its next step, and the current reference is cleared so
		// replies are no longer routed. Radios already received lose CONFIG_RECEIVING_SUCCESS,
		// every transfer not yet cancelled is cancelled, and the queue is emptied.
		getconfig_canceled = true;
		Iterator<eGetConfig> i = getconfigs.iterator();
		
		synchronized (trans_lock) {
			getconfig = null;
		}
		
		while(i.hasNext()) {
			eGetConfig gc = i.next();
			if(gc.ri.icon_state_test(eRadioIcon.CONFIG_RECEIVING_SUCCESS)) {
				gc.ri.icon_state(eRadioIcon.CONFIG_RECEIVING_SUCCESS, 0L);
				gc.ri.icon_commit();
			}
			if(!gc.is_canceled()) {
				gc.cancel();
			}
		}
		network_getconfigs_clear();
	}
	
	private void network_getconfigs_start()
	{
		// Runs the queue on its own thread, nearest radios first. Each transfer becomes current
		// under trans_lock before it starts, so get-config replies reach it; the cancel flag is
		// checked after each switch, and the reference is cleared when the loop ends.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				getconfig_canceled = false;
				network_getconfigs_sort();
				Iterator<eGetConfig> i = getconfigs.iterator();
				
				while(i.hasNext()) {
					synchronized (trans_lock) {
						getconfig = i.next();
					}
					if(getconfig_canceled) {
						break;
					}
					getconfig.start();
				}
				synchronized (trans_lock) {
					getconfig = null;
				}
			}});
		t.start();
	}

    /**
     * Manages queued radio transfers (get config, put config, software update), their sorting,
     * cancellation, discovery and the progress overlays painted over the network panel.
     */
    
    private void network_putconfigs_sort()
    {
        // Descending hop count, farthest radio first.
        Collections.sort(putconfigs, new Comparator<ePutConfig>() {
            @Override
            public int compare(ePutConfig o1, ePutConfig o2) {
                return Integer.valueOf(o2.ri.detail_get_hops()).compareTo(o1.ri.detail_get_hops());
            }
        });
    }
    
    private void network_putconfigs_clear()
    {
        // Empties the queue, which alone unlocks editing for put-config.
        putconfigs.clear();
    }
    
    private void network_putconfigs_cancel()
    {
        // Stops every put-config: the current reference is cleared, radios already sent trade
        // CONFIG_SENDING_SUCCESS for HAVE_CONFIG, started transfers are cancelled, and every
        // queued radio, sent or not, goes into a freshly cleared rebooting list, so the rebooting
        // overlay waits for all of them.
        putconfig_canceled=true;
        Iterator<ePutConfig> i = putconfigs.iterator();
        rebooting_radios.clear();
        synchronized (trans_lock) {putconfig=null;}
        while (i.hasNext()){
            ePutConfig pc = i.next();
            if(pc.ri.icon_state_test(eRadioIcon.CONFIG_SENDING_SUCCESS)) {pc.ri.icon_state(eRadioIcon.CONFIG_SENDING_SUCCESS, eRadioIcon.HAVE_CONFIG);}
            if((pc.is_canceled()==false)&&(pc.has_started()==true)){
                pc.cancel();
            }
            rebooting_radios.add(pc.ri);
        }
        network_putconfigs_clear();
        networkpanel.repaint();
    }
    
    private void network_putconfigs_queue()
    {
        // Only marks each transfer as queued, farthest first, on its own thread;
        // paint_putconfig_overlay starts them one after another as each predecessor succeeds.
        Thread t = new Thread(new Runnable() {
            public void run() {
                putconfig_canceled=false;
                network_putconfigs_sort();
                Iterator<ePutConfig> i = putconfigs.iterator();
                while (i.hasNext()){
                    synchronized (trans_lock){
                        ePutConfig pc = i.next();
                        pc.queue();
                    }
                    if(putconfig_canceled) break;
                }
            }
        });
        t.start();
    }
    
    private void network_swupdates_sort()
    {
        // Descending hop count, farthest radio first, like the put queue.
        Collections.sort(swupdates, new Comparator<eSwUpdate>() {
            @Override
            public int compare(eSwUpdate o1, eSwUpdate o2) {
                return Integer.valueOf(o2.ri.detail_get_hops()).compareTo(o1.ri.detail_get_hops());
            }
        });
    }
    
    private void network_swupdates_clear()
    {
        swupdates.clear();
    }
    
    private void network_swupdates_cancel()
    {
        // Same pattern as the put-config cancel: the success flag is cleared, started updates are
        // cancelled and every queued radio goes into a freshly cleared rebooting list.
        swupdates_canceled=true;
        Iterator<eSwUpdate> i = swupdates.iterator();
        rebooting_radios.clear();
        synchronized (trans_lock) {swupdate=null;}
        while (i.hasNext()){
            eSwUpdate sw = i.next();
            if(sw.ri.icon_state_test(eRadioIcon.SOFTWARE_UPDATE_SUCCESS)) {sw.ri.icon_state(eRadioIcon.SOFTWARE_UPDATE_SUCCESS, 0L);}
            if((sw.is_canceled()==false)&&(sw.has_started()==true)){
                sw.cancel();
            }
            rebooting_radios.add(sw.ri);
        }
        network_swupdates_clear();
        networkpanel.repaint();
    }
    
    private void network_swupdates_start()
    {
        // Runs the update queue on its own thread, farthest radios first, making each update
        // current under trans_lock before starting it, and clears the reference when the loop
        // ends.
        Thread t = new Thread(new Runnable() {
            public void run() {
                swupdates_canceled=false;
                network_swupdates_sort();
                Iterator<eSwUpdate> i = swupdates.iterator();
                while(i.hasNext()){
                    synchronized (trans_lock){
                        swupdate = i.next();
                    }
                    if(swupdates_canceled) break;
                    swupdate.start();
                }
                synchronized (trans_lock){swupdate = null;}
            }
        });
        t.start();
    }
    
    private void network_discover()
    {
        // Calls network_api.discover on a new Timer, now and every 2 seconds. When discover_radios
        // is empty the task cancels itself; otherwise it sets NETWORK_DISCOVER so the discover
        // overlay shows and, once all listed radios are discovered, starts the waiting queue.
        Timer t = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                network_api.discover();
                if(discover_count()==0){ //done
                    this.cancel();
                } else {
                    state = eNetworkFrame.states.NETWORK_DISCOVER;
                }
            }
        };
        t.schedule(tt, 0, 2000);
    }
    
    /*add get config*/
    private void network_getconfigs_add(Iterator<eRadioIcon> i, boolean force_get)
    {
        // Queues get-config for the given radios. icon_state_test with several flags is true when
        // any of them is set, as the progress counts rely on, so without force dummies and radios
        // already holding a config are skipped, and with force only dummies are. Each queued radio
        // loses its earlier transfer results and HAVE_CONFIG, and undiscovered ones are listed for
        // discovery.
        if(i.hasNext()==false){
            return;
        }
        eRadioIcon ri;
        while(i.hasNext()){
            ri=i.next();
            if(!force_get){
                if(ri.icon_state_test(eRadioIcon.DUMMY | eRadioIcon.HAVE_CONFIG)) continue;
            } else {
                if(ri.icon_state_test(eRadioIcon.DUMMY | eRadioIcon.HAVE_CONFIG) && ri.icon_state_test(eRadioIcon.DUMMY)) continue;
            }
            //put-to-get-queue icon state transfer
            ri.icon_state(eRadioIcon.CONFIG_SENDING_SUCCESS | eRadioIcon.CONFIG_SENDING_FAILED | eRadioIcon.CONFIG_RECEIVING_SUCCESS | eRadioIcon.CONFIG_RECEIVING_FAILED | eRadioIcon.HAVE_CONFIG, 0L);
            //add to get config object list
            eGetConfig gc = new eGetConfig(ri, getconfig_progress);
            if(!getconfigs.contains(gc)) getconfigs.add(gc);
            //add to discover list if not there
            if(discover_radios.contains(ri)==false){
                if(ri.icon_state_test(eRadioIcon.DISCOVERED)==false) discover_radios.add(ri);
            }
        }
        // With nothing to discover the queue starts now, even when every radio was skipped; an
        // empty queue's overlay counts 0 of 0 and returns to normal at the next paint. Otherwise
        // discovery runs first and its overlay starts the queue.
        if(discover_count()==0){
            state=states.NETWORK_GETCONFIG;
            network_getconfigs_start();
        } else {
            network_discover();
        }
        networkpanel.repaint();
    }
    
    /*add get configs*/
    private void configs_get_selected(boolean force_get)
    {
        // Selected radios in hop order; network_getconfigs_start sorts the queue again, nearest
        // first.
        network_getconfigs_add(get_radios_selected_sorted_by_hops(), force_get);
    }
    /*add all get configs*/
    private void network_configs_get_all(boolean force_get)
    {
        // Every radio on the map, as called from setVisible; force false leaves out radios that
        // already have a config.
        network_getconfigs_add(get_radios_sorted_by_hops(), force_get);
    }
    
    private void cancel_all_tranfers()
    {
        // Cancels each non-empty queue under mutex; the rebooting list is emptied last, after the
        // put and update cancels have filled it, and the menus are re-enabled.
        synchronized (mutex) {
            if(getconfigs.isEmpty()==false){
                network_getconfigs_cancel();
            }
            if(putconfigs.isEmpty()==false){
                network_putconfigs_cancel();
            }
            if(swupdates.isEmpty()==false){
                network_swupdates_cancel();
            }
            if(rebooting_radios.isEmpty()==false){
                rebooting_radios.clear();
            }
        }
        menuBarEnabled(true);
    }
    
    /**
     * Returns the selected radios farthest first: hop counts run from the maximum down to the
     * minimum, with one pass over the selection per value, keeping selection order within each
     * count. Example: hops 2, 0, 1, 2 give the order 2, 2, 1, 0. The result is a new list, so
     * callers can iterate it while the selection changes; an empty selection gives an empty
     * iterator.
     */
    private Iterator<eRadioIcon> get_radios_selected_sorted_by_hops()
    {
        Iterator<eRadioIcon> i = network.radios_selected.iterator();
        List<eRadioIcon> radios_to_update = Collections.synchronizedList(new LinkedList<eRadioIcon>());
        if(i.hasNext()==false){
            return radios_to_update.iterator();
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        while(i.hasNext()){
            eRadioIcon ri=i.next();
            int hops=ri.detail_get_hops();
            if(hops < min) min=hops;
            if(hops > max) max=hops;
        }
        for(int hop=max;hop>=min;hop--){
            i = network.radios_selected.iterator();
            while(i.hasNext()){
                eRadioIcon ri=i.next();
                if(hop==ri.detail_get_hops()){
                    radios_to_update.add(ri);
                }
            }
        }
        return radios_to_update.iterator();
    }
    
    private Iterator<eRadioIcon> get_radios_sorted_by_hops()
    {
        // Same farthest-first ordering as above, over every radio on the map.
        Iterator<eRadioIcon> i = network.radios.values().iterator();
        List<eRadioIcon> radios_to_update = Collections.synchronizedList(new LinkedList<eRadioIcon>());
        if(i.hasNext()==false){
            return radios_to_update.iterator();
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        while(i.hasNext()){
            eRadioIcon ri=i.next();
            int hops=ri.detail_get_hops();
            if(hops < min) min=hops;
            if(hops > max) max=hops;
        }
        
        for(int hop=max;hop>=min;hop--){
            i = network.radios.values().iterator();
            while(i.hasNext()){
                eRadioIcon ri=i.next();
                if(hop==ri.detail_get_hops()){
                    radios_to_update.add(ri);
                }
            }
        }
        return radios_to_update.iterator();
    }
    
    private void network_putconfigs_add()
    {
        //mutex must be locked in caller
        Iterator<eRadioIcon> i = get_radios_selected_sorted_by_hops();
        while(i.hasNext()){
            //put-to-put-queue icon state transfer
            eRadioIcon ri=i.next();
            if(ri.icon_state_test(eRadioIcon.DUMMY)) continue;
            if(ri.icon_state_test(eRadioIcon.HAVE_CONFIG)==false) continue;
            // Queue and result flags from an earlier round are cleared before the new one.
            ri.icon_state(eRadioIcon.CONFIG_SENDING_IN_QUEUE | eRadioIcon.CONFIG_SENDING_SUCCESS | eRadioIcon.CONFIG_SENDING_FAILED, 0L);
            dbStringBuilder dbsb = new dbStringBuilder();
            ri.config_dump_commit(dbsb, false);
            ePutConfig pc;
            try {
                pc = new ePutConfig(ri, false, dbsb.sb.toString(), putconfig_progress);
                putconfigs.add(pc);
                if(ri.icon_state_test(eRadioIcon.DISCOVERED)==false) discover_radios.add(ri);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this,ri.detail_get_string("rf_ssid")+": failed to init put config. So cancel all.");
                putconfigs.clear();
                discover_radios.clear();
                return;
            } catch (NoSuchAlgorithmException ex) {
                JOptionPane.showMessageDialog(this,ri.detail_get_string("rf_ssid")+": failed to init put config. So cancel all.");
                putconfigs.clear();
                discover_radios.clear();
                return;
            }
        }
        // With nothing to discover the put queue is marked at once; otherwise discovery runs and
        // its overlay starts the queue.
        if(discover_count()==0){
            state=states.NETWORK_PUTCONFIG;
            network_putconfigs_queue();
        } else {
            network_discover();
        }
        networkpanel.repaint();
    }
    
    private void configs_put_selected()
    {
        // Holds mutex because network_putconfigs_add requires it.
        synchronized(mutex){
            network_putconfigs_add();
        }
    }
    
    private void network_swupdate_add(Iterator<eRadioIcon> i, String filename)
    {
        //put-to-swupdate-queue icon state transfer
        if(i.hasNext()==false){
            return;
        }
        eRadioIcon ri;
        while(i.hasNext()){
            ri=i.next();
            if(ri.icon_state_test(eRadioIcon.DUMMY)) continue;
            ri.icon_state(eRadioIcon.SOFTWARE_UPDATE_SUCCESS | eRadioIcon.SOFTWARE_UPDATE_FAILED, 0L);
            eSwUpdate sw;
            try {
                sw = new eSwUpdate(ri, false, filename, swupdate_progress);
                swupdates.add(sw);
                if(ri.icon_state_test(eRadioIcon.DISCOVERED)==false) discover_radios.add(ri);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this,ri.detail_get_string("rf_ssid")+": failed to init firmware update. So cancel all.");
                swupdates.clear();
                discover_radios.clear();
                return;
            } catch (NoSuchAlgorithmException ex) {
                JOptionPane.showMessageDialog(this,ri.detail_get_string("rf_ssid")+": failed to init firmware update. So cancel all.");
                swupdates.clear();
                discover_radios.clear();
                return;
            }
        }
        if(discover_count()==0){
            state=states.NETWORK_SWUPDATE;
            network_swupdates_start();
        }else{
            network_discover();
        }
        networkpanel.repaint();
    }
    
    private void swupdate_selected(String filename)
    {
        // Selected radios farthest first, under mutex.
        synchronized(mutex){
            network_swupdate_add(get_radios_selected_sorted_by_hops(), filename);
        }
    }
    
    /**
     * SRC_OVER blending at the given alpha; the overlays use 0.45 to dim the map under the
     * progress box.
     */
    private AlphaComposite makeComposite(float alpha) {
        int type = AlphaComposite.SRC_OVER;
        return(AlphaComposite.getInstance(type, alpha));
    }
    
    /**
     * Dims the visible area, counts radios whose get-config succeeded or failed and draws the
     * progress box centred in the view; each finished transfer counted also drops the undo
     * history. When all are finished, successful radios lose CHANGED and the success flag and are
     * committed, the queue is emptied and the window returns to normal. An empty queue finishes at
     * once as 0 of 0.
     */
    private void paint_getconfig_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            Iterator<eGetConfig> i = getconfigs.iterator();
            while(i.hasNext()){
                eGetConfig gc = i.next();
                if(gc.ri.icon_state_test(eRadioIcon.CONFIG_RECEIVING_SUCCESS | eRadioIcon.CONFIG_RECEIVING_FAILED)){progress++;history_forget();}
            }
        }
        int count=getconfig_count();
        // Box centred in the visible rectangle: a view at (15988,16000) sized 791 by 551 and a 400
        // by 92 box give x = 15988 + 395 - 200 = 16183 and y = 16000 + 275 - 46 = 16229.
        getconfig_progress.setLocation((r.x+(r.width/2-getconfig_progress.getWidth()/2)),(r.y+(r.height/2-getconfig_progress.getHeight()/2)));
        getconfig_progress.setStatus(String.format("Getting Radio Config(s) (%d/%d)", progress, count));
        getconfig_progress.setPercent((double)progress/(double)count);
        getconfig_progress.paint(g);
        if(progress==count){
            //reset progress
            getconfig_progress.setPercent(0);
            Iterator<eGetConfig> i = getconfigs.iterator();
            while(i.hasNext()){
                eGetConfig gc = i.next();
                if(gc.ri.icon_state_test(eRadioIcon.CONFIG_RECEIVING_SUCCESS)){
                    gc.ri.icon_state(eRadioIcon.CHANGED | eRadioIcon.CONFIG_RECEIVING_SUCCESS, 0L);
                    gc.ri.icon_commit();
                }
            }
            network_getconfigs_clear();
            state=states.NETWORK_NORMAL;
            this.menuBarEnabled(true);
            networkpanel.repaint();
        }
    }
    
    /**
     * Progress is the number of radios now on the map against the expected load count: 5 of 12
     * shows about 42 percent. When they are equal the count is reset, which unlocks editing, and
     * the window returns to normal.
     */
    private void paint_loadnetwork_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            progress+=network.radios.size();
        }
        loadnetwork_progress.setLocation((r.x+(r.width/2-loadnetwork_progress.getWidth()/2)),(r.y+(r.height/2-loadnetwork_progress.getHeight()/2)));
        loadnetwork_progress.setStatus(String.format("Loading Network (%d/%d)", progress, network_load_count));
        loadnetwork_progress.setPercent((double)progress/(double)network_load_count);
        loadnetwork_progress.paint(g);
        if(progress==network_load_count){
            network_load_count=0;
            //reset progress
            loadnetwork_progress.setPercent(0);
            state=states.NETWORK_NORMAL;
            this.menuBarEnabled(true);
            networkpanel.repaint();
        }
    }
    
    /**
     * Counts DISCOVERED radios among those waiting. When all are discovered the list is emptied
     * and the first non-empty queue starts, checked in the order put, get, update; with none the
     * window returns to normal.
     */
    private void paint_discover_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            Iterator<eRadioIcon> i = discover_radios.iterator();
            for(int idx=0; idx<discover_radios.size(); idx++){
                if(discover_radios.get(idx).icon_state_test(eRadioIcon.DISCOVERED)){progress++;}
            }
        }
        discover_progress.setLocation((r.x+(r.width/2-discover_progress.getWidth()/2)),(r.y+(r.height/2-discover_progress.getHeight()/2)));
        discover_progress.setStatus(String.format("Discovering Radio(s) (%d/%d)", progress, discover_count()));
        discover_progress.setPercent((double)progress/(double)discover_count());
        discover_progress.paint(g);
        if(progress==discover_count()){
            discover_radios.clear();
            //reset progress
            discover_progress.setPercent(0);
            if(putconfig_count()>0){
                state=states.NETWORK_PUTCONFIG;
                network_putconfigs_queue();
            } else if(getconfig_count()>0){
                state=states.NETWORK_GETCONFIG;
                network_getconfigs_start();
            } else if(swupdate_count()>0){
                state=states.NETWORK_SWUPDATE;
                network_swupdates_start();
            } else {
                state=states.NETWORK_NORMAL;
            }
            this.menuBarEnabled(true);
            networkpanel.repaint();
        }
    }
    
    /**
     * Besides showing progress, this drives the put queue, farthest radios first. A finished radio
     * counts and drops the undo history; a success is marked HAVE_CONFIG and added once to the
     * rebooting list, while any failure cancels the whole queue and moves to rebooting, or to
     * normal when nothing waits. A radio still queued is started only when it is first or the one
     * before it succeeded. Example: queue A, B, C with A sent: B starts and C waits.
     */
    private void paint_putconfig_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            Iterator<ePutConfig> i = putconfigs.iterator();
            ePutConfig pc=null, prev_pc=null;
            while(i.hasNext()){
                prev_pc = pc;
                pc = i.next();
                if(pc.ri.icon_state_test(eRadioIcon.CONFIG_SENDING_SUCCESS | eRadioIcon.CONFIG_SENDING_FAILED)){
                    history_forget();
                    progress++;
                    if(rebooting_radios.contains(pc.ri)==false && pc.ri.icon_state_test(eRadioIcon.CONFIG_SENDING_SUCCESS)){
                        System.out.println("pc: CONFIG_SENDING_SUCCESS: "+pc.ri.config_get_radio_summary().radio_id);
                        pc.ri.icon_state(0L, eRadioIcon.HAVE_CONFIG);
                        rebooting_radios.add(pc.ri);
                        networkpanel.repaint();
                        continue;
                    }
                    if(pc.ri.icon_state_test(eRadioIcon.CONFIG_SENDING_FAILED)){
                        System.out.println("pc: CONFIG_SENDING_FAILED: "+pc.ri.config_get_radio_summary().radio_id);
                        network_putconfigs_cancel();
                        //reset progress
                        putconfig_progress.setPercent(0);
                        if(rebooting_radios.isEmpty()==false){
                            state=states.NETWORK_REBOOTING;
                        } else {
                            state=states.NETWORK_NORMAL;
                            this.menuBarEnabled(true);
                        }
                        networkpanel.repaint();
                        return;
                    }
                } else if(pc.ri.icon_state_test(eRadioIcon.CONFIG_SENDING_IN_QUEUE) && (prev_pc==null || prev_pc.ri.icon_state_test(eRadioIcon.CONFIG_SENDING_SUCCESS))) {
                    // start the next queued radio only once the previous one was sent
                    synchronized(trans_lock){
                        // Made current under trans_lock before starting, so put-config replies
                        // reach it.
                        putconfig = pc;
                    }
                    pc.start();
                }
            }
        }
        int count=putconfig_count();
        putconfig_progress.setLocation((r.x+(r.width/2-putconfig_progress.getWidth()/2)),(r.y+(r.height/2-putconfig_progress.getHeight()/2)));
        putconfig_progress.setStatus(String.format("Sending Radio Config(s) (%d/%d)", progress, count));
        putconfig_progress.setPercent((double)progress/(double)count);
        putconfig_progress.paint(g);
        // With every radio counted, the queue is emptied and the rebooting mode waits for the
        // radios to come back.
        if(progress==count){
            //reset progress
            network_putconfigs_clear();
            putconfig_progress.setPercent(0);
            synchronized(mutex){
                putconfigs.clear();
            }
            state=states.NETWORK_REBOOTING;
            networkpanel.repaint();
        }
    }
    
    /**
     * Counts finished updates; a finished radio that reports REBOOTING is added once to the
     * rebooting list. When all are finished the queue is emptied and the rebooting mode takes
     * over.
     */
    private void paint_swupdate_overlay(Graphics g)
    {
        Graphics2D g2d=(Graphics2D)g;
        Rectangle r = networkpanel.getVisibleRect();
        
        g2d.setStroke(ePeerLink.icon_default_stroke());
        Composite comp = g2d.getComposite();
        g2d.setComposite(makeComposite(0.45f));
        g2d.setPaint(Color.black);
        g2d.fill(r);
        g2d.setComposite(comp);
        int progress=0;
        this.menuBarEnabled(false);
        synchronized(mutex){
            Iterator<eSwUpdate> i = swupdates.iterator();
            while(i.hasNext()){
                eSwUpdate sw = i.next();
                if(sw.ri.icon_state_test(eRadioIcon.SOFTWARE_UPDATE_SUCCESS | eRadioIcon.SOFTWARE_UPDATE_FAILED)){
                    progress++;
                    if(rebooting_radios.contains(sw.ri)==false)
                    if(sw.ri.icon_state_test(eRadioIcon.REBOOTING)){
                        rebooting_radios.add(sw.ri);
                        networkpanel.repaint();
                    }
                }
            }
        }
        int count=swupdate_count();
        swupdate_progress.setLocation((r.x+(r.width/2-swupdate_progress.getWidth()/2)),(r.y+(r.height/2-swupdate_progress.getHeight()/2)));
        swupdate_progress.setStatus(String.format("Software Updating Radio(s) (%d/%d)", progress, count));
        swupdate_progress.setPercent((double)progress/(double)count);
        swupdate_progress.paint(g);
        if(progress==count){
            //reset progress
            network_swupdates_clear();
            swupdate_progress.setPercent(0);
            state=states.NETWORK_REBOOTING;
            networkpanel.repaint();
        }
    }
	// Re-runs discovery every 20 seconds, giving up after 10 attempts
	private void setup_discover_timer()
	{
		// Each call stamps a non-zero start time, which keeps paint_rebooting_overlay from
		// starting a second chain, and schedules one firing after 20000 ms. Firings 1 through 9
		// run discovery and schedule the next timer; the tenth, about 200 seconds after the first
		// schedule, clears REBOOTING on every waiting radio and empties the list, so the rebooting
		// overlay finishes as 0 of 0 at its next paint.
		reboot_discover_start = System.currentTimeMillis();
		reboot_discover_timer = new Timer();
		reboot_discover_timer.schedule(new TimerTask() {
			@Override
			public void run() 
			{
				reboot_discover_count++;
				if (reboot_discover_count < reboot_discover_max)
				{
					network_discover();
					setup_discover_timer();
				}
				else
				{
					menuBarEnabled(true);
					Iterator<eRadioIcon> i = rebooting_radios.iterator();
					while (i.hasNext())
					{
						eRadioIcon ri = i.next();
						ri.icon_state(eRadioIcon.REBOOTING,0L);
						ri.icon_commit();
					}
					rebooting_radios.clear();
					reboot_discover_start = 0;
					if(reboot_discover_timer != null)
					{
						try {
							reboot_discover_timer.cancel();
						}
						catch(Exception e) {}
						reboot_discover_timer = null;
					}
					reboot_discover_start = 0;
					networkpanel.repaint();
				}
			}
		}, reboot_discover_delay);
	}
	/**
	 * Counts rebooting radios whose REBOOTING flag has cleared. The first one seen back while no
	 * discovery timer runs resets the count and starts the 20-second discovery chain. When every
	 * radio is back, the timer stops, the list is emptied, menus return and the window goes back
	 * to normal; the box is centred using the put-config box's size.
	 */
	private void paint_rebooting_overlay(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		Rectangle r = networkpanel.getVisibleRect();
		g2d.setStroke(ePeerLink.icon_default_stroke());
		final Composite comp = g2d.getComposite();
		g2d.setComposite(this.makeComposite(.45f));
		g2d.setPaint(Color.black);
		g2d.fill(r);
		g2d.setComposite(comp);
		int progress = 0;
		menuBarEnabled(false);
		synchronized (mutex)
		{
			Iterator<eRadioIcon> i = rebooting_radios.iterator();
			while (i.hasNext())
			{
				eRadioIcon ri = i.next();
				if (!ri.icon_state_test(eRadioIcon.REBOOTING))
				{
					progress++;
					if (reboot_discover_start == 0)
					{
						reboot_discover_count = 0;
						setup_discover_timer();
					}
				}
			}
		}
		int count = rebooting_count();
		this.rebooting_progress.setLocation(
				r.x+(r.width/2-putconfig_progress.getWidth()/2),
				r.y+(r.height/2-putconfig_progress.getHeight()/2));
		this.rebooting_progress.setStatus(String.format("Rebooting Radio(s) (%d/%d)",progress,count));
		this.rebooting_progress.setPercent((double)progress/(double)count);
		this.rebooting_progress.paint(g);
		if (progress == count)
		{
			reboot_discover_start = 0;
			reboot_discover_count = 0;
			if(reboot_discover_timer != null)
			{
				reboot_discover_timer.cancel();
				reboot_discover_timer = null;
			}
			this.rebooting_progress.setPercent(0);
			rebooting_radios.clear();
			menuBarEnabled(true);
			state = states.NETWORK_NORMAL;
			networkpanel.repaint();
		}
	}
	/**
	 * Red label drawn in screen pixels, 20 pixels inside the top-left corner of the visible area.
	 */
	private void paint_monitoring_overlay(Graphics g)
	{
		if (!this.monitoring)
			return;
		Graphics2D g2d = (Graphics2D)g;
		Rectangle r = this.networkpanel.getVisibleRect();
		g2d.setStroke(ePeerLink.icon_default_stroke());
		g2d.setColor(Color.red);
		g2d.drawString("MONITORING",r.x+20,r.y+20);
	}
	public void radio_configs_cancel()
	{
		// Asks every radio on the map to cancel its config work, under mutex.
		synchronized (mutex)
		{
			Iterator<eRadioIcon> i = this.network.radios.values().iterator();
			while (i.hasNext())
			{
				eRadioIcon ri = i.next();
				ri.config_cancel();
			}
		}
	}
	/**
	 * A random UUID key means pending entries never replace each other, and the LinkedHashMap
	 * keeps their order for history_commit.
	 */
	public void history_update(eHistoryEntry hei)
	{
		String uuid = UUID.randomUUID().toString();
		this.histories.put(uuid,hei);
	}
	/**
	 * One pending entry is pushed as it is; several are wrapped in one eHistoryCollection so a
	 * single undo reverses them all; with nothing pending nothing happens. The pending map is
	 * emptied only when something is pushed.
	 */
	public void history_commit()
	{
		eHistoryEntry he = null;
		Iterator<eHistoryEntry> i = this.histories.values().iterator();
		if (this.histories.size() == 1)
		{
			if (i.hasNext())
				he = i.next();
		}
		else
		if (!this.histories.isEmpty())
		{
			eHistoryCollection hc = new eHistoryCollection();
			he = hc;
			while (i.hasNext())
				hc.add(i.next());
		}
		if (he != null)
		{
			histories.clear();
			this.history.set(he);
		}
	}
	public void history_forget()
	{
		// Drops pending entries and the whole undo history.
		this.histories.clear();
		this.history.forget();
	}
	/**
	 * Keeps a group of radios inside the panel, whose size is converted to panel units by dividing
	 * by the zoom. When any icon sticks out, the whole group is shifted by that icon's overflow,
	 * keeping their layout, and the scan restarts. Example: width 1000 and an icon at x 990 that
	 * is 20 wide has right edge 1009, so all move 9 left. After 10000 steps the fallback below
	 * moves each icon that still sticks out on its own.
	 */
	private void _networkpanel_boundery(Collection<eRadioIcon> c)
	{
		Iterator<eRadioIcon> i = c.iterator();
		int cnt = 0;
		int w = (int)((1.0/scalefactor)*(double)networkpanel.getWidth());
		int h = (int)((1.0/scalefactor)*(double)networkpanel.getHeight());
		boolean got_stuck = false;
		while (i.hasNext())
		{
			eRadioIcon ri = i.next();
			int x_edge = ri.icon_get_x()+ri.icon_get_width()-1;
			int y_edge = ri.icon_get_y()+ri.icon_get_height()-1;
			int x = ri.icon_get_x();
			int y = ri.icon_get_y();
			int x_offset = 0,y_offset = 0;
			if (x < 0 || y < 0 || x_edge > w || y_edge > h)
			{
				if (x < 0)
					x_offset = Math.abs(x);
				else
				if (x_edge > w)
					x_offset = Math.abs(x_edge-w)*-1;
				if (y < 0)
					y_offset = Math.abs(y);
				else
				if (y_edge > h)
					y_offset = Math.abs(y_edge-h)*-1;
				Iterator<eRadioIcon> j = c.iterator();
				while (j.hasNext())
				{
					eRadioIcon tri = j.next();
					tri.icon_set_x(tri.icon_get_x()+x_offset);
					tri.icon_set_y(tri.icon_get_y()+y_offset);
				}
				i = c.iterator();
			}
			if (cnt == 10000)
			{
				got_stuck = true;
				break;
			}
			cnt++;
		}
		if (got_stuck)
		{
			System.out.println("Fix: Got Stuck");
			i = c.iterator();
			while (i.hasNext())
			{
				eRadioIcon ri = i.next();
				int x_edge = ri.icon_get_x()+ri.icon_get_width()-1;
				int y_edge = ri.icon_get_y()+ri.icon_get_height()-1;
				int x = ri.icon_get_x();
				int y = ri.icon_get_y();
				int x_offset = 0,y_offset = 0;
				if (!(x < 0 || y < 0 || x_edge > w || y_edge > h))
					continue;
				if (x < 0)
					x_offset = Math.abs(ri.icon_get_x());
				else
				if (x_edge > w)
					x_offset = Math.abs(x_edge-w)*-1;
				if (y < 0)
					y_offset = Math.abs(ri.icon_get_y());
				else
				if (y_edge > h)
					y_offset = Math.abs(y_edge-h)*-1;
				ri.icon_set_x(ri.icon_get_x()+x_offset);
				ri.icon_set_y(ri.icon_get_y()+y_offset);
			}
		}
	}
	private eRadioIcon _check_snap_to(eRadioIcon rii,Point2D p)
	{
		// p is in panel coordinates; each other radio tests it relative to its own origin, and the
		// first in map order whose handle contains the point is returned.
		if (rii == null)
			return null;
		Iterator<eRadioIcon> i = network.radios.values().iterator();
		while (i.hasNext())
		{
			eRadioIcon ri = i.next();
			Rectangle r = ri.icon_get_bounds();
			if (ri.equals(rii))
				continue;
			if (ri.icon_is_handle(p.getX()-r.x,p.getY()-r.y))
				return ri;
		}
		return null;
	}
	private void _radio_unselect_all_except(eRadioIcon rii)
	{
		// Clears the SELECTED flag on all radios except the given one, or all when it is null; the
		// selection lists are left to the callers.
		Iterator<eRadioIcon> i = network.radios.values().iterator();
		while (i.hasNext())
		{
			eRadioIcon ri = i.next();
			if (rii != null)
			if (ri.equals(rii))
				continue;
			ri.icon_state(eRadioIcon.SELECTED,0L);
		}
	}
	private void _radio_unselect_all()
	{
		_radio_unselect_all_except(null);
	}
	public eRadioIcon radio_dummy_create(long dummy,String model,String mode,String ssid,String freq,String channel_width)
	{
		// Builds a dummy radio from a dummy number. The serial is "D-" plus five digits (7 gives
		// "D-00007"), versions are "DUMMY", MACs run from base plus four times the number through
		// three more for eth0, eth1, wlan0 and wlan1, and every interface gets the same IP whose
		// last octet is 100 plus the number mod 100 (7 gives 107, 123 gives 123). The config is
		// created for the mode and committed, and the icon is flagged HAVE_CONFIG and DUMMY.
		eRadioDetails details = new eRadioDetails();
		boolean is_dummy = true;
		details.detail_set("serial",String.format("D-%05d",dummy));
		details.detail_set_models(model);
		details.detail_set("version","DUMMY");
		details.detail_set("version_bootloader","DUMMY");
		details.detail_set_pcap_mac(BASE_DUMMY_MAC+(dummy*4));
		details.detail_set("eth0_mac",estUtils.mac2string(details.detail_get_pcap_mac()+0));
		details.detail_set("eth1_mac",estUtils.mac2string(details.detail_get_pcap_mac()+1));
		details.detail_set("wlan0_mac",estUtils.mac2string(details.detail_get_pcap_mac()+2));
		details.detail_set("wlan1_mac",estUtils.mac2string(details.detail_get_pcap_mac()+3));
		details.detail_set("rf_ssid",ssid);
		details.detail_set("mode",mode);
		details.detail_set("peer_count","0");
		details.detail_set("rf_frequency",freq);
		details.detail_set("rf_channel_width",channel_width);
		final String ip = String.format("172.16.1.%d",100+(dummy%100));
		details.detail_set("br0_ip",ip);
		details.detail_set("br1_ip",ip);
		details.detail_set("eth0_ip",ip);
		details.detail_set("eth1_ip",ip);
		details.detail_set("wlan0_ip",ip);
		eRadioIcon ri = new eRadioIcon();
		ri.detail_update_all(details);
		ri.icon_set_icon("res/images/icon_radio_small.png");
		ri.set_network_frame(this);
		ri.config_create_all(ri.detail_get_string("mode"));
		ri.config_commit();
		ri.icon_state(0L,eRadioIcon.HAVE_CONFIG);
		if (is_dummy)
			ri.icon_state(0L,eRadioIcon.DUMMY);
		ri.icon_commit();
		return ri;
	}
	public eRadioIcon radio_create(String serial,String model,String mode,String ssid,String freq,String channel_width)
	{
		// Builds a radio from a serial: serial info gives the serial text, the four MACs and the
		// number whose value mod 100, plus 100, is the IP's last octet, while model info gives the
		// serial prefix. The config is reset to AP_BRIDGE defaults and then takes its SSID,
		// channel and width from the global radio, which must already exist; the icon is flagged
		// HAVE_CONFIG.
		estSerialInfo si = estSerialInfo.get_serial_info(serial,null);
		estModelInfo mi = estModelInfo.get_model_info(model);
		eRadioDetails details = new eRadioDetails();
		details.detail_set("serial",mi.serial_prefix+si.serial_text);
		details.detail_set_models(model);
		details.detail_set("version","UNKNOWN");
		details.detail_set("version_bootloader","UNKNOWN");
		details.detail_set_pcap_mac(si.mac_eth0_long);
		details.detail_set("eth0_mac",estUtils.mac2string(si.mac_eth0_long));
		details.detail_set("eth1_mac",estUtils.mac2string(si.mac_eth1_long));
		details.detail_set("wlan0_mac",estUtils.mac2string(si.mac_wlan0_long));
		details.detail_set("wlan1_mac",estUtils.mac2string(si.mac_wlan1_long));
		details.detail_set("rf_ssid",ssid);
		details.detail_set("mode",mode);
		details.detail_set("peer_count","0");
		details.detail_set("rf_frequency",freq);
		details.detail_set("rf_channel_width",channel_width);
		final String ip = String.format("172.16.1.%d",100+(si.serial_long%100));
		details.detail_set("br0_ip",ip);
		details.detail_set("br1_ip",ip);
		details.detail_set("eth0_ip",ip);
		details.detail_set("eth1_ip",ip);
		details.detail_set("wlan0_ip",ip);
		eRadioIcon ri = new eRadioIcon();
		ri.detail_update_all(details);
		ri.icon_set_icon("res/images/icon_radio_small.png");
		ri.set_network_frame(this);
		ri.config_create_all(ri.detail_get_string("mode"));
		ri.config_default("AP_BRIDGE");
		ri.config_set("model",ri.detail_model());
		ri.config_set("wlan0_SSID",ri.util_prep_ssid(ri.get_network_frame().network.global_radio.detail_get_string("rf_ssid")));
		ri.config_set("wlan0_AP_CHANNEL",ri.get_network_frame().network.global_radio.detail_get_string("rf_frequency"));
		ri.config_set("wlan0_RFWIDTH",ri.get_network_frame().network.global_radio.detail_get_string("rf_channel_width"));
		ri.config_commit();
		ri.icon_state(0L,eRadioIcon.HAVE_CONFIG);
		ri.icon_commit();
		return ri;
	}
	/**
	 * Centre used by auto placement, set to the panel's centre on the first placement; 0 means not
	 * chosen yet.
	 */
	int origin_x = 0;
	int origin_y = 0;
	public void radio_auto_place(eRadioIcon rii,int radio_index)
	{
		// Places radio number radio_index on square rings around the origin, spaced by icon size
		// plus 20. Index 0 sits at the origin, and ring k holds the next 8k radios, so ring 1
		// holds 1 to 8 and ring 2 holds 9 to 24. The loop subtracts 8, 16, ... to find the ring
		// and loop_pos, the place on it, walked down the left side, along the bottom, up the right
		// and back along the top. Example: index 1 is the top-left corner of ring 1, index 8 is
		// directly above the origin. Results snap to 10.
		int pos_x = 0,pos_y = 0;
		if (origin_x == 0)
		{
			pos_x = this.networkpanel.getPreferredSize().width/2;
			pos_y = this.networkpanel.getPreferredSize().height/2;
			origin_x = pos_x;
			origin_y = pos_y;
		}
		else
		{
			pos_x = origin_x;
			pos_y = origin_y;
		}
		int unit_x = rii.icon_get_width()+20;
		int unit_y = rii.icon_get_height()+20;
		int loop = 0;
		int loop_dec = 8;
		int loop_pos = 0;
		int loop_side = 0;
		int q1 = 0,q2 = 0,q3 = 0,q4 = 0;
		while (radio_index > 0)
		{
			radio_index -= loop_dec;
			loop_pos = loop_dec+radio_index-1;
			loop_dec += 8;
			loop++;
		}
		loop_side = loop*2;
		q1 = loop_side*1;
		q2 = loop_side*2;
		q3 = loop_side*3;
		q4 = loop_side*4;
		if (loop_pos <= q1) //	left side, top to bottom
		{
			pos_x -= unit_x*loop;
			pos_y -= unit_y*loop;
			pos_y += unit_y*loop_pos;
		}
		else
		if (loop_pos <= q2) //	bottom side, left to right
		{
			pos_x -= unit_x*loop;
			pos_y += unit_y*loop;
			pos_x += unit_x*(loop_pos-q1);
		}
		else
		if (loop_pos <= q3) //	right side, bottom to top
		{
			pos_x += unit_x*loop;
			pos_y += unit_y*loop;
			pos_y -= unit_y*(loop_pos-q2);
		}
		else //	top side, right to left
		if (loop_pos <= q4)
		{
			pos_x += unit_x*loop;
			pos_y -= unit_y*loop;
			pos_x -= unit_x*(loop_pos-q3);
		}
		pos_x = (pos_x/10)*10;
		pos_y = (pos_y/10)*10;
		rii.icon_set_x(pos_x);
		rii.icon_set_y(pos_y);
	}
	public void network_radio_add(eRadioIcon rii)
	{
		// Radios without a compatible model are ignored. A new model is recorded, and a second
		// distinct one marks the network as mixed. The radio is stored by pcap MAC, put at the
		// front of the z-order and auto placed at index count minus one.
		if (rii == null)
			return;
		synchronized (mutex)
		{
			final String compat_model = rii.detail_compatible_model();
			if (compat_model == null)
				return;
			if (!this.radio_models.contains(compat_model))
			{
				this.radio_models.add(compat_model);
				if (!this.is_mixed_radios && this.radio_models.size() > 1)
					this.is_mixed_radios = true;
			}
			this.network.radios.put(rii.detail_get_pcap_mac(),rii);
			this.network.radios_zorder.add(0,rii);
			this.radio_auto_place(rii,this.network.radios.size()-1);
		}
	}
	public eRadioIcon network_contains_radio(String mac)
	{
		// Finds the radio owning a MAC string: detail MACs are compared as stored, HWADDR config
		// values are lowercased and skipped when null. The first match in map order is returned,
		// null when none matches.
		Iterator<eRadioIcon> i = network.radios.values().iterator();
		while (i.hasNext())
		{
			eRadioIcon ri = i.next();
			final String br0_HWADDR = ri.config_get("br0_HWADDR");
			final String br1_HWADDR = ri.config_get("br1_HWADDR");
			final String br2_HWADDR = ri.config_get("br2_HWADDR");
			final String eth0_HWADDR = ri.config_get("eth0_HWADDR");
			final String eth1_HWADDR = ri.config_get("eth1_HWADDR");
			final String wlan0_HWADDR = ri.config_get("wlan0_HWADDR");
			final String wlan1_HWADDR = ri.config_get("wlan1_HWADDR");
			if (
				mac.equals(ri.detail_get_string("mac"))				||
				mac.equals(ri.detail_get_string("eth0_mac"))		||
				mac.equals(ri.detail_get_string("eth1_mac"))		||
				mac.equals(ri.detail_get_string("wlan0_mac"))		||
				mac.equals(ri.detail_get_string("wlan1_mac"))		||
				(br0_HWADDR != null ? mac.equals(br0_HWADDR.toLowerCase()) : false) ||
				(br1_HWADDR != null ? mac.equals(br1_HWADDR.toLowerCase()) : false) ||
				(br2_HWADDR != null ? mac.equals(br2_HWADDR.toLowerCase()) : false) ||
				(eth0_HWADDR != null ? mac.equals(eth0_HWADDR.toLowerCase()) : false) ||
				(eth1_HWADDR != null ? mac.equals(eth1_HWADDR.toLowerCase()) : false) ||
				(wlan0_HWADDR != null ? mac.equals(wlan0_HWADDR.toLowerCase()) : false) ||
				(wlan1_HWADDR != null ? mac.equals(wlan1_HWADDR.toLowerCase()) : false)
			)
				return ri;
		}
		return null;
	}
	public eRadioIcon radio_get(Long mac)
	{
		// A null MAC gives null; otherwise the map lookup by pcap MAC runs under mutex.
		if (mac == null)
			return null;
		eRadioIcon icon;
		synchronized (mutex)
		{
			icon = this.network.radios.get(mac);
		}
		return icon;
	}
	private eRadioIcon radio_get_first()
	{
		// First radio in map iteration order, under mutex; find next wraps around to it.
		eRadioIcon ret = null;
		synchronized (mutex)
		{
			Iterator<eRadioIcon> i = this.network.radios.values().iterator();
			if (i.hasNext())
			{
				ret = i.next();
			}
		}
		return ret;
	}
	private int radio_count()
	{
		// Radio count read under mutex, shown in the title.
		int size = 0;
		synchronized (mutex)
		{
			size = this.network.radios.values().size();
		}
		return size;
	}
	private void _peerlink_unselect_all_except(ePeerLink pli)
	{
		// Clears the SELECTED flag on all links except the given one, or all when it is null;
		// callers hold mutex and handle the selection list.
		Iterator<ePeerLink> i = network.plinks.iterator();
		while (i.hasNext())
		{
			ePeerLink pl = i.next();
			if (pli != null)
			if (pli.equals(pl))
				continue;
			pl.icon_state(ePeerLink.SELECTED,0L);
		}
	}
	private void peerlink_unselect_all_except(ePeerLink pli)
	{
		synchronized (mutex)
		{
			_peerlink_unselect_all_except(pli);
		}
	}
	private void _peerlink_unselect_all()
	{
		_peerlink_unselect_all_except(null);
	}
	private void action_radio_delete()
	{
		// The selection is copied into an array because the remove handler edits the selection
		// while it works.
		synchronized (mutex)
		{
			if (network.radios_selected.isEmpty())
				return;
			int ris_cnt = network.radios_selected.size();
			if (ris_cnt == 0)
				return;
			eRadioIcon ris[] = new eRadioIcon[ris_cnt];
			for (int i = 0;i < ris_cnt;i++)
				ris[i] = network.radios_selected.get(i);
			eventmanager.addEventWait(new eEventRadioRemove(ris));
		}
	}
    
    private void action_radio_editor()
    {
        // For each selected radio a modal editor opens, with a snapshot taken before it. If the
        // network changed, the snapshot is queued and committed; a cancelled dialog then has the
        // snapshot undone, otherwise the history is committed as one undo step.
        synchronized (mutex)
        {   
            if (!network.radios_selected.isEmpty())
            {
                Iterator i = network.radios_selected.iterator();

                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();
                    
                    if (isInteractable(ri))
                    {
                        eNetworkChanged enc = new eNetworkChanged(ri.get_network_frame());
                        eRadioEditorDialog ered = new eRadioEditorDialog(ri.get_network_frame(), true, ri);
                        ered.pre_visible();
                        ered.setVisible(true);
                        
                        if (enc.network_changed())
                        {
                            history_update(enc);
                            enc.commit();
                                        
                            if (!ered.canceled)
                            {
                                history_commit();
                            }
                            else
                            {
                                enc.undo();
                            }
                        }
                        else
                        {
                            enc = null;
                        }
                    }
                }
            }
        }
    }
    
    private void action_radio_default()
    {
        // Resets each selected radio to AP_BRIDGE defaults, restores its model, copies the global
        // SSID, channel and width, and turns on default WPA passwords for both wireless
        // interfaces. One snapshot covers the loop, so the whole reset is one undo step.
        synchronized(mutex)
        {
            if (!network.radios_selected.isEmpty())
            {
                eNetworkChanged enc = new eNetworkChanged(this);
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();

                    if (isInteractable(ri))
                    {
                        // reset device.
                        ri.config_default("AP_BRIDGE");
                        ri.config_set("model", ri.detail_model());
                        
                        // set the ssid, channel, width and default wpa passwords
                        ri.config_set("wlan0_SSID", ri.util_prep_ssid(ri.get_network_frame().network.global_radio.detail_get_string("rf_ssid")));
                        ri.config_set("wlan0_AP_CHANNEL", ri.get_network_frame().network.global_radio.detail_get_string("rf_frequency"));
                        ri.config_set("wlan0_RFWIDTH", ri.get_network_frame().network.global_radio.detail_get_string("rf_channel_width"));
                        ri.config_set("wlan0_ENS_DEFAULT_WPAPASS", "true");
                        ri.config_set("wlan1_ENS_DEFAULT_WPAPASS", "true");
                    }
                }

                if (enc.network_changed())
                {
                    history_update(enc);
                    enc.commit();
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_plink_delete()
    {
        // The selection is copied into an array because the remove handler edits the selection
        // while it works.
        synchronized (mutex)
        {
            if (!network.plinks_selected.isEmpty())
            {
                int pls_cnt = network.plinks_selected.size();
                
                if (pls_cnt != 0)
                {
                    // back up our peers first.
                    ePeerLink peers[] = new ePeerLink[pls_cnt];

                    for (int i = 0; i < pls_cnt; i++)
                    {
                        peers[i] = network.plinks_selected.get(i);
                    }

                    eventmanager.addEventWait(new eEventPeerRemove(peers));
                }
            }
        }
    }
    
    private void action_plink_edit()
    {
        // Opens a modal peer editor for each selected link in turn, recording each one's changes
        // as its own undo step.
        synchronized (mutex)
        {
            if (!network.plinks_selected.isEmpty())
            {
                Iterator i = network.plinks_selected.iterator();
                
                while (i.hasNext())
                {
                    ePeerLink pl = (ePeerLink)i.next();
                    ePeerEditorDialog eped = new ePeerEditorDialog(this, true, pl, pl.peer1, estUtils.mac2string(pl.peer2_mac), epaint);
                    eNetworkChanged enc = new eNetworkChanged(this);
                    eped.setVisible(true);
                    
                    if (enc.network_changed())
                    {
                        enc.commit();
                        history_update(enc);
                        history_commit();
                    }
                    else
                    {
                        enc = null;
                    }
                }
            }
        }
    }
    
    private void action_plink_endis()
    {
        // Flips enable on each selected link, taking peer1's entry as the current value and
        // writing the same value to both sides, and sets or clears the link's DISABLED flag to
        // match. One snapshot makes the whole toggle one undo step.
        synchronized (mutex)
        {
            eNetworkChanged enc = new eNetworkChanged(this);

            if (!network.plinks_selected.isEmpty())
            {
                Iterator i = network.plinks_selected.iterator();
                
                while (i.hasNext())
                {
                    ePeerLink pl = (ePeerLink)i.next();
                    Map<String, String> cfg1 = pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac));
                    Map<String, String> cfg2 = pl.peer2.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac));
                    
                    boolean is_enabled = eRadioUtils.util_static_tf(cfg1.get("enable"));
                    
                    is_enabled = !is_enabled;
                    
                    if (is_enabled)
                    {
                        pl.icon_state(ePeerLink.DISABLED, 0L);
                    }
                    else
                    {
                        pl.icon_state(0L, ePeerLink.DISABLED);
                    }
                    
                    cfg1.replace("enable", eRadioUtils.util_static_tf(is_enabled));
                    cfg2.replace("enable", eRadioUtils.util_static_tf(is_enabled));
                    
                    pl.peer1.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac), cfg1);
                    pl.peer2.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac), cfg2);
                    
                }
                
                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_radio_bulk_beacon()
    {
        // The dialog opens once, seeded from the first selected radio, and a cancel returns before
        // any change. Each radio gets the random-beacon setting; with interval adjustment the
        // intervals step up from the base, so base 100 and step 5 give 105, 110, 115, otherwise
        // every radio gets the same interval.
        synchronized (mutex)
        {
            eRadioBeaconDialog erbd = null;
            eNetworkChanged enc = new eNetworkChanged(this);
            int cnt = 0, count = 1;
            
            if (!network.radios_selected.isEmpty())
            {
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    cnt++;
                    eRadioIcon ri = (eRadioIcon)i.next();

                    if (erbd == null)
                    {
                        erbd = new eRadioBeaconDialog(this,
                                true,
                                network.radios_selected.size(),
                                ri.config_get("wlan0_AP_BCNRAND"),
                                ri.config_get("wlan0_AP_BCNINT"));

                        erbd.setVisible(true);

                        if (erbd.canceled)
                        {
                            return;
                        }
                    }

                    ri.config_set("wlan0_AP_BCNRAND", erbd.ap_bcnrand);
                    if (erbd.interval_adj)
                    {
                        ri.config_set("wlan0_AP_BCNINT", String.valueOf(erbd.bcnint + (erbd.step * count)));
                        count++;
                    }
                    else
                    {
                        ri.config_set("wlan0_AP_BCNINT", erbd.ap_bcnint);
                    }
                    
                }
                
                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }   
        }
    }
    
    private void action_radio_password()
    {
        // The dialog opens once, seeded with the first radio's lock password, and a cancel returns
        // before any change; every selected radio then gets the same lock password and ENS
        // password.
        synchronized (mutex)
        {
            eRadioPasswordDialog erpd = null;
            eNetworkChanged enc = new eNetworkChanged(this);
            
            if (!network.radios_selected.isEmpty())
            {
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();
                    
                    if (erpd == null)
                    {
                        erpd = new eRadioPasswordDialog(this,
                                true,
                                ri.config_get("ADMIN_LOCK_PASSWORD"));
                        
                        erpd.setVisible(true);
                        
                        if (erpd.canceled)
                        {
                            return;
                        }
                    }
                    
                    ri.config_set("ADMIN_LOCK_PASSWORD", erpd.admin_lock_password);
                    ri.config_set_octset("ADMIN_ENS_PASSWORD", erpd.password);
                }
                
                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_radio_throughput()
    {
        // Opens a throughput test window per selected radio, passing IP, model, serial and radio
        // ID. Values start empty, and an exception while reading leaves the rest empty; windows
        // are created later on the event queue.
        synchronized (mutex)
        {
            if (!network.radios_selected.isEmpty())
            {
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();
                    final String args[] = new String[4];

                    // sensible defaults
                    args[0] = "";
                    args[1] = "";
                    args[2] = "";
                    args[3] = "";

                    try
                    {
                        args[0] = ri.detail_get_string("ip");
                        args[1] = ri.detail_get_string("model");
                        args[2] = ri.config_get_radio_summary().serial;
                        args[3] = ri.config_get_radio_summary().radio_id;
                    }
                    catch(Exception e1 )
                    {
                        // do nothing
                    }

                    EventQueue.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            new JPerf(args);
                        }
                    });
                }
            }
        }
    }
    
    private void action_plink_throttle()
    {
        // The dialog opens once, seeded from the first link's peer1 entry, and a cancel returns
        // before any change. The five throttle settings are then written to both directions of
        // every selected link, as one undo step.
        synchronized (mutex)
        {
            ePeerThrottleDialog eptd = null;
            eNetworkChanged enc = new eNetworkChanged(this);
            
            if (!network.plinks_selected.isEmpty())
            {
                Iterator i = network.plinks_selected.iterator();

                while (i.hasNext())
                {
                    ePeerLink pl = (ePeerLink)i.next();
                    Map<String, String> cfg1 = pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac));
                    Map<String, String> cfg2 = pl.peer2.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac));
                    
                    if (eptd == null)
                    {
                        eptd = new ePeerThrottleDialog(this,
                                true,
                                cfg1.get("throttlemode"),
                                cfg1.get("inthrottletarget"),
                                cfg1.get("inthrottleceiling"),
                                cfg1.get("outthrottletarget"),
                                cfg1.get("outthrottleceiling"));
                        
                        eptd.setVisible(true);
                        
                        if (eptd.canceled)
                        {
                            return;
                        }
                    }
                    
                    cfg1.replace("throttlemode", String.valueOf(eptd.throttlemode));
                    cfg1.replace("inthrottletarget", eptd.inthrottletarget);
                    cfg1.replace("inthrottleceiling", eptd.inthrottleceiling);
                    cfg1.replace("outthrottletarget", eptd.outthrottletarget);
                    cfg1.replace("outthrottleceiling", eptd.outthrottleceiling);
                    
                    cfg2.replace("throttlemode", String.valueOf(eptd.throttlemode));
                    cfg2.replace("inthrottletarget", eptd.inthrottletarget);
                    cfg2.replace("inthrottleceiling", eptd.inthrottleceiling);
                    cfg2.replace("outthrottletarget", eptd.outthrottletarget);
                    cfg2.replace("outthrottleceiling", eptd.outthrottleceiling);
                    
                    pl.peer1.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac), cfg1);
                    pl.peer2.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac), cfg2);
                }

                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_plink_bulk_edit()
    {
        // One editor opens for the first selected link, with the MAC hidden, after asking whether
        // path cost and length are included. Every returned key except mac, and except hop when
        // path length was declined, is copied into both directions of each selected link.
        // Map.replace only changes keys a side already has, so missing keys are not added.
        synchronized (mutex)
        {
            ePeerEditorDialog eped = null;
            boolean set_path_length = true;
            Map<String,String> cfg_changes = null;
            eNetworkChanged enc = new eNetworkChanged(this);
            
            if (!network.plinks_selected.isEmpty())
            {
                Iterator i = network.plinks_selected.iterator();
                
                while (i.hasNext())
                {
                    ePeerLink pl = (ePeerLink)i.next();
                    Map<String, String> cfg1 = pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac));
                    Map<String, String> cfg2 = pl.peer2.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac));
                    
                    if (eped == null)
                    {
                        eped = new ePeerEditorDialog(this, true, pl, pl.peer1, estUtils.mac2string(pl.peer2_mac), epaint);
                        eped.set_show_mac(false);
                        
                        // showConfirmDialog returns 0 for the yes answer.
                        if (0 == JOptionPane.showConfirmDialog(null, "Would you like to bulk edit the path cost/length as well?", "Question", JOptionPane.YES_NO_OPTION))
                        {
                            set_path_length = true;
                            eped.set_show_path_length(true);
                        }
                        else
                        {
                            set_path_length = false;
                            eped.set_show_path_length(false);
                        }

                        eped.setVisible(true);

                        if (eped.canceled)
                        {
                            return;
                        }

                        cfg_changes = eped.get_peer_config();
                    }

                    if (cfg_changes != null)
                    {
                        Iterator<String> it = cfg_changes.keySet().iterator();
                        
                        while (it.hasNext())
                        {
                            String value;
                            String name = it.next();
                            
                            if (!name.equals("mac"))
                            {
                                if (set_path_length || !name.equals("hop"))
                                {
                                    value = cfg_changes.get(name);
                                    cfg1.replace(name, value);
                                    cfg2.replace(name, value);
                                }
                            }
                        }
                                            
                        pl.peer1.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac), cfg1);
                        pl.peer2.config_set_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac), cfg2);
                    }
                }

                if (enc.network_changed())
                {
                    enc.commit();
                    history_update(enc);
                    history_commit();
                }
                else
                {
                    enc = null;
                }
            }
        }
    }
    
    private void action_radio_change_serial()
    {
        // For each selected radio a dialog asks for a new serial, and cancelled radios are
        // skipped. Links on wlan0 that point at the radio have their other side's entry and stored
        // MAC moved to the new wlan0 MAC. The radio is then re-keyed in the map under its new eth0
        // MAC, its serial, versions, detail MACs and HWADDR configs are replaced, and DISCOVERED
        // and DUMMY are cleared, so a dummy becomes a real radio that needs discovery. Peer
        // updates, serial changes and the snapshot form one undo step.
        synchronized (mutex)
        {
            if (!network.radios_selected.isEmpty())
            {
                eNetworkChanged enc = new eNetworkChanged(this);
                eHistoryBulk ehb = new eHistoryBulk();
                Iterator i = network.radios_selected.iterator();
                
                while (i.hasNext())
                {
                    eRadioIcon ri = (eRadioIcon)i.next();
                    
                    if (isInteractable(ri))
                    {
                        eRadioAddDialog erad = new eRadioAddDialog(this, true);
                        
                        erad.setVisible(true);
                        
                        if (erad.canceled)
                        {
                            continue;
                        }
                        
                        estSerialInfo si = estSerialInfo.get_serial_info(erad.serial_text, null);
                        
                        // the idea here is to update peer mac addresses
                        String device = "wlan0";
                        Map<String,String> cfgs[] = ri.config_get_peer_configs(device);
                        
                        if (cfgs != null)
                        {
                            for (Map<String,String> cfg : cfgs)
                            {
                                // we need to get both links to this one.
                                String mac = cfg.get("mac");
                                // This link is built only to find the real one on the map by
                                // equality.
                                ePeerLink pl = new ePeerLink(ri, estUtils.string2mac(mac), device);
                                
                                // now that we have a peer link, we need to
                                // get the real peer link, or any change we make
                                // won't be reflected on the network map.
                                eNetworkFrame network_frame = ri.get_network_frame();
                                
                                for (int ridx = 0; ridx < network_frame.network.plinks.size(); ridx++)
                                {
                                    ePeerLink tpl = network_frame.network.plinks.get(ridx);

                                    if (pl.equals(tpl))
                                    {
                                        pl = tpl;
                                    }
                                }
                                
                                if (pl.peer2 != null)
                                {
                                    // ok. now that we have the linked peer,
                                    // we need to see if the primary is this radio.
                                    ePeerUpdate epu = new ePeerUpdate(pl);
                                    
                                    // Whichever side this radio is, the other side's entry for it
                                    // gets the new wlan0 MAC, and the link's stored MAC for this
                                    // radio changes too.
                                    if (pl.peer1.equals(ri))
                                    {
                                        // if this radio is peer 1, then we need to
                                        // update peer 2.
                                        String lookfor = estUtils.mac2string(pl.peer1_mac);
                                        Map<String,String> tcfg = pl.peer2.config_get_peer_config(device, lookfor);
                                        
                                        tcfg.replace("mac", si.mac_wlan0_text);
                                        
                                        pl.peer2.config_set_peer_config(device, lookfor, tcfg);
                                        pl.peer1_mac = si.mac_wlan0_long;
                                    }
                                    else
                                    {
                                        // if this radio is peer 2, then we need to
                                        // update peer 1;
                                        String lookfor = estUtils.mac2string(pl.peer2_mac);
                                        Map<String,String> tcfg = pl.peer1.config_get_peer_config(device, lookfor);
                                        
                                        tcfg.replace("mac", si.mac_wlan0_text);

                                        pl.peer1.config_set_peer_config(device, lookfor, tcfg);
                                        
                                        pl.peer2_mac = si.mac_wlan0_long;
                                    }
                                    
                                    // we've changed the mac address for the
                                    // peer link, so record the peer update
                                    ehb.add(epu);
                                }
                            }
                        }
                        
                        // track the serial change in the history
                        eChangeSerial ecs = new eChangeSerial(ri);
                        
                        // The old map key is removed before the pcap MAC changes, since the key is
                        // that MAC.
                        network.radios.remove(ri.detail_get_pcap_mac());
                        ri.detail_set_pcap_mac(si.mac_eth0_long);
                        network.radios.put(si.mac_eth0_long, ri);
                        
                        // apply the new serial and the mac addresses derived from it.
                        ri.detail_set("serial", network.global_radio.detail_get_string("serial_prefix") + si.serial_text);
                        ri.detail_set("version", "UNKNOWN");
                        ri.detail_set("version_bootloader", "UNKNOWN");
                        ri.detail_set("eth0_mac", estUtils.mac2string(si.mac_eth0_long));
                        ri.detail_set("eth1_mac", estUtils.mac2string(si.mac_eth1_long));
                        ri.detail_set("wlan0_mac", estUtils.mac2string(si.mac_wlan0_long));
                        ri.detail_set("wlan1_mac", estUtils.mac2string(si.mac_wlan1_long));
                        
                        ri.config_set("eth0_HWADDR", ri.detail_get_string("eth0_mac"));
                        ri.config_set("eth1_HWADDR", ri.detail_get_string("eth1_mac"));
                        ri.config_set("wlan0_HWADDR", ri.detail_get_string("wlan0_mac"));
                        ri.config_set("wlan1_HWADDR", ri.detail_get_string("wlan1_mac"));
                        
                        // Clearing DUMMY lets get and put transfers include this radio from now
                        // on.
                        ri.icon_state(eRadioIcon.DISCOVERED | eRadioIcon.DUMMY, 0L);
                        ehb.add(ecs);
                    }
                }

                if (enc.network_changed())
                {
                    ehb.add(enc);
                }
                else
                {
                    enc = null;
                }

                // Only a bulk entry that collected something becomes an undo step.
                if (ehb.hasHistory())
                {
                    history_update(ehb);
                    history_commit();
                }
            }
        }
    }
    
    private Rectangle getSelectRect()
    {
        // Orders the rubber-band corners into a rectangle: start (300,50) and end (100,200) give x
        // 100, y 50, width 200, height 150.
        int x1,x2,y1,y2;
        Rectangle ret = new Rectangle();
        
        if (group_start.getX() < group_end.getX())
        {
            x1 = (int)group_start.getX();
            x2 = (int)group_end.getX();
        }
        else
        {
            x1 = (int)group_end.getX();
            x2 = (int)group_start.getX();
        }
        
        if (group_start.getY() < group_end.getY())
        {
            y1 = (int)group_start.getY();
            y2 = (int)group_end.getY();
        }
        else
        {
            y1 = (int)group_end.getY();
            y2 = (int)group_start.getY();
        }
        
        ret.setBounds(x1, y1, Math.abs(x1 - x2), Math.abs(y1 - y2));
        return ret;
    }
    
    // icon helper stuff
    private eRadioIcon radio_get_clicked(Point p)
    {
        // Searches radios front to back from z-order index 0, using a hit square of
        // peerlink_hit_size times the zoom around p in screen pixels, against bounds scaled to
        // screen; the first hit wins.
        eRadioIcon ret = null;
        
        synchronized (mutex)
        {
            for (int i = 0; i < network.radios_zorder.size(); i++)
            {
                eRadioIcon ri = network.radios_zorder.get(i);
                double hs = peerlink_hit_size * scalefactor;
                Rectangle2D rmouse = new Rectangle2D.Double(p.x - (hs / 2), p.y - (hs / 2), hs, hs);
                Rectangle2D rradio = scaleRectangle(scalefactor, ri.icon_get_bounds());

                if (rradio.intersects(rmouse))
                {
                    ret = ri;
                    break;
                }
            }
            
            return ret;
        }
    }
    
    private ePeerLink plink_get_clicked(Point p)
    {
        // Tests links in list order, so the front of the list wins; one-ended links are skipped.
        // Each link is the segment between its radios' closest handles scaled to screen, hit by
        // the same square as radios.
        ePeerLink ret = null;
        
        synchronized (mutex)
        {   
            for (int i = 0; i < network.plinks.size(); i++)
            {
                ePeerLink pl = network.plinks.get(i);
                eRadioIcon peer1 = pl.peer1;
                eRadioIcon peer2 = pl.peer2;

                if ((peer1 == null) || (peer2 == null))
                {
                    // nothing to do with it.
                    continue;
                }

                ePeerLinkHandle plh = peer1.icon_get_shortest_handle(peer2);
                double hs = peerlink_hit_size * scalefactor;
                Rectangle2D r1 = new Rectangle2D.Double(p.x - (hs / 2), p.y - (hs / 2), hs, hs);
                Point2D sp1 = scalePoint(scalefactor, plh.point1.getX(), plh.point1.getY());
                Point2D sp2 = scalePoint(scalefactor, plh.point2.getX(), plh.point2.getY());
                Line2D l1 = new Line2D.Double(sp1.getX(), sp1.getY(), sp2.getX(), sp2.getY());

                if (l1.intersects(r1))
                {
                    ret = pl;
                    break;
                }
            }
            
            return ret;
        }
    }
    
    /**
     * Moves the radio to the given z-order index, where 0 is the front. Already there, it returns
     * null and changes nothing; otherwise it returns an iterator positioned at the radio's old
     * index. The index must exist in the list.
     */
    public Iterator _radio_set_zorder(eRadioIcon rii, int index)
    {
        int idx = network.radios_zorder.indexOf(rii);
        
        if (network.radios_zorder.get(index).equals(rii))
        {
            return null;
        }

        network.radios_zorder.remove(rii);

        network.radios_zorder.add(index, rii);
        return network.radios_zorder.listIterator(idx);
    }
    
    /**
     * Moves the link to the given index of the link list, the front being the first tested by
     * plink_get_clicked; already there, it returns null and changes nothing.
     */
    private Iterator _plink_set_zorder(ePeerLink pli, int index)
    {
        int idx = network.plinks.indexOf(pli);
        
        if (network.plinks.get(index).equals(pli))
        {
            return null;
        }

        network.plinks.remove(pli);

        network.plinks.add(index, pli);
        return network.plinks.listIterator(idx);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the popup menus, the file choosers, the scroll pane with the network panel, and
        // the menu bar with its accelerators, wiring each item to its action method.
        pmnu_plink = new javax.swing.JPopupMenu();
        enf_pmnu_plink_edit = new javax.swing.JMenuItem();
        jSeparator13 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_plink_endis = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_plink_delete = new javax.swing.JMenuItem();
        jSeparator16 = new javax.swing.JPopupMenu.Separator();
        mnu_bulk = new javax.swing.JMenu();
        enf_pmnu_plink_bulk_edit = new javax.swing.JMenuItem();
        enf_pmnu_plink_bulk_throttle = new javax.swing.JMenuItem();
        pmnu_radio = new javax.swing.JPopupMenu();
        enf_pmnu_radio_edit_config = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_get_config = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_send_config_to_selected_radio = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_delete = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_openbrowser = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_software_update_radio = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_bulk = new javax.swing.JMenu();
        enf_pmnu_radio_bulk_password = new javax.swing.JMenuItem();
        jSeparator19 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_bulk_beacon = new javax.swing.JMenuItem();
        jSeparator17 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_throughput = new javax.swing.JMenuItem();
        jSeparator18 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_sendto = new javax.swing.JMenu();
        jSeparator20 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_export = new javax.swing.JMenuItem();
        fc_snapshot = new javax.swing.JFileChooser();
        fc_save_network = new javax.swing.JFileChooser();
        fc_load_network = new javax.swing.JFileChooser();
        fc_save_config_directory = new javax.swing.JFileChooser();
        scr_network = new javax.swing.JScrollPane();
        networkpanel = new eNetworkPanel(this);
        mbar_main = new javax.swing.JMenuBar();
        enf_mnu_file = new javax.swing.JMenu();
        enf_mnu_new_network = new javax.swing.JMenuItem();
        enf_mnu_open_network = new javax.swing.JMenuItem();
        enf_mnu_save_network = new javax.swing.JMenuItem();
        enf_mnu_exit_network = new javax.swing.JMenuItem();
        enf_mnu_exit_application = new javax.swing.JMenuItem();
        enf_mnu_edit = new javax.swing.JMenu();
        enf_mnu_edit_selected_item = new javax.swing.JMenuItem();
        enf_mnu_delete_selected_item = new javax.swing.JMenuItem();
        enf_mnu_auto_place_radios = new javax.swing.JMenuItem();
        enf_mnu_undo = new javax.swing.JMenuItem();
        enf_mnu_redo = new javax.swing.JMenuItem();
        enf_mnu_find = new javax.swing.JMenuItem();
        enf_mnu_find_next = new javax.swing.JMenuItem();
        enf_mnu_origin = new javax.swing.JMenuItem();
        enf_mnu_snapshot = new javax.swing.JMenuItem();
        enf_mnu_select_all = new javax.swing.JMenuItem();
        enf_mnu_select_all_plinks = new javax.swing.JMenuItem();
        enf_mnu_radio = new javax.swing.JMenu();
        enf_mnu_discover = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_new_radio = new javax.swing.JMenuItem();
        enf_mnu_new_dummy_radio = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_global = new javax.swing.JMenuItem();
        enf_mnu_edit_radio_config = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_change_serial = new javax.swing.JMenuItem();
        jSeparator15 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_factory_default_selected = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_get_radio_config = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_send_config_to_selected_radio = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_software_update_selected_radio = new javax.swing.JMenuItem();
        jSeparator21 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_radio_export = new javax.swing.JMenuItem();
        enf_mnu_networks = new javax.swing.JMenu();
        enf_mnu_monitor = new javax.swing.JMenu();
        enf_mnu_toggle_monitor = new javax.swing.JMenuItem();
        enf_mnu_setup_monitor = new javax.swing.JMenuItem();
        enf_mnu_help = new javax.swing.JMenu();
        enf_menu_setup_mouse = new javax.swing.JMenuItem();
        enf_mnu_legend = new javax.swing.JMenuItem();
        enf_mnu_tutorial = new javax.swing.JMenuItem();
        enf_mnu_new_networkconsole = new javax.swing.JMenuItem();
        enf_mnu_version = new javax.swing.JMenuItem();

        enf_pmnu_plink_edit.setText("enf_pmnu_plink_edit");
        enf_pmnu_plink_edit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_editActionPerformed(evt);
            }
        });

        pmnu_plink.add(enf_pmnu_plink_edit);
        pmnu_plink.add(jSeparator13);

        enf_pmnu_plink_endis.setText("enf_pmnu_plink_endis");
        enf_pmnu_plink_endis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_endisActionPerformed(evt);
            }
        });

        pmnu_plink.add(enf_pmnu_plink_endis);
        pmnu_plink.add(jSeparator14);

        enf_pmnu_plink_delete.setText("enf_pmnu_plink_delete");
        enf_pmnu_plink_delete.setToolTipText("");
        enf_pmnu_plink_delete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_deleteActionPerformed(evt);
            }
        });

        pmnu_plink.add(enf_pmnu_plink_delete);
        pmnu_plink.add(jSeparator16);

        mnu_bulk.setText("Bulk");

        enf_pmnu_plink_bulk_edit.setText("Edit");
        enf_pmnu_plink_bulk_edit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_bulk_editActionPerformed(evt);
            }
        });

        mnu_bulk.add(enf_pmnu_plink_bulk_edit);

        enf_pmnu_plink_bulk_throttle.setText("Throttling");
        enf_pmnu_plink_bulk_throttle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_bulk_throttleActionPerformed(evt);
            }
        });

        mnu_bulk.add(enf_pmnu_plink_bulk_throttle);

        pmnu_plink.add(mnu_bulk);

        enf_pmnu_radio_edit_config.setText("enf_pmnu_radio_edit_config");
        enf_pmnu_radio_edit_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_edit_configActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_edit_config);
        pmnu_radio.add(jSeparator6);

        enf_pmnu_radio_get_config.setText("enf_pmnu_radio_get_config");
        enf_pmnu_radio_get_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_get_configActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_get_config);
        pmnu_radio.add(jSeparator7);

        enf_pmnu_radio_send_config_to_selected_radio.setText("enf_pmnu_radio_send_config_to_selected_radio");
        enf_pmnu_radio_send_config_to_selected_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_send_config_to_selected_radioActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_send_config_to_selected_radio);
        pmnu_radio.add(jSeparator8);

        enf_pmnu_radio_delete.setText("enf_pmnu_radio_delete");
        enf_pmnu_radio_delete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_deleteActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_delete);
        pmnu_radio.add(jSeparator12);

        enf_pmnu_radio_openbrowser.setText("enf_pmnu_radio_openbrowser");
        enf_pmnu_radio_openbrowser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_openbrowserActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_openbrowser);
        pmnu_radio.add(jSeparator9);

        enf_pmnu_radio_software_update_radio.setText("enf_pmnu_radio_software_update_radio");
        enf_pmnu_radio_software_update_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_software_update_radioActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_software_update_radio);
        pmnu_radio.add(jSeparator10);

        enf_pmnu_radio_bulk.setText("Bulk");

        enf_pmnu_radio_bulk_password.setText("Password Settings");
        enf_pmnu_radio_bulk_password.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_bulk_passwordActionPerformed(evt);
            }
        });

        enf_pmnu_radio_bulk.add(enf_pmnu_radio_bulk_password);
        enf_pmnu_radio_bulk.add(jSeparator19);

        enf_pmnu_radio_bulk_beacon.setText("Beacon Settings");
        enf_pmnu_radio_bulk_beacon.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_bulk_beaconActionPerformed(evt);
            }
        });

        enf_pmnu_radio_bulk.add(enf_pmnu_radio_bulk_beacon);

        pmnu_radio.add(enf_pmnu_radio_bulk);
        pmnu_radio.add(jSeparator17);

        enf_pmnu_radio_throughput.setText("Throughput Test");
        enf_pmnu_radio_throughput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_throughputActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_throughput);
        pmnu_radio.add(jSeparator18);

        enf_pmnu_radio_sendto.setText("enf_pmnu_radio_sendto");
        pmnu_radio.add(enf_pmnu_radio_sendto);
        pmnu_radio.add(jSeparator20);

        enf_pmnu_radio_export.setText("enf_pmnu_radio_export");
        enf_pmnu_radio_export.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_exportActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_export);

        // Accepts directories and files whose extension after the last path separator is .png; a
        // dot only in a directory name, as in "a.b/c", leaves the whole path as the extension, so
        // the file is rejected.
        fc_snapshot.setAcceptAllFileFilterUsed(false);
        fc_snapshot.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        fc_snapshot.setFileFilter(new javax.swing.filechooser.FileFilter()
        {
            public boolean accept(java.io.File f) {
                if(f.isDirectory()) return true;
                String ext=f.getAbsolutePath().toLowerCase();
                int i=ext.lastIndexOf('.');
                int p=Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));
                if(i>p) ext=ext.substring(i);
                if(ext.startsWith(".")){
                    if(ext.equals(".png")) return true;
                }
                return false;
            }
            
            public String getDescription() { return "PNG Image (*.png)"; }
            
        });

        // The save-network and load-network choosers get the same PNG filter as the snapshot
        // chooser.
        fc_save_network.setAcceptAllFileFilterUsed(false);
        fc_save_network.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        fc_save_network.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(java.io.File f) {
                if(f.isDirectory()) return true;
                String ext=f.getAbsolutePath().toLowerCase();
                int i=ext.lastIndexOf('.');
                int p=Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));
                if(i>p) ext=ext.substring(i);
                if(ext.startsWith(".")){
                    if(ext.equals(".png")) return true;
                }
                return false;
            }
            
            public String getDescription() { return "PNG Image (*.png)"; }
            
        });

        fc_load_network.setAcceptAllFileFilterUsed(false);
        fc_load_network.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        fc_load_network.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(java.io.File f) {
                if(f.isDirectory()) return true;
                String ext=f.getAbsolutePath().toLowerCase();
                int i=ext.lastIndexOf('.');
                int p=Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));
                if(i>p) ext=ext.substring(i);
                if(ext.startsWith(".")){
                    if(ext.equals(".png")) return true;
                }
                return false;
            }
            
            public String getDescription() { return "PNG Image (*.png)"; }
            
        });

        fc_save_config_directory.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        fc_save_config_directory.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

        // The close button does nothing by itself; formWindowClosing hides the window unless
        // editing is locked.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Null layout: the scroll pane is placed by hand here and resized to the content pane in
        // formComponentResized.
        getContentPane().setLayout(null);

        scr_network.setBackground(java.awt.Color.white);
        scr_network.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scr_network.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scr_network.setDoubleBuffered(true);
        scr_network.setMaximumSize(new java.awt.Dimension(32785, 32785));
        networkpanel.setBackground(new java.awt.Color(255, 255, 255));
        // The panel starts as a 32767 square, the base size that zoom later scales.
        networkpanel.setPreferredSize(new java.awt.Dimension(32767, 32767));
        networkpanel.setLayout(null);

        scr_network.setViewportView(networkpanel);

        getContentPane().add(scr_network);
        scr_network.setBounds(0, 0, 791, 551);

        enf_mnu_file.setText("enf_mnu_file");
        enf_mnu_file.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        enf_mnu_new_network.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_network.setText("enf_mnu_new_network");
        enf_mnu_new_network.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_new_networkActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_new_network);

        enf_mnu_open_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        enf_mnu_open_network.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_open_network.setText("enf_mnu_open_network");
        enf_mnu_open_network.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_open_networkActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_open_network);

        enf_mnu_save_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        enf_mnu_save_network.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_save_network.setText("enf_mnu_save_network");
        enf_mnu_save_network.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_save_networkActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_save_network);

        enf_mnu_exit_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        enf_mnu_exit_network.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_exit_network.setText("enf_mnu_exit_network");
        enf_mnu_exit_network.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_exit_networkActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_exit_network);

        enf_mnu_exit_application.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
        enf_mnu_exit_application.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_exit_application.setText("enf_mnu_exit_application");
        enf_mnu_exit_application.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_exit_applicationActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_exit_application);

        mbar_main.add(enf_mnu_file);

        enf_mnu_edit.setText("enf_mnu_edit");
        enf_mnu_edit.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_edit_selected_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        enf_mnu_edit_selected_item.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_edit_selected_item.setText("enf_mnu_edit_selected_item");
        enf_mnu_edit_selected_item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_edit_selected_itemActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_edit_selected_item);

        enf_mnu_delete_selected_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        enf_mnu_delete_selected_item.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_delete_selected_item.setText("enf_mnu_delete_selected_item");
        enf_mnu_delete_selected_item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_delete_selected_itemActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_delete_selected_item);

        enf_mnu_auto_place_radios.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
        enf_mnu_auto_place_radios.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_auto_place_radios.setText("enf_mnu_auto_place_radios");
        enf_mnu_auto_place_radios.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_auto_place_radiosActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_auto_place_radios);

        enf_mnu_undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        enf_mnu_undo.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_undo.setText("enf_mnu_undo");
        enf_mnu_undo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_undoActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_undo);

        enf_mnu_redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        enf_mnu_redo.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_redo.setText("enf_mnu_redo");
        enf_mnu_redo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_redoActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_redo);

        enf_mnu_find.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
        enf_mnu_find.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_find.setText("enf_mnu_find");
        enf_mnu_find.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_findActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_find);

        enf_mnu_find_next.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        enf_mnu_find_next.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_find_next.setText("enf_mnu_find_next");
        enf_mnu_find_next.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_find_nextActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_find_next);

        enf_mnu_origin.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0));
        enf_mnu_origin.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_origin.setText("enf_mnu_origin");
        enf_mnu_origin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_originActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_origin);

        enf_mnu_snapshot.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        enf_mnu_snapshot.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_snapshot.setText("enf_mnu_snapshot");
        enf_mnu_snapshot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_snapshotActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_snapshot);

        enf_mnu_select_all.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        enf_mnu_select_all.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_select_all.setText("Select all Radios");
        enf_mnu_select_all.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_select_allActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_select_all);

        enf_mnu_select_all_plinks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        enf_mnu_select_all_plinks.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_select_all_plinks.setText("Select all Peer Links");
        enf_mnu_select_all_plinks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_select_all_plinksActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_select_all_plinks);

        mbar_main.add(enf_mnu_edit);

        enf_mnu_radio.setText("enf_mnu_radio");
        enf_mnu_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_discover.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        enf_mnu_discover.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_discover.setText("enf_mnu_discover");
        enf_mnu_discover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_discoverActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_discover);
        enf_mnu_radio.add(jSeparator1);

        enf_mnu_new_radio.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        enf_mnu_new_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_radio.setText("enf_mnu_new_radio");
        enf_mnu_new_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_new_radioActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_new_radio);

        enf_mnu_new_dummy_radio.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        enf_mnu_new_dummy_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_dummy_radio.setText("enf_mnu_new_dummy_radio");
        enf_mnu_new_dummy_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_new_dummy_radioActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_new_dummy_radio);
        enf_mnu_radio.add(jSeparator2);

        enf_mnu_global.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK));
        enf_mnu_global.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_global.setText("enf_mnu_global");
        enf_mnu_global.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_globalActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_global);

        enf_mnu_edit_radio_config.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_edit_radio_config.setText("enf_mnu_edit_radio_config");
        enf_mnu_edit_radio_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_edit_radio_configActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_edit_radio_config);
        enf_mnu_radio.add(jSeparator3);

        enf_mnu_change_serial.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_change_serial.setText("Change serial# or convert dummy radio");
        enf_mnu_change_serial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_change_serialActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_change_serial);
        enf_mnu_radio.add(jSeparator15);

        enf_mnu_factory_default_selected.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
        enf_mnu_factory_default_selected.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_factory_default_selected.setText("enf_mnu_factory_default_selected");
        enf_mnu_factory_default_selected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_factory_default_selectedActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_factory_default_selected);
        enf_mnu_radio.add(jSeparator4);

        enf_mnu_get_radio_config.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK));
        enf_mnu_get_radio_config.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_get_radio_config.setText("enf_mnu_get_radio_config");
        enf_mnu_get_radio_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_get_radio_configActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_get_radio_config);
        enf_mnu_radio.add(jSeparator5);

        enf_mnu_send_config_to_selected_radio.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
        enf_mnu_send_config_to_selected_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_send_config_to_selected_radio.setText("enf_mnu_send_config_to_selected_radio");
        enf_mnu_send_config_to_selected_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_send_config_to_selected_radioActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_send_config_to_selected_radio);
        enf_mnu_radio.add(jSeparator11);

        enf_mnu_software_update_selected_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_software_update_selected_radio.setText("enf_mnu_software_update_selected_radio");
        enf_mnu_software_update_selected_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_software_update_selected_radioActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_software_update_selected_radio);
        enf_mnu_radio.add(jSeparator21);

        enf_mnu_radio_export.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_radio_export.setText("enf_mnu_radio_export");
        enf_mnu_radio_export.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_radio_exportActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_radio_export);

        mbar_main.add(enf_mnu_radio);

        enf_mnu_networks.setText("enf_mnu_networks");
        enf_mnu_networks.setFont(new java.awt.Font("Dialog", 0, 14));
        mbar_main.add(enf_mnu_networks);

        enf_mnu_monitor.setText("enf_mnu_monitor");
        enf_mnu_monitor.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_toggle_monitor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK));
        enf_mnu_toggle_monitor.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_toggle_monitor.setText("enf_mnu_toggle_monitor");
        enf_mnu_toggle_monitor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_toggle_monitorActionPerformed(evt);
            }
        });

        enf_mnu_monitor.add(enf_mnu_toggle_monitor);

        enf_mnu_setup_monitor.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_setup_monitor.setText("enf_mnu_setup_monitor");
        enf_mnu_setup_monitor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_setup_monitorActionPerformed(evt);
            }
        });

        enf_mnu_monitor.add(enf_mnu_setup_monitor);

        mbar_main.add(enf_mnu_monitor);

        enf_mnu_help.setText("enf_mnu_help");
        enf_mnu_help.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_menu_setup_mouse.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_menu_setup_mouse.setText("Setup Mouse");
        enf_menu_setup_mouse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_menu_setup_mouseActionPerformed(evt);
            }
        });

        enf_mnu_help.add(enf_menu_setup_mouse);

        enf_mnu_legend.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
        enf_mnu_legend.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_legend.setText("enf_mnu_legend");
        enf_mnu_legend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_legendActionPerformed(evt);
            }
        });

        enf_mnu_help.add(enf_mnu_legend);

        enf_mnu_tutorial.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
        enf_mnu_tutorial.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_tutorial.setText("enf_mnu_tutorial");
        enf_mnu_help.add(enf_mnu_tutorial);

        enf_mnu_new_networkconsole.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        enf_mnu_new_networkconsole.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_networkconsole.setText("Console");
        enf_mnu_new_networkconsole.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_new_networkconsoleActionPerformed(evt);
            }
        });

        enf_mnu_help.add(enf_mnu_new_networkconsole);

        enf_mnu_version.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_version.setText("enf_mnu_version");
        enf_mnu_help.add(enf_mnu_version);

        mbar_main.add(enf_mnu_help);

        setJMenuBar(mbar_main);

        setBounds(0, 0, 800, 600);
    }

	/**
	 * Callback through which a finished monitor round schedules the next one.
	 */
	public interface MonitorTimerIface {
		public void setTimer(long delay);
	}

	private void enf_mnu_exit_networkActionPerformed(java.awt.event.ActionEvent evt) {
		// Hiding goes through the overridden setVisible, which cancels the reboot timer and every
		// transfer.
		this.setVisible(false);
	}

	private void enf_mnu_exit_applicationActionPerformed(java.awt.event.ActionEvent evt) {
		System.exit(0);
	}

	private void enf_mnu_legendActionPerformed(java.awt.event.ActionEvent evt) {
		legendframe.setVisible(true);
	}

	private void enf_mnu_new_dummy_radioActionPerformed(java.awt.event.ActionEvent evt) {
		// The counter is bumped first, so each dummy gets a fresh serial and MACs. The new radio
		// becomes one undo step, and the root radio is recomputed and committed.
		network.dummies++;
		final eRadioIcon ri = radio_dummy_create(network.dummies,
				network.global_radio.detail_model(),
				"AP_BRIDGE",
				network.global_radio.detail_get_string("rf_ssid"),
				network.global_radio.detail_get_string("rf_frequency"),
				network.global_radio.detail_get_string("rf_channel_width"));
		ri.icon_state(0L, eRadioIcon.DUMMY);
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
		// Keeps the scroll pane filling the content pane under the null layout.
		Container c = getContentPane();
		Rectangle r = scr_network.getBounds();
		scr_network.setBounds(r.x, r.y, c.getWidth(), c.getHeight());
		networkpanel.revalidate();
		networkpanel.repaint();
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		// Closing is refused while editing is locked; otherwise the window is hidden rather than
		// disposed.
		if (editing_is_locked()) {
			System.out.println("editing_is_locked 1");
			return;
		}
		this.setVisible(false);
	}

	private void enf_mnu_undoActionPerformed(java.awt.event.ActionEvent evt) {
		// The title is refreshed because undo and redo can change the radio count.
		undo();
		update_network_title();
	}

	private void enf_mnu_redoActionPerformed(java.awt.event.ActionEvent evt) {
		redo();
		update_network_title();
	}

	private void enf_pmnu_plink_deleteActionPerformed(java.awt.event.ActionEvent evt) {
		// The snapshot wraps the delete event, so removing the links is one undo step.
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
		// Removing radios is one undo step; when nothing changed the frame just repaints.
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
		// Only the first call has an effect: the global radio takes that radio's model, SSID,
		// frequency and channel width.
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
		// Queues an update of the selected radios with the chosen file; a cancelled chooser does
		// nothing.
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
		// The dialog supplies the serial; the new radio takes model and RF settings from the
		// global radio and is added as one undo step.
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
		// One snapshot covers deleting both selected radios and selected links, so the whole
		// delete is one undo step.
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
		// Runs the radio editors first, then the link editors; since selection keeps one kind,
		// normally only one of them opens anything.
		action_radio_editor();
		action_plink_edit();
	}

	private void enf_mnu_originActionPerformed(java.awt.event.ActionEvent evt) {
		center_scroll();
	}

	private void enf_mnu_auto_place_radiosActionPerformed(java.awt.event.ActionEvent evt) {
		// Places radios in map order from index 0; the origin kept from the first placement stays
		// the centre.
		final Iterator<eRadioIcon> i = network.radios.values().iterator();
		int index = 0;

		while (i.hasNext()) {
			final eRadioIcon ri = i.next();
			radio_auto_place(ri, index++);
		}
		networkpanel.repaint();
	}

	private void enf_mnu_snapshotActionPerformed(java.awt.event.ActionEvent evt) {
		// Renders the network into a PNG sized to the icons' bounding box. The box is padded by
		// 100 vertically and horizontally by half the logo's width plus 10, or by 100 for a narrow
		// or missing logo. Example: icons spanning x 1000 to 1500 and y 800 to 1200 with a
		// 200-wide logo give 890 to 1610 by 700 to 1300, a 720 by 600 image. The network's
		// settings and radio count are written at the top left and the logo at the bottom right.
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
		BufferedImage logo = null;
		min_y -= 100;
		max_y += 100;
		try {
			logo = ImageIO.read(ClassLoader
					.getSystemResourceAsStream("res/" + eMainFrame.branding + "/logo.png"));
			if (logo.getWidth() < 100) {
				min_x = min_x - 100;
				max_x = max_x + 100;
			} else {
				min_x = min_x - (logo.getWidth() / 2 + 10);
				max_x = max_x + (logo.getWidth() / 2 + 10);
			}
		} catch (final IOException e1) {
			min_x = min_x - 100;
			max_x = max_x + 100;
		}

		final File snapshot = fc_snapshot.getSelectedFile();
		final BufferedImage image = new BufferedImage(
				max_x - min_x,
				max_y - min_y,
				BufferedImage.TYPE_INT_RGB);

		final Graphics2D g2d = image.createGraphics();
		final Rectangle2D fill = new Rectangle2D.Double(0, 0,
				image.getWidth(), image.getHeight());
		g2d.fill(fill);
		// Translation puts the box's corner at the image origin, and the flags make the panel
		// paint every radio at actual size.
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
		if (logo != null)
			g2d.drawImage(logo, image.getWidth() - logo.getWidth() - 10,
					image.getHeight() - logo.getHeight(),
					null);

		g2d.setFont(f);
		try {
			ImageIO.write(image, "png", snapshot);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	private void enf_mnu_new_networkActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void enf_mnu_factory_default_selectedActionPerformed(java.awt.event.ActionEvent evt) {
		// Resets the selected radios to factory defaults through action_radio_default.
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
		// For each selected radio a dialog offers its IP addresses, and the chosen one is opened
		// over HTTP in the desktop browser; errors are ignored.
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
		// Lists every radio for discovery, then starts the discovery timer when the list is not
		// empty.
		final Iterator<eRadioIcon> i = network.radios.values().iterator();
		while (i.hasNext()) {
			final eRadioIcon ri = i.next();
			discover_radios.add(ri);
		}
		if (discover_count() != 0)
			network_discover();
	}

	private void enf_mnu_select_allActionPerformed(java.awt.event.ActionEvent evt) {
		// Selects every radio, rebuilding the selection list from the map.
		final Iterator<eRadioIcon> i = network.radios.values().iterator();
		network.radios_selected.clear();
		while (i.hasNext()) {
			final eRadioIcon ri = i.next();
			ri.icon_state(0L, eRadioIcon.SELECTED);
			network.radios_selected.add(ri);
		}
		if (network.radios_selected.size() > 0)
			networkpanel.repaint();
	}

	// ****************
	// * GLOBAL RADIO PROPERTIES MANAGEMENT
	// ****************
	private void enf_mnu_globalActionPerformed(java.awt.event.ActionEvent evt) {
		// Edits the network-wide model, SSID, frequency and width. When changed, the undo history
		// is dropped, the global radio and every radio get the new values in details and wlan0
		// config and are marked CHANGED and committed, and the network is renamed through
		// network_api to the new modem title.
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

						ri.icon_state(0L, eRadioIcon.CHANGED);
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
		// Scrolls so the radio sits in the middle of the view; at zoom 1, an 800-wide view and a
		// 60-wide icon at x 5000 give x = 5000 - (400 - 30) = 4630.
		final Rectangle visible = networkpanel.getVisibleRect();
		final Rectangle ri_bounds = ri.icon_get_bounds();

		visible.x = ri_bounds.x - (visible.width / 2 - ri_bounds.width / 2);
		visible.y = ri_bounds.y - (visible.height / 2 - ri_bounds.height / 2);
		networkpanel.scrollRectToVisible(visible);
	}

	private void enf_mnu_findActionPerformed(java.awt.event.ActionEvent evt) {
		// Finds a radio by serial typed without validation. The previous find result is
		// deselected; a stored serial with '-' as its second character has its first two
		// characters dropped before comparing, so "D-00007" matches "00007". Each match replaces
		// the selection, so the last match in map order stays selected and centred.
		final eRadioAddDialog erad = new eRadioAddDialog(this, true);

		erad.validate_serial = false;
		erad.setVisible(true);
		if (this.found_radio != null) {
			network.radios_selected.clear();
			found_radio.icon_state(eRadioIcon.SELECTED, 0L);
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
					found_radio.icon_state(0L, eRadioIcon.SELECTED);
					network.radios_selected.add(ri);
					center_to_radio(ri);
				}
			}
		}
	}

	private void enf_mnu_find_nextActionPerformed(java.awt.event.ActionEvent evt) {
		// Moves the selection to the radio after the last found one in map order. With no earlier
		// find it starts at the first radio; past the last radio, i.next throws and the search
		// wraps to the first radio.
		final Iterator<eRadioIcon> i = network.radios.values().iterator();

		if (found_radio == null) {
			eRadioIcon ri;
			if ((ri = radio_get_first()) != null) {
				network.radios_selected.clear();
				found_radio = ri;
				found_radio.icon_state(0L, eRadioIcon.SELECTED);
				network.radios_selected.add(ri);
				center_to_radio(ri);
			}
			return;
		}
		network.radios_selected.clear();
		found_radio.icon_state(eRadioIcon.SELECTED, 0L);
		while (i.hasNext()) {
			eRadioIcon ri = i.next();
			if (ri.equals(found_radio)) {
				try {
					if ((ri = i.next()) != null) {
						found_radio = ri;
						found_radio.icon_state(0L, eRadioIcon.SELECTED);
						network.radios_selected.add(ri);
						center_to_radio(ri);
						return;
					}
				}
				// we must be at the end of the list
				catch (final Exception e) {
					if ((ri = radio_get_first()) != null) {
						found_radio = ri;
						found_radio.icon_state(0L, eRadioIcon.SELECTED);
						network.radios_selected.add(ri);
						center_to_radio(ri);
						return;
					}
				}
			}
		}
	}

	private void enf_menu_setup_mouseActionPerformed(java.awt.event.ActionEvent evt) {
		// The mouse setup dialog runs, then the configuration is saved through network_api.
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

	/**
	 * One monitor round: network_api.monitor runs, then the interface schedules the next round on
	 * a fresh timer, so rounds are delay apart counted from the end of the previous one.
	 */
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

	/**
	 * Schedules the next round on a new estTimer, stored in monitor_timer so the toggle can cancel
	 * it.
	 */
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
		// Flips monitoring, cancels any running round and the hover timer, and clears both
		// selections. Starting runs the first round at once and disables monitor setup; stopping
		// re-enables it and clears every radio's peer infos so the markers disappear.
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
	
    private void enf_mnu_setup_monitorActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The dialog works in seconds and the field in milliseconds, so 30000 ms shows as 30.
        eMonitorSetup ems = new eMonitorSetup(this, true, monitoring_delay / 1000);
        
        ems.setVisible(true);
        if(ems.canceled == false)
        {
            monitoring_delay = (ems.delay * 1000);
        }
    }

    private void enf_pmnu_plink_bulk_throttleActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_plink_throttle();
    }

    private void enf_mnu_select_all_plinksActionPerformed(java.awt.event.ActionEvent evt)
    {
        Iterator<ePeerLink> pit = network.plinks.iterator();
        network.plinks_selected.clear();
        
        while(pit.hasNext())
        {
            ePeerLink pl = pit.next();
            pl.icon_state(0L, ePeerLink.SELECTED);
            network.plinks_selected.add(pl);
            
        }
        boolean enabled = network.plinks_selected.size() <= 1;
        enf_pmnu_plink_endis.setEnabled(enabled);
        enf_pmnu_plink_edit.setEnabled(enabled);
        if(network.plinks_selected.size() > 0)
        {
            networkpanel.repaint();
        }
    }
    
    private void enf_pmnu_plink_bulk_editActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_plink_bulk_edit();
    }

    private void enf_pmnu_radio_bulk_beaconActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_radio_bulk_beacon();
    }

    private void enf_pmnu_radio_throughputActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_radio_throughput();
    }

    private void enf_pmnu_radio_bulk_passwordActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_radio_password();
    }

    private void save_radio_configs_selected(String filename)
    {
        // Writes each selected radio that is not a dummy to <dir>/<serial>.tar with two entries:
        // "build", holding the version string, and "config", holding the dumped config. A radio
        // whose archive fails is skipped silently and the rest continue.
        synchronized(mutex)
        {
            Iterator<eRadioIcon> i = get_radios_selected_sorted_by_hops();
            if(!i.hasNext())
            {
                //Nothing to save
                return;
            }
            while(i.hasNext())
            {
                eRadioIcon ri = i.next();
                if(!ri.icon_state_test(eRadioIcon.DUMMY))
                {
                    dbStringBuilder db = new dbStringBuilder();

                    ri.config_dump_commit(db, false);
                    try 
                    {
                        estTarFile tar = new estTarFile();
                        byte[] fdata = db.sb.toString().getBytes();
                        String build = ri.detail_get_string("version");

                        tar.create(filename + File.separator + ri.detail_get_string("serial") + ".tar");
                        tar.new_entry(tar.genEntry(build.getBytes("UTF-8"), "build"), build.getBytes("UTF-8"));
                        tar.new_entry(tar.genEntry(fdata, "config"), fdata);
                        tar.close();
                    }
                    catch(Exception e)
                    {

                    }
                 }
            }
        }
    }
    private void action_save_radio_configs_selected()
    {
        int returnVal = fc_save_config_directory.showSaveDialog(this);
        File save_dir = null;
         
        if(returnVal == fc_save_config_directory.APPROVE_OPTION) 
        {
            save_dir = fc_save_config_directory.getSelectedFile();
            save_radio_configs_selected(save_dir.getPath());
        }
    }
    
    private void enf_pmnu_radio_exportActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_save_radio_configs_selected();
    }
    
    private void enf_mnu_radio_exportActionPerformed(java.awt.event.ActionEvent evt)
    {
        action_save_radio_configs_selected();
    }

    private void network_putconfigs_print()
    {
        // Prints each selected radio that would get a put-config, with its radio ID, a running
        // index and its hop count, then starts the put step or discovery the same way
        // network_putconfigs_add does, without building a queue.
        Iterator<eRadioIcon> i = get_radios_selected_sorted_by_hops();
        int cnt = 0;

        while(i.hasNext())
        {
            eRadioIcon ri = i.next();
            if(!ri.icon_state_test(eRadioIcon.DUMMY) && ri.icon_state_test(eRadioIcon.HAVE_CONFIG))
            {
                eRadioSummary ers = ri.config_get_radio_summary();

                System.out.printf("%s : %d : %d\n", ers.radio_id, cnt++, ri.detail_get_hops());
            }
        }
        if(discover_count() == 0)
        {
            state = states.NETWORK_PUTCONFIG;
            network_putconfigs_queue();
        }
        else
        {
            network_discover();
        }
        networkpanel.repaint();

    }
	
    // Variables declaration - do not modify                     
    private JMenu enf_mnu_edit;
    private JMenu enf_mnu_file;
    private JMenu enf_mnu_networks;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator10;
    private JPopupMenu.Separator jSeparator11;
    private JPopupMenu.Separator jSeparator12;
    private JPopupMenu.Separator jSeparator13;
    private JPopupMenu.Separator jSeparator14;
    private JPopupMenu.Separator jSeparator15;
    private JPopupMenu.Separator jSeparator16;
    private JPopupMenu.Separator jSeparator17;
    private JPopupMenu.Separator jSeparator18;
    private JPopupMenu.Separator jSeparator19;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator20;
    private JPopupMenu.Separator jSeparator21;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator6;
    private JPopupMenu.Separator jSeparator7;
    private JPopupMenu.Separator jSeparator8;
    private JPopupMenu.Separator jSeparator9;
    private JMenuItem enf_mnu_legend;
    public JPopupMenu pmnu_plink;
    public JPopupMenu pmnu_radio;
    private JMenuItem enf_mnu_auto_place_radios;
    private JMenuItem enf_mnu_change_serial;
    private JMenuItem enf_mnu_delete_selected_item;
    private JMenuItem enf_mnu_discover;
    private JMenuItem enf_mnu_edit_radio_config;
    private JMenuItem enf_mnu_edit_selected_item;
    private JMenuItem enf_mnu_exit_application;
    private JMenuItem enf_mnu_exit_network;
    private JMenuItem enf_mnu_factory_default_selected;
    private JMenuItem enf_mnu_find;
    private JMenuItem enf_mnu_find_next;
    private JMenuItem enf_mnu_get_radio_config;
    private JMenuItem enf_mnu_global;
    private JMenuItem enf_mnu_new_dummy_radio;
    private JMenuItem enf_mnu_new_network;
    private JMenuItem enf_mnu_new_networkconsole;
    private JMenuItem enf_mnu_new_radio;
    private JMenuItem enf_mnu_open_network;
    private JMenuItem enf_mnu_origin;
    private JMenuItem enf_mnu_redo;
    private JMenuItem enf_mnu_save_network;
    private JMenuItem enf_mnu_select_all;
    private JMenuItem enf_mnu_select_all_plinks;
    private JMenuItem enf_mnu_send_config_to_selected_radio;
    private JMenuItem enf_mnu_snapshot;
    private JMenuItem enf_mnu_software_update_selected_radio;
    private JMenuItem enf_mnu_undo;
    private JMenuItem enf_pmnu_plink_bulk_edit;
    private JMenuItem enf_pmnu_plink_bulk_throttle;
    private JMenuItem enf_pmnu_plink_delete;
    private JMenuItem enf_pmnu_plink_edit;
    private JMenuItem enf_pmnu_plink_endis;
    private JMenuItem enf_pmnu_radio_bulk_beacon;
    private JMenuItem enf_pmnu_radio_bulk_password;
    private JMenu enf_pmnu_radio_bulk;
    private JMenuItem enf_pmnu_radio_delete;
    private JMenuItem enf_pmnu_radio_edit_config;
    private JMenuItem enf_pmnu_radio_export;
    private JMenuItem enf_pmnu_radio_get_config;
    private JMenuItem enf_pmnu_radio_openbrowser;
    private JMenuItem enf_pmnu_radio_send_config_to_selected_radio;
    private JMenu enf_pmnu_radio_sendto;
    private JMenuItem enf_pmnu_radio_software_update_radio;
    private JMenuItem enf_pmnu_radio_throughput;
    private JFileChooser fc_load_network;
    private JFileChooser fc_save_config_directory;
    private JFileChooser fc_save_network;
    private JFileChooser fc_snapshot;
    private JMenu mnu_bulk;
    private JMenuItem enf_mnu_radio_export;
    private JMenuItem enf_mnu_setup_monitor;
    private JMenuItem enf_menu_setup_mouse;
    private JMenuItem enf_mnu_tutorial;
    private JMenuItem enf_mnu_version;
    private JMenuBar mbar_main;
    private JMenu enf_mnu_monitor;
    private JMenu enf_mnu_help;
    private JMenu enf_mnu_radio;
    private JMenuItem enf_mnu_toggle_monitor;
    private JScrollPane scr_network;
    // End of variables declaration
}
