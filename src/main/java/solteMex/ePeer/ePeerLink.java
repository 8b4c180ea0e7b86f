package solteMex.ePeer;

import com.seltemex.estDiscovery.ePeerLinkHandle;
import com.seltemex.estDiscovery.eRadioUtils;
import com.seltemex.estUtils.estUtils;

import solteMex.eRadio.eRadioIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Map;
import java.util.Objects;

/* a peer link of a network: peer1 holds a peer entry for peer2_mac on device,
   peer2 (when in the network) holds the entry back for peer1_mac */
public class ePeerLink {
    public static final long SELECTED        = 1<<0;
    public static final long DISABLED        = 1<<1;

    private long icon_state = 0;

    public eRadioIcon   peer1     = null;
    public eRadioIcon   peer2     = null;
    public Long         peer1_mac = null;
    public Long         peer2_mac = null;
    public final String device;

    public ePeerLink(eRadioIcon peer1, Long peer2_mac, String device) {
        this.peer1 = peer1;
        this.peer1_mac = peer1.config_get_device_mac(device);
        this.peer2_mac = peer2_mac;
        this.device = device;
        // a link loaded disabled shows so
        if (peer2_mac != null) {
            Map<String, String> cfg = peer1.config_get_peer_config(device, estUtils.mac2string(peer2_mac));
            if (cfg != null && cfg.get("enable") != null && !eRadioUtils.util_static_tf(cfg.get("enable")))
                icon_state(0, DISABLED);
        }
    }

    public void config_set_peer2(eRadioIcon peer2) {
        this.peer2 = peer2;
    }

    public static Color icon_default_color() {
        return Color.black;
    }

    public static BasicStroke icon_default_stroke() {
        return new BasicStroke(2.0f);
    }

    // a backup link has a path length above 1
    private boolean is_backup() {
        Map<String, String> cfg = peer1.config_get_peer_config(device, estUtils.mac2string(peer2_mac));
        if (cfg == null || cfg.get("hop") == null) return false;
        try {
            return Integer.parseInt(cfg.get("hop").trim()) > 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public Color icon_get_color() {
        Color c = icon_default_color();
        if (icon_state_test(DISABLED)) c = Color.lightGray;
        if (icon_state_test(SELECTED)) c = Color.blue;
        return c;
    }

    public BasicStroke icon_get_stroke() {
        if (!is_backup()) return icon_default_stroke();
        return new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[]{6,6}, 0.0f);
    }

    public boolean icon_state_test(long has_bits) {
        return ((icon_state & has_bits) != 0);
    }
    public long icon_state() {
        return(icon_state);
    }
    public void icon_state(long unset_bits, long set_bits) {
        icon_state = (icon_state & (~unset_bits)) | set_bits;
    }
    public long icon_state_history() {
        return(icon_state);
    }
    public void icon_state_history(long icon_history) {
        this.icon_state = icon_history;
    }

    public void paint(Graphics g) {
        if (peer1 == null || peer2 == null) return;
        Graphics2D g2d = (Graphics2D) g;
        ePeerLinkHandle plh = peer1.icon_get_shortest_handle(peer2);
        g2d.setColor(icon_get_color());
        g2d.setStroke(icon_get_stroke());
        g2d.drawLine((int)plh.point1.getX(), (int)plh.point1.getY(),
                     (int)plh.point2.getX(), (int)plh.point2.getY());
        g2d.setColor(icon_default_color());
        g2d.setStroke(icon_default_stroke());
    }

    // the same link seen from either end
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ePeerLink)) return false;
        ePeerLink pl = (ePeerLink) o;
        if (!Objects.equals(device, pl.device)) return false;
        return (Objects.equals(peer1_mac, pl.peer1_mac) && Objects.equals(peer2_mac, pl.peer2_mac))
            || (Objects.equals(peer1_mac, pl.peer2_mac) && Objects.equals(peer2_mac, pl.peer1_mac));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(device) ^ Objects.hashCode(peer1_mac) ^ Objects.hashCode(peer2_mac);
    }
}
