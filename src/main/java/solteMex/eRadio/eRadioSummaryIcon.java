/*
 * Draws a summary card for one radio: a framed white panel with a column of labels and a column of
 * values. icon_paint moves the origin to the radio icon's position, shifted 90 pixels right. It
 * then draws the borders and fill, sets the pen, writes the text rows, and moves the origin back
 * so the caller's Graphics ends where it started. Values come from the radio's detail strings.
 * When the radio's config is ready and its base model is one of four listed cases, several values
 * are replaced from the config. Labels are looked up through eTheme.
 */
package solteMex.eRadio;

import solteMex.eTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class eRadioSummaryIcon {

  /**
   * Stroke widths of the three nested border rectangles, in pixels. Each rectangle's size below is
   * derived from them.
   */
  private final int icon_bdr_inner_w       = 2; 
  private final int icon_bdr_center_w      = 2;
  private final int icon_bdr_outer_w       = 2;
  
  private final int icon_inset             = 6;
  
  /**
   * Only the width (312) and height (227) are read here; every shape below is placed relative to
   * the translated origin, not to this x and y.
   */
  private final Rectangle icon_bounds      = new Rectangle(240, 150, 312, 227);

  /**
   * Outer border path at (1,1), 310 by 225 (312-2, 227-2). A 2-pixel stroke centred on it reaches
   * back to the origin.
   */
  private final Shape icon_bdr_outer = new Rectangle2D.Double(1, 1, 
                                            icon_bounds.width-icon_bdr_outer_w, 
                                            icon_bounds.height-icon_bdr_outer_w);
  /**
   * Centre border at (3,3), 306 by 221 (312-(4+2), 227-(4+2)), one stroke width inside the outer
   * one.
   */
  private final Shape icon_bdr_center  = new Rectangle2D.Double(3, 3, 
                                            icon_bounds.width-(4+icon_bdr_outer_w), 
                                            icon_bounds.height-(4+icon_bdr_outer_w));
  /**
   * Inner border at (5,5), 302 by 217 (312-10, 227-10).
   */
  private final Shape icon_bdr_inner = new Rectangle2D.Double(5, 5, 
                                            icon_bounds.width-(4+icon_bdr_outer_w+icon_bdr_center_w+icon_bdr_inner_w),
                                            icon_bounds.height-(4+icon_bdr_outer_w+icon_bdr_center_w+icon_bdr_inner_w));
  /**
   * Fill at (6,6), 300 by 215 (312-12, 227-12), so it starts where the inner stroke ends.
   */
  private final Shape icon_fill      = new Rectangle2D.Double(6, 6, 
                                            icon_bounds.width-(6+icon_bdr_outer_w+icon_bdr_center_w+icon_bdr_inner_w), 
                                            icon_bounds.height-(6+icon_bdr_outer_w+icon_bdr_center_w+icon_bdr_inner_w));
  
  private final int icon_handle_line_w  = 1;

  public final eRadioIcon ri;


  public eRadioSummaryIcon(eRadioIcon ri) {
    this.ri = ri;  
  }


  /**
   * Always black; it supplies the inner border colour.
   */
  private Color icon_get_color() {
    Color color = Color.black;
    return color;
  }
  
  /**
   * The width is the outer border width (2), and it is reused for the inner border.
   */
  private BasicStroke icon_get_stroke() {
    BasicStroke bs; 
    bs = new BasicStroke(icon_bdr_outer_w);
    return bs;
  }
  
  public void icon_paint(Graphics g) {
    g.translate( ri.icon_get_x()+90, ri.icon_get_y() );
    icon_paint_borders_and_fill(g);
    icon_paint_background_fill(g);
    icon_paint_text(g);
    g.translate( -(ri.icon_get_x()+90), -ri.icon_get_y() );
  }
  
  /**
   * Order matters: black outer, white centre, black inner, then the white fill last, which gives a
   * black-white-black frame around a white body. The Graphics must be a Graphics2D or the cast
   * throws.
   */
  private void icon_paint_borders_and_fill(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    java.awt.BasicStroke bs = null; 

    bs = new BasicStroke(icon_bdr_outer_w);
    g2d.setStroke(bs);
    g2d.setColor(Color.black);      
    g2d.draw(icon_bdr_outer);
    
    bs = new BasicStroke(icon_bdr_center_w);
    g2d.setStroke(bs);
    g2d.setColor(Color.white);      
    g2d.draw(icon_bdr_center);
    
    g2d.setStroke(icon_get_stroke());
    g2d.setColor(icon_get_color());
    g2d.draw(icon_bdr_inner);
    
    g2d.setColor(Color.white);
    g2d.fill(icon_fill);
  }
  
  /**
   * Draws nothing. It leaves black colour and a 1-pixel stroke on the shared Graphics, and
   * icon_paint_text then draws its strings in that colour.
   */
  private void icon_paint_background_fill(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;

    g2d.setColor(Color.black);
    BasicStroke bs = new BasicStroke(this.icon_handle_line_w);
    g2d.setStroke(bs);
  }
  
  /**
   * Labels go at x=11 and values at x2=136. Row n sits on baseline 21+15*n, so row 3 is at y=66.
   */
  private void icon_paint_text(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;

    int x = 11;
    int y = 21;
    int yo = 15;
    int x2 = x + 125;
    int line = 0;
    
    String serial = ri.detail_get_string("serial");
    String version = ri.detail_get_string("version");
    String version_bootloader = ri.detail_get_string("version_bootloader");
    String display_model = ri.detail_get_string("model_display");
    String radio_id = ri.detail_get_string("radio_id");
    String ssid = ri.detail_get_string("rf_ssid");
    String channel_width = ri.detail_get_string("rf_channel_width");
    // A missing frequency becomes "N/A". A present one is replaced by detail_convert_if_900mhz's
    // result rather than shown raw.
    String frequency = ri.detail_get_string("rf_frequency"); if( frequency != null ) frequency = ri.detail_convert_if_900mhz();
    else frequency = "N/A";
    // The MAC is lowercased when present. A null MAC is shown as "N/A" on the last row.
    String wireless_mac = ri.detail_get_string("wlan0_mac"); if( wireless_mac != null ) wireless_mac = wireless_mac.toLowerCase();
    
    String basemodel = ri.detail_base_model();
    String display_mode = "N/A";
    String wired_ip = "N/A";
    String wireless_ip = "N/A";
    if( ri.config_ready() ) {
        switch( basemodel ) {
          case "216a":
          case "216m":
          case "210": 
          case "195e": {
              // Mode defaults to "N/A". That value does not start with "STA_", so the frequency is
              // then taken from the AP channel.
              String mode; if( (mode = ri.config_get(eRadioConfig.AVS_MODE)) == null ) mode = "N/A";
              radio_id = ri.config_get("ADMIN_NICKNAME");
              ssid = ri.util_get_ssid(ri.config_get("wlan0_SSID"));
              channel_width = ri.config_get("wlan0_RFWIDTH");
              // Only non-STA modes replace the frequency. STA modes keep the value taken from the
              // radio's details.
              if( !mode.startsWith("STA_") )
                frequency = eRadioIcon.util_static_convert_if_900mhz(ri.detail_model(), ri.config_get("wlan0_AP_CHANNEL"));
              display_mode = ri.util_convert_mode_db_to_display(mode);
              wired_ip = ri.config_get_wired_ip(mode);
              wireless_ip = ri.config_get_wireless_ip(mode);
              break;
          }  
        }  
    }
    
    // Each row draws the label and value on the same baseline. The post-increment in the value
    // call advances to the next row.
    g2d.drawString(eTheme.getThemeVal("ersf_lbl_serial_number"), x, y+yo*line);
    g2d.drawString(serial, x2, y+yo*line++);

    g2d.drawString(eTheme.getThemeVal("ersf_lbl_version"), x, y+yo*line);
    g2d.drawString(version, x2, y+yo*line++);

    g2d.drawString(eTheme.getThemeVal("ersf_lbl_boot_loader"), x, y+yo*line);
    // The boot loader string is split at the first " (". For example, "1.2 (b7)" shows "1.2" on
    // one row and "(b7)" on the next, which pushes every later row down by one. If the string
    // holds more than one " (", only the first part is shown.
    String[] bl = version_bootloader.split(" \\(");
    g2d.drawString(bl[0], x2, y+yo*line++);
    if( bl.length == 2 ) {
      g2d.drawString("(" + bl[1], x2, y+yo*line++);      
    }
    
    g2d.drawString(eTheme.getThemeVal("ersf_lbl_model"), x, y+yo*line);
    g2d.drawString(display_model, x2, y+yo*line++);

    g2d.drawString(eTheme.getThemeVal("ersf_lbl_mode"), x, y+yo*line);
    g2d.drawString(display_mode, x2, y+yo*line++);

    g2d.drawString(eTheme.getThemeVal("ersf_lbl_radio_id"), x, y+yo*line);
    g2d.drawString(radio_id, x2, y+yo*line++);

    g2d.drawString(eTheme.getThemeVal("ersf_lbl_ssid"), x, y+yo*line);
    g2d.drawString(ssid, x2, y+yo*line++);

    g2d.drawString(eTheme.getThemeVal("ersf_lbl_bandwidth"), x, y+yo*line);
    g2d.drawString(channel_width, x2, y+yo*line++);

    g2d.drawString(eTheme.getThemeVal("ersf_lbl_frequency"), x, y+yo*line);
    g2d.drawString(frequency, x2, y+yo*line++);
    
    g2d.drawString(eTheme.getThemeVal("ersf_lbl_eth0_ip"), x, y+yo*line);
    g2d.drawString(wired_ip, x2, y+yo*line++);
    
    g2d.drawString(eTheme.getThemeVal("ersf_lbl_wlan0_ip"), x, y+yo*line);
    g2d.drawString(wireless_ip, x2, y+yo*line++);      

    g2d.drawString(eTheme.getThemeVal("ersf_lbl_wlan0_mac"), x, y+yo*line);
    g2d.drawString(wireless_mac != null ? wireless_mac : "N/A", x2, y+yo*line++);
  }
  
}
