package solteMex;
import com.seltemex.estDiscovery.ePeerInfo;
import com.seltemex.estDiscovery.ePeerLinkHandle;
import com.seltemex.estUtils.estUtils;
import solteMex.eEvent.eEventManager;
import solteMex.eEvent.eEventPeerAdd;
import solteMex.eEvent.eEventPeerRemove;
import solteMex.eEvent.eEventPeerUpdate;
import solteMex.eEvent.eEventRadioRemove;
import solteMex.ePeer.ePeerIcon;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;
import solteMex.eRadio.eRadioSummaryIcon;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class eNetworkFrame extends JFrame implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener
{
    private boolean first_render = false;
    
    private boolean render_everything = false;
    private boolean allow_scaling = true;

    /* group selection of radios */
    private boolean group_selecting = false;
    
    public states state = states.NETWORK_NORMAL;
    
    private final eNetworkApiHandler network_api;

    private String networkListTitle;
    private final String networkListIconPath;
    
    private final eNetworkConsoleFrame networkconsole;
    private final eMainFrame networkconfig;
    private final eNetworkFrame networkframe;
    
    public final Object mutex = new Object();
    public final eNetwork network = new eNetwork();
    
    private final eEventManager eventmanager = new eEventManager();
    
    private final eProgress2 getconfig_progress = new eProgress2();
    private final eProgress loadnetwork_progress = new eProgress();
    private final eProgress discover_progress = new eProgress();
    private final eProgress2 putconfig_progress = new eProgress2();
    private final eProgress2 swupdate_progress = new eProgress2();
    private final eProgress rebooting_progress = new eProgress();
    
    private double scalefactor = 1.0;
 
    eRadioSummaryIcon ersi = null;

    private JMenu enf_mnu_file;
    private JMenu enf_mnu_help;
    private JMenu enf_mnu_networks;
    private JMenuItem enf_mnu_new_network;
    private JMenuItem enf_mnu_tutorial;
    private JMenu enf_pmnu_radio_sendto;
    public JPanel networkpanel;
    private JScrollPane scr_network;
    
    public void keyTyped(KeyEvent evt)
    {
    }
    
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
    
    private void network_paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        
        java.awt.Rectangle visible = networkpanel.getVisibleRect();
        
        g2d.setColor(ePeerLink.icon_default_color());
        g2d.setStroke(ePeerLink.icon_default_stroke());
        if(render_everything == false) g2d.clip(visible);
        
        if(allow_scaling)
        {
            g2d.scale(scalefactor, scalefactor);
        }
        
        synchronized(mutex)
        {
            for(int i = network.radios_zorder.size() - 1; i >= 0; i--)
            {
                final eRadioIcon ri = network.radios_zorder.get(i);

                Rectangle2D rradio = ri.icon_get_bounds();
                if(allow_scaling)
                {
                    rradio = scaleRectangle(scalefactor, ri.icon_get_bounds());
                }

                if(render_everything == true || rradio.intersects(visible) == true)
                {
                    ri.icon_paint(g);
                }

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
                    List<ePeerInfo> peer_infos1;
                    if(ri.peer_infos_ap.isEmpty() == false)
                    {
                        peer_infos1 = ri.peer_infos_ap;
                    }
                    else
                    {
                        peer_infos1 = ri.peer_infos_sta;
                    }

                    ePeerInfo[] epis = peer_infos1.toArray(new ePeerInfo[0]);
                    for(ePeerInfo epi1 : epis)
                    {
                        final String epi_mac = estUtils.mac2string(epi1.mac);

                        for(int k = 0; k < network.radios_zorder.size(); k++)
                        {
                            ePeerInfo epi2 = null;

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
                                        rx2 = (int)(int)plh.point1.getX();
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

                                    final int width = 103;
                                    final int height = 36;
                                    final int x = (rx1 + ((rx2 - rx1) / 2)) - (int)(((BasicStroke)g2d.getStroke()).getLineWidth() / 2) - width / 2;
                                    final int y = (ry1 + ((ry2 - ry1) / 2)) - height / 2;

                                    g2d.setColor(Color.WHITE);
                                    g2d.fillRect(x, y, width, height);
                                    g2d.setColor(Color.black);
                                    g2d.drawRect(x, y, width, height);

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
            if(network.radios_selected.isEmpty() == false)
            {
                final Iterator<eRadioIcon> i = network.radios_selected.iterator();
                while(i.hasNext() == true)
                {
                    final eRadioIcon ri = i.next();
                    if(ri.icon_state_test(8192L))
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
                final Rectangle group_sel = getSelectRect();
                
                if(allow_scaling)
                {
                    g2d.setStroke(new BasicStroke((int)(2.0 * (1.0 / scalefactor))));
                }
                else
                {
                    g2d.setStroke(new BasicStroke(2.0f));
                }
                g2d.drawRect(group_sel.x, group_sel.y, group_sel.width, group_sel.height);
            }
        }
        
        if(ersi != null)
            ersi.icon_paint(g);

        if(allow_scaling)
        {
            g2d.scale(1.0 / scalefactor, 1.0 / scalefactor);
        }
    }
    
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
                         eNetworkApiHandler network_save_load,
                         String networkListTitle,
                         String networkListIconPath)
    {
        initComponents();

        networkframe = this;

        estUtils.showOnScreenOfMouse(this, true);
        
        scr_network.getVerticalScrollBar().setUnitIncrement(100);
        scr_network.getHorizontalScrollBar().setUnitIncrement(100);
        
        network_api = network_save_load;
        
        eventmanager.addEventHandler(eEventRadioRemove.class, event_handler_radio_delete);
        eventmanager.addEventHandler(eEventPeerRemove.class, event_handler_peer_delete);
        eventmanager.addEventHandler(eEventPeerAdd.class, event_handler_peer_add);
        eventmanager.addEventHandler(eEventPeerUpdate.class, event_handler_peer_update);
        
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
            boolean in_action = false;
            public void itemStateChanged(ItemEvent evt)
            {
                if(in_action == true) return;
                in_action = true;
                JMenu mnu = (JMenu)evt.getSource();
                mnu.removeAll();
                String[] names = network_api.get_network_names(null);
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
        
        networkconsole = new eNetworkConsoleFrame(this);
        
        this.networkconfig = networkconfig;
        
        this.networkListTitle = networkListTitle;
        this.networkListIconPath = networkListIconPath;

        scr_network.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener()
        {
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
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
        
        load_theme();

        _update_network_title();
        
        getconfig_progress.setSize(400, 92);
        loadnetwork_progress.setSize(400, 65);
        discover_progress.setSize(400, 65);
        putconfig_progress.setSize(400, 92);
        swupdate_progress.setSize(400, 92);
        rebooting_progress.setSize(400, 65);
    }
}
