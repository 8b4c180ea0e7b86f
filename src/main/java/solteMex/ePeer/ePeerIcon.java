package solteMex.ePeer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

/* the monitored information of a peer link, drawn in the box at x,y (103x36 at scale 1) */
public class ePeerIcon {

    private static final int port_state_forwarding = 3;

    public static void paint_peer_info(Graphics g, int x, int y, int scale,
                                       int rssi, int connected_assoc, int port_state,
                                       float rate, int chanwidth) {
        Graphics2D g2d = (Graphics2D) g;
        Color color = g2d.getColor();
        Font font = g2d.getFont();

        // state square: green associated and forwarding, orange associated, red not associated
        Color state = Color.red;
        if (connected_assoc == 1) {
            state = (port_state == port_state_forwarding) ? Color.green : Color.orange;
        }
        g2d.setColor(state);
        g2d.fillRect(x + 5 * scale, y + 5 * scale, 8 * scale, 8 * scale);
        g2d.setColor(Color.black);
        g2d.drawRect(x + 5 * scale, y + 5 * scale, 8 * scale, 8 * scale);

        g2d.setFont(font.deriveFont(Font.PLAIN, 10.0f * scale));
        g2d.drawString(String.format("%d dBm", rssi), x + 18 * scale, y + 14 * scale);
        g2d.drawString(String.format("%.1f Mbps %dMHz", rate, chanwidth), x + 5 * scale, y + 30 * scale);

        g2d.setFont(font);
        g2d.setColor(color);
    }
}
