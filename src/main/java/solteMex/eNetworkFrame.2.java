package solteMex;
import com.seltemex.estDiscovery.ePeerLinkHandle;
import com.seltemex.estIsKeyPressed.estIsKeyPressed;
import com.seltemex.estUtils.estUtils;
import solteMex.eConfig.ePeerEditorDialog;
import solteMex.eEvent.eEventManager;
import solteMex.eEvent.eEventPeerAdd;
import solteMex.eHistory.eHistoryEntry;
import solteMex.eHistory.eNetworkChanged;
import solteMex.eHistory.eRadioMove;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;
import solteMex.eRadio.eRadioSummaryIcon;
import solteMex.eTrans.ePutConfig;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class eNetworkFrame extends javax.swing.JFrame implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener
{

    private Timer mouse_hover_timer = null;
    private long mouse_hover_start = 0;
    private long reboot_discover_start = 0L,  reboot_discover_count = 0L;
    private int network_load_count = 0;
    public static int mouse_left_scroll = -1;
    public static int mouse_right_scroll = -1;
    private int peerlink_hit_size = 12;
    private boolean group_selecting = false;
    private boolean move_viewarea = false;
    public states state = states.NETWORK_NORMAL;
    public final Object mutex = new Object();
    public final eNetwork network = new eNetwork();
    private final eEventManager eventmanager = new eEventManager();
    private final eProgress2 getconfig_progress = new eProgress2();
    private final eProgress loadnetwork_progress = new eProgress();
    private final eProgress discover_progress = new eProgress();
    private final eProgress2 putconfig_progress = new eProgress2();
    private final eProgress2 swupdate_progress = new eProgress2();
    private final eProgress rebooting_progress = new eProgress();
    private final List<eRadioIcon> rebooting_radios = Collections.synchronizedList(new LinkedList<eRadioIcon>());
    private final List<ePutConfig> putconfigs = Collections.synchronizedList(new LinkedList<ePutConfig>());
    private final List<eRadioIcon> discover_radios = Collections.synchronizedList(new LinkedList<eRadioIcon>());
    private final Map<String, eHistoryEntry> histories = Collections.synchronizedMap(new LinkedHashMap<String, eHistoryEntry>());
    private final Point2D group_start = new Point2D.Double();
    private final Point2D group_end = new Point2D.Double();
    private final Point2D move_start = new Point2D.Double();
    private double scalefactor = 1.0;
    private final ePaint epaint = new ePaint() {

        @Override
        public void epaint() {
            networkpanel.repaint();
        }
    };

    eRadioSummaryIcon ersi = null;
    private JMenuItem enf_mnu_change_serial;
    private JMenuItem enf_pmnu_plink_edit;
    private JMenuItem enf_pmnu_plink_endis;
    private JMenuItem enf_pmnu_radio_openbrowser;
    public JPanel networkpanel;
    public JPopupMenu pmnu_plink;
    public JPopupMenu pmnu_radio;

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
                        if (((eRadioIcon) i.next()).icon_state_test(8192L)) {
                            are_any_connecting = true;
                            needs_repaint = true;
                        }
                    }

                    i = network.radios_selected.iterator();

                    while (i.hasNext()) {

                        eRadioIcon ri = (eRadioIcon) i.next();

                        if (ri.icon_state_test(16384L) && !are_any_connecting) {

                            Point2D sp1 = scalePoint(1.0 / scalefactor, evt.getX(), evt.getY());
                            Point2D sp2 = scalePoint(1.0 / scalefactor, ri.icon_offset.getX(), ri.icon_offset.getY());

                            Point new_loc = new Point((int) (sp1.getX() - sp2.getX()), (int) (sp1.getY() - sp2.getY()));
                            new_loc.x = ((int) new_loc.x / 10) * 10;
                            new_loc.y = ((int) new_loc.y / 10) * 10;

                            eRadioMove mr = null;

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

                        if (ri.icon_state_test(8192L)) {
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

                    Point2D smp = scalePoint(1.0 / scalefactor, evt.getX(), evt.getY());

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

    private void mouseShowRadioSummaryIcon(MouseEvent evt) {
        double hs;
        Point p = evt.getPoint();

        for (int i = 0; i < network.radios_zorder.size(); i++) {
            eRadioIcon ri = (eRadioIcon) network.radios_zorder.get(i);
            hs = (double) peerlink_hit_size * scalefactor;
            Rectangle2D rmouse = new Rectangle2D.Double(p.x - hs / 2, p.y - hs / 2, hs, hs);
            Rectangle2D rradio = scaleRectangle(scalefactor, ri.icon_get_bounds());

            if (rradio.intersects(rmouse)) {

                if (System.currentTimeMillis() - mouse_hover_start > 200) {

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
                    }, 200);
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
                if (rebooting_progress.buttonClicked(evt)) {

                    menuBarEnabled(true);

                    Iterator<eRadioIcon> i = rebooting_radios.iterator();

                    while (i.hasNext()) {
                        eRadioIcon ri = i.next();
                        ri.icon_state(4096L, 0L);
                        ri.icon_commit();
                    }
                    reboot_discover_start = 0L;
                    reboot_discover_count = 0L;

                    rebooting_radios.clear();
                    networkpanel.repaint();
                }

                return;
        }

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

            eRadioIcon ri = radio_get_clicked(evt.getPoint());
            ePeerLink pl = plink_get_clicked(evt.getPoint());

            // Without ctrl or shift the click starts a new selection
            synchronized (mutex) {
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


            Point mp = evt.getPoint();
            scalePoint(scalefactor, mp);
            Point2D mpsu = scalePoint(1.0 / scalefactor, mp);

            if (ri != null && this.network.plinks_selected.isEmpty()) {

                Point2D rpsd = scalePoint(this.scalefactor, ri.icon_get_x(), ri.icon_get_y());

                synchronized (mutex) {

                    ri.icon_offset.setLocation(mp.getX() - rpsd.getX(),
                            mp.getY() - rpsd.getY());

                    // Check to see if we clicked a connector
                    Point2D offset_scaled_up = scalePoint(1.0 / scalefactor, ri.icon_offset.getX(), ri.icon_offset.getY());

                    if (ri.icon_is_handle(offset_scaled_up.getX(), offset_scaled_up.getY())) {
                        ri.icon_state(0, 8192L);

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
                            ri.icon_state(0, 16384L);

                        } else if (estIsKeyPressed.isKeyPressed(KeyEvent.VK_SHIFT)) {
                            // Shift pressed: add the radio to the selection
                            ri.icon_state(0, 16384L);
                        } else {
                            // Only ctrl pressed: toggle the selected flag
                            if (ri.icon_state_test(16384L)) {
                                ri.icon_state(16384L, 0);
                            } else {
                                ri.icon_state(0, 16384L);
                            }
                        }

                        if (ri.icon_state_test(16384L)) {
                            if (!this.network.radios_selected.contains((eRadioIcon) ri)) {
                                this.network.radios_selected.add(ri);
                            }
                        } else {
                            this.network.radios_selected.remove(ri);
                        }
                    }

                    if (evt.getClickCount() >= 2) {

                        this.action_radio_editor();

                    }
                }


            } else if (pl != null && this.network.radios_selected.isEmpty()) {

                synchronized (mutex) {
                    _plink_set_zorder(pl, 0);
                    if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL)) {
                        pl.icon_state(0, 1L);
                    } else {
                        if (estIsKeyPressed.isKeyPressed(KeyEvent.VK_SHIFT)) {
                            pl.icon_state(0, 1L);
                        } else {
                            if (pl.icon_state_test(1L)) {
                                pl.icon_state(1L, 0);
                            } else {
                                pl.icon_state(0, 1L);
                            }
                        }
                    }

                    if (pl.icon_state_test(1L)) {
                        if (!this.network.plinks_selected.contains(pl)) {
                            this.network.plinks_selected.add(pl);
                        }
                    } else {
                        this.network.plinks_selected.remove(pl);
                    }

                    if (evt.getClickCount() >= 2) {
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

            boolean enabled = this.network.radios_selected.size() <= 1;

            this.enf_pmnu_radio_openbrowser.setEnabled(enabled);
            this.enf_mnu_change_serial.setEnabled(enabled);

            enabled = this.network.plinks_selected.size() <= 1;

            this.enf_pmnu_plink_endis.setEnabled(enabled);
            this.enf_pmnu_plink_edit.setEnabled(enabled);

            if (pl != null) {
                if (pl.icon_state_test(2L)) {
                    this.enf_pmnu_plink_endis.setText("Enable");
                } else {
                    this.enf_pmnu_plink_endis.setText("Disable");
                }
            }

        } // end of SwingUtilities.isLeftMouseButton(evt)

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

                    if (!pl.peer1.icon_state_test(4096L) && !pl.peer2.icon_state_test(4096L)) {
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

    @Override
    public void mouseReleased(MouseEvent evt) {
        if (editing_is_locked()) {
            System.out.println("editing_is_locked 3");
            return;
        }

        eRadioIcon ri = null;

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

                if (group_selecting) {
                    group_selecting = false;

                    if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL) && !estIsKeyPressed.isKeyPressed(
                            KeyEvent.VK_SHIFT)) {
                        Iterator<eRadioIcon> i = this.network.radios_selected.iterator();

                        while (i.hasNext()) {
                            ri = i.next();
                            ri.icon_state(16384L, 0);
                            this.network.radios_selected.remove(ri);
                        }
                    }

                    Iterator<eRadioIcon> i = this.network.radios.values().iterator();

                    while (i.hasNext()) {
                        ri = i.next();
                        Rectangle group_sel = getSelectRect();

                        if (group_sel.intersects(ri.icon_get_bounds())) {
                            ri.icon_state(0, 16384L);
                            this.network.radios_selected.add(ri);
                        }
                    }
                }

                if (!this.network.radios_selected.isEmpty()) {

                    Iterator<eRadioIcon> i = this.network.radios_selected.iterator();

                    while (i.hasNext()) {

                        ri = i.next();
                        if (!ri.icon_state_test(8192L)) {
                            continue;
                        }

                        eRadioIcon er = _check_snap_to(ri, scalePoint(1.0 / scalefactor, ri.icon_end_node));
                        if (er != null) {
                            ri.icon_state(8192L, 0);
                            final eRadioIcon fri = ri;
                            final eRadioIcon fer = er;

                            final eNetworkFrame nf = this;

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

                            if (!estIsKeyPressed.isKeyPressed(KeyEvent.VK_CONTROL) && !estIsKeyPressed.isKeyPressed(
                                    KeyEvent.VK_SHIFT)) {
                                ri.icon_state(16384L, 0);
                                this.network.radios_selected.remove(ri);
                            }
                        }

                        ri.icon_state(8192L, 0);
                        break;
                    }

                    history_commit();
                }
            }
        }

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

    @Override
    public void mouseExited(MouseEvent evt) {

        if (ersi != null) {
            ersi = null;
            networkpanel.repaint();
        }
    }

}
