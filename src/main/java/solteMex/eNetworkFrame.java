package solteMex;

import com.seltemex.cfgdb.cfgdb;
import com.seltemex.estFileChooser.estFileChooser;
import com.seltemex.estIsKeyPressed.estIsKeyPressed;
import com.seltemex.estPcap.estPcapData;
import com.seltemex.estTimer.estTimer;
import com.seltemex.estUtils.estUtils;
import solteMex.eConfig.ePeerEditorDialog;
import solteMex.eEvent.eEvent;
import solteMex.eEvent.eEventHandler;
import solteMex.eEvent.eEventManager;
import solteMex.eEvent.eEventPeerAdd;
import solteMex.eHistory.eHistory;
import solteMex.eHistory.eHistoryEntry;
import solteMex.ePeer.ePeerConfig;
import solteMex.ePeer.ePeerLink;
import solteMex.ePeer.ePeerUtils;
import solteMex.eRadio.eRadioIcon;
import solteMex.eTrans.eGetConfig;
import solteMex.eTrans.ePutConfig;
import solteMex.eTrans.eSwUpdate;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.pcap4j.packet.Packet;

@SuppressWarnings("serial")
public class eNetworkFrame extends JFrame implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener  {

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

    public final static Long BASE_DUMMY_MAC = Long.valueOf("030000000000",16); 

    private final int mouse_hover_delay       = 200;
    private Timer     mouse_hover_timer       = null;
    private long      mouse_hover_start       = 0;

    private final int reboot_discover_delay   = 2 * 10000;
    private Timer     reboot_discover_timer   = null;
    private long      reboot_discover_start   = 0;
    private final int reboot_discover_max     = 10;
    private long      reboot_discover_count   = 0;
    private int       network_load_count      = 0;

    public static int mouse_left_scroll       = -1;
    public static int mouse_right_scroll      = -1;

    private int       peerlink_hit_size = 12;

    private String    keytitle = "";

    private boolean   first_render            = false;
    private boolean   is_mixed_radios         = false;
    private boolean   render_everything       = false;	
    private boolean   allow_scaling           = true;
    private boolean   group_selecting         = false;
    private boolean   move_viewarea           = false;
    private boolean   getconfig_canceled      = false;
    private boolean   putconfig_canceled      = false;
    private boolean   swupdates_canceled      = false;

    public  boolean   monitoring              = false;
    private int       monitoring_delay        = (3 * 10000);

    private eRadioIcon found_radio            = null;

    public  states    state                   = states.NETWORK_NORMAL;

    private estTimer  monitor_timer           = null;

    private final eNetworkApiHandler network_api;
    private eTimer updateRebooting;
    private String networkListTitle;
    
    private final String networkListIconPath;
    private ImageIcon networkListIcon;

    private final eNetworkConsoleFrame networkconsole;	
    private final eMainFrame           networkconfig;
    private final eNetworkFrame        networkframe;	// pointer to this object

    Dimension networkpanel_dim = null;

    public  JPanel networkpanel;
    
    public    final Object      trans_lock     = new Object();
    public    final Object      mutex          = new Object();

    private   final eLegendFrame      legendframe    = new eLegendFrame();
    private   final eHistory          history        = new eHistory();
    public    final eNetwork          network        = new eNetwork();

    private   final eEventManager     eventmanager   = new eEventManager();

    private   ePutConfig       putconfig         = null;
    private   eGetConfig       getconfig         = null;
    private   eSwUpdate        swupdate          = null;

    private   final estFileChooser    swupdate_fc       = new estFileChooser();

    private   final eProgress2        getconfig_progress       = new eProgress2();
    private   final eProgress         loadnetwork_progress     = new eProgress();
    private   final eProgress         discover_progress        = new eProgress();
    private   final eProgress2        putconfig_progress       = new eProgress2();
    private   final eProgress2        swupdate_progress        = new eProgress2();
    private   final eProgress         rebooting_progress       = new eProgress();

    private   final List<String>             radio_models      = Collections.synchronizedList(new LinkedList<String>());
    private   final List<eGetConfig>         getconfigs        = Collections.synchronizedList(new LinkedList<eGetConfig>());

    private   final List<eRadioIcon>         rebooting_radios      = Collections.synchronizedList(new LinkedList<eRadioIcon>());
    private   final List<ePutConfig>         putconfigs            = Collections.synchronizedList(new LinkedList<ePutConfig>());
    private   final List<eRadioIcon>         discover_radios       = Collections.synchronizedList(new LinkedList<eRadioIcon>());
    private   final List<eSwUpdate>          swupdates             = Collections.synchronizedList(new LinkedList<eSwUpdate>());

    private   final Map<String, eHistoryEntry> histories             = Collections.synchronizedMap(new LinkedHashMap<String, eHistoryEntry>());

    private   final Point2D                  group_start       = new Point2D.Double();
    private   final Point2D                  group_end         = new Point2D.Double();
    private   final Point2D                  move_start        = new Point2D.Double();

    private   double                  scalefactor           = 1.0;
    private   double                  prev_scalefactor      = 1.0;


    private   final ePaint                     epaint           = new ePaint() {
        public void epaint() {
            networkpanel.repaint();
        }
    };

    private   final eEventHandler              event_handler_radio_delete = new eEventHandler() {
        @SuppressWarnings("unchecked")
		public boolean handle(eEvent ei) {
            eRadioIcon ris[] = (eRadioIcon[]) ei.data();
            synchronized(mutex) {
                for (eRadioIcon ri : ris) {
                    if (!network.radios_selected.isEmpty()) {
                        network.radios_selected.remove(ri);
                    }
                    for (int i=0; i<network.plinks.size(); i++) {
                        ePeerLink pl = network.plinks.get(i);
                        // remove peer links from network
                        eRadioIcon peer1 = pl.peer1, peer2 = pl.peer2;
                        if ((ri.equals(peer1)) || (ri.equals(peer2))) {
                            network.plinks.remove(pl);
                            if (!pl.peer1.config_del_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac))) {
                                ei.error.append(cfgdb.get_error());
                                return false;
                            }
                            if (pl.peer2 != null) {
                                if (!pl.peer2.config_del_peer_config(pl.device, estUtils.mac2string(pl.peer1_mac))) {
                                    ei.error.append(cfgdb.get_error());
                                    return false;
                                }
                            }
                            i--;
                        }
                    }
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
            eEventPeerAdd eepa = (eEventPeerAdd) ei;
            @SuppressWarnings("rawtypes")
			Object ris[] = (Object[]) ei.data();
            Long     peer2_mac  = null;
            eRadioIcon peer1      = (eRadioIcon ) ris[1];
            eRadioIcon peer2      = null;
            ePeerLink  pl         = null;
            ePeerEditorDialog eped = null;
            if (ris[0] instanceof ePeerEditorDialog) {
                eped = (ePeerEditorDialog ) ris[0];
                pl = eped.pl;
            }
            
            // resolve peer2 and its mac
            if (ris[2] instanceof eRadioIcon) {
                peer2 = ( eRadioIcon) ris[2];
                peer2_mac = peer2.config_get_device_mac("wlan0");
            } else {
                if (ris[2] instanceof Long) {
                    peer2_mac = (Long) ris[2];
                }
            }
            
            // declare and initialize peer link
            synchronized (mutex) {
                if (pl == null) {
                    pl = new ePeerLink(peer1, peer2_mac, "wlan0");
                }
                if (peer2 != null)
                	pl.config_set_peer2(peer2);
                
                int idx;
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
		eepa.set_peer_link(pl);	// setting serves as an answer to which peer link was added
                network.plinks.add(0, pl);
            }
            networkpanel.repaint();
            return true;
        }
    };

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

            if (!ePeerConfig.configs_same(pl.peer1,
                    peer_cfg,
                    pl.peer1, 
                    pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac)),
                    true
            ))			{
                attempt_change = true;
            }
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

            prev_scalefactor = Math.round(scalefactor * 100.0) / 100.0;
            
            if ((scalefactor - (d * factor)) >= 0.04) {
                scalefactor -= (d * factor);
                tfactor     -= (d * factor);
                scalefactor = Math.round(scalefactor * 100.0) / 100.0;
                if (networkpanel_dim == null) {
                    networkpanel_dim = networkpanel.getPreferredSize();
                }
                Dimension dim = new Dimension(networkpanel_dim);
                dim.setSize(dim.width * scalefactor, dim.height * scalefactor);
                networkpanel.setMaximumSize(dim);
                networkpanel.setSize(dim);
                networkpanel.setPreferredSize(dim);
            }
            
            synchronized (mutex) {
                _networkpanel_boundery(network.radios.values());
            }
            
            double vx = Math.floor(visible.getX() / prev_scalefactor * scalefactor);
            double vy = Math.floor(visible.getY() / prev_scalefactor * scalefactor);
            visible.setLocation((int) vx, (int) vy);
            networkpanel.scrollRectToVisible(visible);
            networkpanel.repaint();
        } else {
            // move view area up/down
            if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_SHIFT)) {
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

}
