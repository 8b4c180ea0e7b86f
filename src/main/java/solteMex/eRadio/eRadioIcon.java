/*
 * Models one radio as a 90 by 130 pixel icon on a network view, built on the radio's configuration
 * data. A bitmask of state flags drives the border color, the dash style and a red cross, and a
 * committed copy of that mask lets edits be checked, kept or rolled back. icon_paint translates
 * the graphics to the icon's origin, so every shape and text anchor is in icon-local coordinates.
 * Peer lists filled from discovery results, plus the configured peer MACs, feed gen_peer_links.
 * That method pairs radios into links held by the network frame, so set_network_frame must be
 * called before it.
 */
package solteMex.eRadio;

import com.seltemex.estDiscovery.ePeerInfo;
import com.seltemex.estDiscovery.ePeerInfos;
import com.seltemex.estDiscovery.ePeerLinkHandle;

import solteMex.eNetworkFrame;
import solteMex.ePeer.ePeerLink;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;

public class eRadioIcon  extends eRadioConfig {
    /**
     * Transient, so it is not kept when the object is serialized. gen_peer_links dereferences it
     * without a null check.
     */
    private transient eNetworkFrame	network_frame = null; // back pointer
    /**
     * Each flag is a distinct single bit, so flags combine with | and are tested with
     * icon_state_test.
     */
    public	static final long	DISCOVERED                     = 1<<0;
    public	static final long	CHANGED                        = 1<<1;
    public	static final long   SOFTWARE_UPDATE                = 1<<2;
    public	static final long   SOFTWARE_UPDATE_SUCCESS        = 1<<3;
    public	static final long   SOFTWARE_UPDATE_FAILED         = 1<<4;
    public	static final long	CONFIG_SENDING_IN_QUEUE        = 1<<5;
    public	static final long	CONFIG_SENDING                 = 1<<6;
    public	static final long   CONFIG_SENDING_SUCCESS 	       = 1<<7;
    public	static final long   CONFIG_SENDING_FAILED   	   = 1<<8;
    public	static final long   CONFIG_RECEIVING       		   = 1<<9;
    public	static final long   CONFIG_RECEIVING_SUCCESS 	   = 1<<10;
    public	static final long   CONFIG_RECEIVING_FAILED   	   = 1<<11;
    public	static final long	REBOOTING 	                   = 1<<12;
    public	static final long	CONNECTING                     = 1<<13;
    public	static final long   SELECTED                       = 1<<14;    
    public	static final long   DUMMY                          = 1<<15;
    public	static final long   HAVE_CONFIG                    = 1<<16;
    public	static final long   ROOT                           = 1<<17;
    public	static final long   BROKEN_LINK                    = 1<<18;
    public  static final long   _LAST_STATE_                   = 1<<19;
    /**
     * 1<<19 minus 1 gives the low 19 bits set (524287), which covers every flag above.
     */
    public  static final long   CLEAR_ALL_BITS                 = (_LAST_STATE_-1);
    
    /**
     * Current flag bitmask, changed through icon_state(unset, set).
     */
    private long icon_state = 0;
    /**
     * Snapshot taken by icon_commit; icon_cancel restores from it and icon_changed compares
     * against it.
     */
    private long icon_commited_state = 0;// state commited history
    /**
     * Each list is cleared and refilled by fill_peerinfos. A non-empty AP list makes icon_paint
     * draw the handles and turns them red.
     */
    public final List<ePeerInfo> peer_infos_wds	     = Collections.synchronizedList(new LinkedList<ePeerInfo>());
    public final List<ePeerInfo> peer_infos_sta	     = Collections.synchronizedList(new LinkedList<ePeerInfo>());
    public final List<ePeerInfo> peer_infos_ap	     = Collections.synchronizedList(new LinkedList<ePeerInfo>());

    public Point2D icon_offset = new Point2D.Double(0,0);
    public Point2D icon_node   = new Point2D.Double(0,0);
    public Point2D icon_end_node   = new Point2D.Double(0,0);
    
    protected  int icon_bdr_inner_w = 2;
    protected  int icon_bdr_center_w = 2;
    protected  int icon_bdr_outer_w = 2;
    /**
     * 2+2+2 = 6 pixels, the total width of the three border rings around the fill.
     */
    protected  int icon_inset = (icon_bdr_inner_w + icon_bdr_center_w + icon_bdr_outer_w);
    /**
     * 6*2+78 = 90 wide and 6*2+118 = 130 tall. The border and text shapes below are computed once
     * from these defaults, so icon_set_bounds does not resize them.
     */
    protected Rectangle icon_bounds = new Rectangle(0,0,icon_inset*2+78,icon_inset*2+118);
    /**
     * A stroke is centred on its path, so each ring's path sits half a stroke width in. The outer
     * ring runs at 1 with width 88, so its 2-pixel stroke covers pixels 0 to 2.
     */
    protected Shape icon_bdr_outer  = new Rectangle2D.Double(icon_bdr_outer_w/2                                                          , icon_bdr_outer_w/2                                                          , icon_bounds.width-(icon_bdr_outer_w)                      , icon_bounds.height-(icon_bdr_outer_w));
    /**
     * Centre ring path at 2+1 = 3, width 90-(4+2) = 84, covering pixels 2 to 4.
     */
    protected Shape icon_bdr_center = new Rectangle2D.Double(icon_bdr_outer_w+icon_bdr_center_w/2                                        , icon_bdr_outer_w+icon_bdr_center_w/2                                        , icon_bounds.width-(icon_bdr_outer_w*2+icon_bdr_center_w)                  , icon_bounds.height-(icon_bdr_outer_w*2+icon_bdr_center_w));
    /**
     * Inner ring path at 2+2+1 = 5, width 90-(8+2) = 80, covering pixels 4 to 6, just outside the
     * fill.
     */
    protected Shape icon_bdr_inner  = new Rectangle2D.Double(icon_bdr_outer_w+icon_bdr_center_w+icon_bdr_inner_w/2                       , icon_bdr_outer_w+icon_bdr_center_w+icon_bdr_inner_w/2                       , icon_bounds.width-((icon_bdr_outer_w+icon_bdr_center_w)*2+icon_bdr_inner_w), icon_bounds.height-((icon_bdr_outer_w+icon_bdr_center_w)*2+icon_bdr_inner_w));
    /**
     * Fill starts at the inset of 6 and is 78 by 118, so it meets the inner ring without
     * overlapping it.
     */
    protected Shape icon_fill       = new Rectangle2D.Double(icon_inset                                                                   , icon_inset                                                                  , icon_bounds.width-(icon_inset*2)                          , icon_bounds.height-(icon_inset*2));
    
    protected transient Image  icon_img_icon;
    /**
     * Text and image anchors, relative to the icon origin because painting translates first. For
     * example, the ID text baseline is at y = 6+13 = 19 and the serial baseline at y = 6+114 =
     * 120.
     */
    protected Point icon_icon    = new Point(icon_inset+20, icon_inset+17+8);
    protected Point icon_mac     = new Point(icon_inset+11, icon_inset+13);
    protected Point icon_model   = new Point(0      , icon_inset+93+8);
    protected Point icon_serial  = new Point(icon_inset+13, icon_inset+110+4);
    protected Point icon_root	  = new Point(icon_inset+35, icon_inset+32);
    protected int   icon_handle_line_w = 1;
    protected int   icon_handle_hit_size = 10;
    /**
     * Link handles are 10 by 10 squares at (11,58) and (68,58), so their centres are (16,63) and
     * (73,63).
     */
    protected Shape icon_lhandle = new Rectangle2D.Double(icon_inset+5, icon_inset+52, icon_handle_hit_size,icon_handle_hit_size);
    protected Shape icon_rhandle = new Rectangle2D.Double(icon_inset+62, icon_inset+52, icon_handle_hit_size,icon_handle_hit_size);
    
    public eRadioIcon() {
    }
    
    /**
     * Returns the name of each tested flag that is set, each followed by a space, or an empty
     * string when none are set.
     */
    public String get_states() {
        StringBuilder sb = new StringBuilder();
        if (icon_state_test(DISCOVERED                   )) sb.append("DISCOVERED ");
        if (icon_state_test(CHANGED                      )) sb.append("CHANGED ");
        if (icon_state_test(SOFTWARE_UPDATE              )) sb.append("SOFTWARE_UPDATE ");
        if (icon_state_test(SOFTWARE_UPDATE_SUCCESS      )) sb.append("SOFTWARE_UPDATE_SUCCESS ");
        if (icon_state_test(SOFTWARE_UPDATE_FAILED       )) sb.append("SOFTWARE_UPDATE_FAILED ");
        if (icon_state_test(CONFIG_SENDING               )) sb.append("CONFIG_SENDING ");
        if (icon_state_test(CONFIG_SENDING_SUCCESS       )) sb.append("CONFIG_SENDING_SUCCESS ");
        if (icon_state_test(CONFIG_SENDING_FAILED        )) sb.append("CONFIG_SENDING_FAILED ");
        if (icon_state_test(CONFIG_RECEIVING             )) sb.append("CONFIG_RECEIVING ");
        if (icon_state_test(CONFIG_RECEIVING_SUCCESS     )) sb.append("CONFIG_RECEIVING_SUCCESS ");
        if (icon_state_test(CONFIG_RECEIVING_FAILED      )) sb.append("CONFIG_RECEIVING_FAILED ");
        if (icon_state_test(REBOOTING                    )) sb.append("REBOOTING ");
        if (icon_state_test(CONNECTING                   )) sb.append("CONNECTING ");
        if (icon_state_test(SELECTED                     )) sb.append("SELECTED ");
        if (icon_state_test(DUMMY                        )) sb.append("DUMMY ");
        if (icon_state_test(HAVE_CONFIG                  )) sb.append("HAVE_CONFIG ");
        if (icon_state_test(ROOT                         )) sb.append("ROOT ");
        if (icon_state_test(BROKEN_LINK                  )) sb.append("BROKEN_LINK ");
        return sb.toString();
    }
    
    public void set_network_frame(eNetworkFrame network_frame) {
        this.network_frame=network_frame;
    }
    public eNetworkFrame get_network_frame() {
        return(network_frame);
    }
    
    /**
     * Looks the image up as a resource through the system class loader and keeps only the decoded
     * Image.
     */
    private void _icon_set_icon(String radio_icon) {
        icon_img_icon = new ImageIcon(ClassLoader.getSystemResource(radio_icon)).getImage();
    }
    
    public void icon_set_icon(String radio_icon) {
        _icon_set_icon(radio_icon);
    }
    public boolean icon_has_icon() {
        return(icon_img_icon != null);
    }   
    /**
     * Only the rectangle changes; the border shapes, the handles and the centring constant keep
     * their default-size geometry.
     */
    public void icon_set_bounds(int x, int y, int width, int height) {
        icon_bounds.setLocation(x,y);
        icon_bounds.setSize(width, height);
    }
    /**
     * Returns the live Rectangle, so a caller that mutates it moves or resizes the icon.
     * icon_set_location relies on this.
     */
    public Rectangle icon_get_bounds(){
        return(icon_bounds);
    }
    public int icon_get_x() {
        return(this.icon_bounds.x);
    }
    public int icon_get_y() {
        return(this.icon_bounds.y);
    }
    public void icon_set_x(int x) {
        this.icon_bounds.x = x;
    }
    public void icon_set_y(int y) {
        this.icon_bounds.y = y;
    }
    
    public int icon_get_width() {
        return(this.icon_bounds.width);
    }
    public int icon_get_height() {
        return(this.icon_bounds.height);
    }
    public Point icon_get_location() {
        return(icon_get_bounds().getLocation());
    }
    /**
     * Raw accessors for the two bitmasks, with no masking, for callers that save or restore state
     * wholesale.
     */
    public long icon_state_history() {
        return(icon_state);
    }
    public void icon_state_history(long icon_history) {
        this.icon_state = icon_history;
    }
    public long icon_commited_state_history() {
        return(icon_commited_state);
    }
    public void icon_commited_state_history(long icon_history) {
        this.icon_commited_state = icon_history;
    }
    public void icon_set_location(Point location) {
        icon_get_bounds().setLocation(location);
    }
    /**
     * point1 and point2 are icon origins. Each handle centre is the origin plus the handle offset
     * plus half its size. All four left/right pairings are measured and the shortest wins; ties go
     * to the earlier pairing. Example: origins (0,0) and (200,0) give distances 200, 143, 257 and
     * 200, so this icon's right handle (73,63) pairs with the other icon's left handle (216,63).
     */
    public ePeerLinkHandle icon_get_closest_handle(Point2D point1, Point2D point2) {
        ePeerLinkHandle ret = null;
        Rectangle2D lh = icon_lhandle.getBounds2D();
        Rectangle2D rh = icon_rhandle.getBounds2D();
        Point2D  lpoint1 = new Point2D.Double(point1.getX()+lh.getX()+lh.getWidth()/2.0, point1.getY()+lh.getY()+lh.getHeight()/2.0);
        Point2D  rpoint1 = new Point2D.Double(point1.getX()+rh.getX()+rh.getWidth()/2.0, point1.getY()+rh.getY()+rh.getHeight()/2.0);        
        Point2D  lpoint2 = new Point2D.Double(point2.getX()+lh.getX()+lh.getWidth()/2.0, point2.getY()+lh.getY()+lh.getHeight()/2.0);
        Point2D  rpoint2 = new Point2D.Double(point2.getX()+rh.getX()+rh.getWidth()/2.0, point2.getY()+rh.getY()+rh.getHeight()/2.0);        
        double dist1 =  lpoint1.distance(lpoint2);
        double dist2 =  rpoint1.distance(lpoint2);
        double dist3 =  lpoint1.distance(rpoint2);
        double dist4 =  rpoint1.distance(rpoint2);
        // The sum is at least every single distance, because distances are never negative, so it
        // is a valid starting value for the minimum.
        double sdist = dist1+dist2+dist3+dist4;
        if (dist1 < sdist) sdist=dist1;
        if (dist2 < sdist) sdist=dist2;
        if (dist3 < sdist) sdist=dist3;
        if (dist4 < sdist) sdist=dist4;
        
        if (sdist == dist1) {
            ret = new ePeerLinkHandle(lpoint1,lpoint2);
        }else if (sdist == dist2) {
            ret = new ePeerLinkHandle(rpoint1,lpoint2);
        }else if (sdist == dist3) {
            ret = new ePeerLinkHandle(lpoint1,rpoint2);
        }else if (sdist == dist4){
            ret = new ePeerLinkHandle(rpoint1,rpoint2);
        }
        return(ret);
    }
    
    /**
     * Both icons' handle centres use this icon's handle shapes; only the origins differ.
     */
    public ePeerLinkHandle icon_get_shortest_handle(eRadioIcon rii) {
        return(icon_get_closest_handle(this.icon_get_location(),rii.icon_get_location()));
    }
    
    private static String AP_="AP_";
    /**
     * Uses the configured mode once a config is loaded, and otherwise the discovered "mode"
     * detail; either way it is a prefix test for "AP_".
     */
    private boolean is_ap() {
        if (icon_state_test(HAVE_CONFIG))
            return config_get(AVS_MODE).startsWith(AP_);
        else
            return detail_get_string("mode").startsWith(AP_);
    }
    
    /**
     * Only AP icons have clickable handles. (x,y) must be icon-local. A 10 by 10 square centred on
     * it counts as a hit if it overlaps either handle, so a point up to about 5 pixels outside a
     * handle still hits.
     */
    public boolean icon_is_handle(double x, double y) {
        if (!is_ap()) return(false);
        Rectangle2D lh = icon_lhandle.getBounds2D();
        Rectangle2D rh = icon_rhandle.getBounds2D();
        Rectangle2D mp = new Rectangle2D.Double(x-icon_handle_hit_size/2,y-icon_handle_hit_size/2,icon_handle_hit_size,icon_handle_hit_size);
        return (lh.intersects(mp) || rh.intersects(mp));
    }
    
    /**
     * Later checks override earlier ones, giving the priority rebooting > any success > receiving
     * > sending > software update > broken link > changed or not. For example, CONFIG_SENDING
     * together with CONFIG_SENDING_SUCCESS paints green, and BROKEN_LINK with CHANGED paints light
     * gray.
     */
    public Color icon_get_color() {
        Color c = Color.BLACK;
        if (icon_state_test(CHANGED))
            c = Color.yellow;
        else
            c = Color.blue;
        if (icon_state_test(BROKEN_LINK)) {
            c = Color.red;
            if (icon_state_test(CHANGED))
                c = Color.lightGray;
        }
        if (icon_state_test(SOFTWARE_UPDATE             |
                SOFTWARE_UPDATE_FAILED    ))
            c = Color.magenta;
        if (icon_state_test(CONFIG_SENDING       |
                CONFIG_SENDING_FAILED ))
            c = Color.orange;
        if (icon_state_test(CONFIG_RECEIVING             |
                CONFIG_RECEIVING_FAILED  ))
            c = Color.cyan;
        if (icon_state_test(CONFIG_RECEIVING_SUCCESS      |
                CONFIG_SENDING_SUCCESS   |
                SOFTWARE_UPDATE_SUCCESS  ))
            c = Color.green;
        if (icon_state_test(REBOOTING)) {
            c = Color.black;
        }
        return(c);
    }
    
    /**
     * The dashed stroke is 4 pixels on and 4 off, and marks a rebooting or dummy radio. Otherwise
     * the ring is solid. Both widths are 2 with the defaults.
     */
    public BasicStroke icon_get_stroke() {
        BasicStroke solid = new BasicStroke(icon_bdr_inner_w);
        BasicStroke dashed = new BasicStroke(icon_bdr_outer_w,
                BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_MITER,
                10.0f,
                new float[]{4,4},
                0.0f);
        BasicStroke ret = solid;
        if (icon_state_test(REBOOTING)) ret=dashed;
        if (icon_state_test(DUMMY)) ret=dashed;
        return(ret);
    }
    
    /**
     * True if any of the given bits is set, so a combined mask means "any of". A mask of 0 always
     * gives false.
     */
    public boolean icon_state_test(long has_bits) {
        return ((icon_state & has_bits) != 0);
    }
    public long icon_state() {
        return(icon_state);
    }
    
    /**
     * Clears first, then sets, so a bit present in both masks ends up set. For example,
     * icon_state(CLEAR_ALL_BITS, SELECTED) leaves only SELECTED.
     */
    public void icon_state(long unset_bits, long set_bits) {
        icon_state = (icon_state & (~unset_bits)) | set_bits;
    }
    
    /**
     * Paint order matters: the fill goes first so the image, handles, text and cross land on top
     * of it. The translation is undone at the end so the caller's graphics origin is unchanged.
     */
    public void icon_paint(Graphics g) {
        g.translate(icon_get_x(),icon_get_y());
        icon_paint_borders_and_fill(g);
        
        g.drawImage(icon_img_icon, icon_icon.x, icon_icon.y, null);
        // Handles also appear on a non-AP radio that has AP peers listed.
        if (is_ap() || !peer_infos_ap.isEmpty())
            icon_paint_handles(g);
        icon_paint_text(g);
        icon_paint_x(g);
        g.translate(-icon_get_x(),-icon_get_y());
    }

    protected void icon_paint_x(Graphics g) {
        // cross out radios that failed an operation or have no config
        if (!icon_state_test(SOFTWARE_UPDATE_FAILED     |
                CONFIG_SENDING_FAILED              |
                CONFIG_RECEIVING_FAILED) && icon_state_test(HAVE_CONFIG)) return;
        // The diagonals are inset 4 pixels from each corner of the current bounds.
        Graphics2D g2d = (Graphics2D) g;
        BasicStroke bs = new BasicStroke(icon_bdr_outer_w);
        g2d.setStroke(bs);
        g2d.setColor(Color.red);
        g2d.drawLine(4,4,icon_get_width()-4,icon_get_height()-4);
        g2d.drawLine(icon_get_width()-4,4,4,icon_get_height()-4);
    }
    protected void icon_paint_borders_and_fill(Graphics g) {
        
        // Both selection rings sit outside the inner ring, so they add a black and white frame
        // without covering the state color.
        Graphics2D g2d = (Graphics2D) g;
        // black selected border
        if (icon_state_test(SELECTED)) {
            BasicStroke bs = new BasicStroke(icon_bdr_outer_w);
            g2d.setStroke(bs);
            g2d.setColor(Color.black);
            g2d.draw(icon_bdr_outer);
            
            // white selected border
            bs = new BasicStroke(icon_bdr_center_w);
            g2d.setStroke(bs);
            g2d.setColor(Color.white);
            g2d.draw(icon_bdr_center);
        }
        
        // inner border
        g2d.setStroke(new BasicStroke(icon_bdr_center_w));
        g2d.setColor(Color.white);
        g2d.draw(icon_bdr_inner);
        
        // inner color highlight border
        g2d.setStroke(icon_get_stroke());
        g2d.setColor(icon_get_color());
        g2d.draw(icon_bdr_inner);
        
        g2d.setColor(Color.white);
        g2d.fill(icon_fill);
    }
    
    protected void icon_paint_handles(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.black);
        BasicStroke bs = new BasicStroke(icon_handle_line_w);
        g2d.setStroke(bs);
        // Red marks a radio that has AP peers listed; otherwise the handles are black.
        if (!peer_infos_ap.isEmpty())g2d.setColor(Color.red);
        g2d.draw(icon_lhandle);
        g2d.draw(icon_rhandle);
    }
    
    /**
     * Centres on x = 45, half of the default 90-pixel width; for example, text 30 pixels wide
     * starts at x = 30. The point's x field is never used here.
     */
    protected void icon_draw_text_centered(Graphics2D g2d, String text, int y) {
        Font f = g2d.getFont();
        
        Rectangle2D r2d = g2d.getFontMetrics(f).getStringBounds(text, g2d);
        g2d.drawString(text, (int)(45.0-r2d.getWidth()/2.0), y);
    }
    
    /**
     * Shows the trimmed ADMIN_NICKNAME when a config is loaded and the name is non-blank.
     * Otherwise it shows the wlan0_mac detail from index 9 onward, which throws if that string is
     * shorter than 9 characters.
     */
    protected void icon_paint_text(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // get radio id
        g2d.setColor(Color.black);
        String radio_id1 = null;
        String radio_id2 = null;
        if (icon_state_test(HAVE_CONFIG))
            radio_id1 = config_get("ADMIN_NICKNAME");
        if (radio_id1 != null) radio_id1 = radio_id1.trim();
        if (radio_id1 == null || radio_id1.equals("")) {
            icon_draw_text_centered(g2d, detail_get_string("wlan0_mac").substring(9), icon_mac.y);
        }else {
            // limit longboy nicks
            if (radio_id1.length() > 9) {
                radio_id2 = radio_id1.substring(9);
                radio_id1 = radio_id1.substring(0, 9);
                if (radio_id2.length() > 9) {
                    radio_id2 = radio_id2.substring(0,9);
                }
                icon_draw_text_centered(g2d, radio_id1, icon_mac.y);
                icon_draw_text_centered(g2d, radio_id2, icon_mac.y+10);
            }else {
                icon_draw_text_centered(g2d, radio_id1, icon_mac.y);
            }
        }
        
        // draw model
        icon_model.x = icon_inset;
        if (icon_model.x < (icon_bounds.width-(icon_inset*2))) {
            icon_model.x += (icon_bounds.width-(icon_inset*2)-(detail_get_string("model_display_short").length()*7))/2;
        }
        // Root radios get an "R" near their image, at (41,44) relative to the icon.
        if (icon_state_test(ROOT)) {
            g2d.drawString("R", icon_root.x, icon_root.y+6);
        }
        icon_draw_text_centered(g2d, detail_get_string("model_display_short"), icon_model.y);
        
        // draw serial #
        icon_draw_text_centered(g2d,detail_get_string("serial"), icon_serial.y);
    }
    
    /**
     * Type 1 replaces the AP list, type 2 the STA list and type 4 the WDS list. Any other type
     * changes nothing, and an empty peers array leaves the chosen list empty.
     */
    public void fill_peerinfos(ePeerInfos pis) {
        switch (pis.type) {
            case 1: // AP peers
                this.peer_infos_ap.clear();
                if (pis.peers.length > 0)
                    this.peer_infos_ap.addAll(Arrays.asList(pis.peers));
                break;
            case 2: // STA peers
                this.peer_infos_sta.clear();
                if (pis.peers.length > 0)
                    this.peer_infos_sta.addAll(Arrays.asList(pis.peers));
                break;
            case 4: // WDS peers
                this.peer_infos_wds.clear();
                if (pis.peers.length > 0)
                    this.peer_infos_wds.addAll(Arrays.asList(pis.peers));
                break;
            default:
                break;
        }
    }
    
    /**
     * For each configured peer MAC of this device, builds a candidate link and looks it up in the
     * shared link list through ePeerLink.equals. An unknown link is added with this icon as its
     * first end. A known link that already has a second end is skipped. When this icon owns a
     * half-open link, every other radio whose config lists this device's MAC while its own MAC is
     * in our peer list is passed to config_set_peer2. When another radio owns it, this icon
     * becomes the second end.
     */
    public void gen_peer_links(final String device) {
        Long device_mac = config_get_device_mac(device);
        List<Long> peers = config_get_peers(device);
        if (peers==null) return;
        Iterator<Long> pi = peers.iterator();
        while (pi.hasNext()) {
            Long peer_mac = pi.next();
            ePeerLink pl = new ePeerLink(this,peer_mac,device);
            int idx = -1;
            if ((idx=network_frame.network.plinks.indexOf(pl)) != -1) {
                pl = network_frame.network.plinks.get(idx);
                // already established link
                if (pl.peer2 != null) continue;
                // does this device own link
                if (this.equals(pl.peer1)) {
                    Iterator<eRadioIcon> i = network_frame.network.radios.values().iterator();
                    while (i.hasNext()) {
                        eRadioIcon ri = i.next();
                        if (ri.equals(this)) continue;
                        List<Long> ri_peers = ri.config_get_peers(device);
                        Long ri_mac = ri.config_get_device_mac(device);
                        if (ri_peers != null && ri_peers.contains(device_mac) && peers.contains(ri_mac)) {
                            pl.config_set_peer2(ri);
                        }
                    }
                }else {
                    // no, follow up
                    pl.config_set_peer2(this);
                }
                // new link, add it
            }else
                network_frame.network.plinks.add(pl);
        }
    }
    
    
    
    /**
     * DISCOVERED and SELECTED are masked out, so discovering or selecting a radio alone never
     * counts as a change. For example, committed 0 and current CHANGED returns true.
     */
    public boolean icon_changed() {
        return( (icon_commited_state & ~(DISCOVERED|SELECTED)) != (this.icon_state & ~(DISCOVERED|SELECTED)));
    }
    
    /**
     * Call after an edit is accepted, so that icon_changed becomes false and icon_cancel reverts
     * to this point.
     */
    public void icon_commit() {
        this.icon_commited_state = icon_state;
    }
    
    /**
     * Discards every flag change made since the last icon_commit, including DISCOVERED and
     * SELECTED.
     */
    public void icon_cancel() {
    	this.icon_state =  this.icon_commited_state;
    }
    
}
