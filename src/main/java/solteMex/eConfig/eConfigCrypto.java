/*
 * Builds a Swing form that edits one device's wireless security settings and moves them between
 * the form and key-value entries read and written through ri. config_acquire reads the stored
 * mode, WEP key length and RSN flags and selects one of nine security radio buttons. It then fills
 * the key, passphrase and credential fields and lays out the panels according to a stored
 * ht_enabled flag. config_commit does the reverse, writing a chain of keys in which the first
 * failed write stops all later ones. The radio handlers and config_acquire both route through
 * set_panels_visible, which leaves exactly one detail panel or none visible, chosen by the
 * selected button and the stored MODE of "ap" or "sta". The constructor captures panel bounds
 * after initComponents, and config_acquire restores the layout from those rectangles, so it must
 * run after construction.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;
import com.seltemex.estDiscovery.eRadioUtils;

import solteMex.eRadio.eRadioIcon;

import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

/**
** @class eConfigCrypto
**/
public class eConfigCrypto extends eConfig {
  /**
   * Handle passed to the constructor. Every configuration read and write in config_acquire,
   * config_commit and rb_action goes through it, so it must be set before any of those run.
   */
  eRadioIcon ri = null;

//-- individual panel rectangles
  Rectangle rect_crypto_lagacy = null;
  /**
   * Home bounds of the mode-selection panels, taken from initComponents' layout in the
   * constructor. config_acquire moves each panel back to these before applying any shift, so
   * repeated calls do not accumulate offsets; rect_crypto_new, for example, is (10, 110, 200, 90).
   */
  Rectangle rect_crypto_new    = null;
  /**
   * Bounds of pnl_wep_64, (10, 250, 250, 140). Its x and y also serve as the shared origin that
   * the other four detail panels are moved onto.
   */
  Rectangle rect_wep           = null;
  /**
   * These four are captured only after their panels have been moved to rect_wep's origin. Each
   * keeps its own width and height but starts at (10, 250); pnl_wpa_auth_enterprise, for example,
   * becomes (10, 250, 280, 180).
   */
  Rectangle rect_wep_128       = null;
  Rectangle rect_wpa_psk       = null;
  Rectangle rect_wpa_supp_enterprise = null;
  Rectangle rect_wpa_auth_enterprise = null;
  /**
   * Home of the options panel, (10, 200, 250, 50). It is restored on every config_acquire and
   * shifted up with pnl_crypto_new when the legacy panel is hidden.
   */
  Rectangle rect_other               = null;

//----------------------------------------------------------------------------
// UTILITIES: 
//----------------------------------------------------------------------------
  private String get_key(String psudo_key) {
  //-------------------------------------------------------------------------
  // generates device specific key from psudo_key, in order to modify
  // config key-value pairs withing the config-database
  //-------------------------------------------------------------------------
    return String.format("%s_%s", device,psudo_key);
  }
/**
 * Relative move: adds x and y to the panel's current position and keeps its size, so calling it
 * twice applies the offset twice. config_acquire resets positions with move_panel first for that
 * reason. With the panel at (10, 110) and a shift of (0, -100), the panel lands at (10, 10).
 */
private void shift_panel(JPanel panel, int x, int y) {
//----------------------------------------------------------------------------
// shift the x / y position of the giving panel along the x / y axis
//----------------------------------------------------------------------------
  Rectangle bounds = panel.getBounds();
  // Only the position changes; width and height carry over unchanged into setBounds.
  bounds.x += x; bounds.y += y;
  panel.setBounds(bounds);
}

/**
 * Absolute move: unlike shift_panel, it overwrites x and y with the given coordinates and keeps
 * the panel's current width and height.
 */
private void move_panel(JPanel panel, int x, int y) {
//----------------------------------------------------------------------------
// move the x / y position of the giving panel along the x / y axis
//----------------------------------------------------------------------------
    Rectangle bounds = panel.getBounds();
    bounds.x = x; bounds.y = y;
    panel.setBounds(bounds);
}

/**
 * Uses only the rectangle's x and y and ignores its width and height, so a panel moved onto
 * rect_wep keeps its own size.
 */
private void move_panel(Rectangle rect, JPanel panel) {
//----------------------------------------------------------------------------
// move panel to position defined within the target Rectangle
//----------------------------------------------------------------------------
  move_panel(panel, rect.x, rect.y);
}

//----------------------------------------------------------------------------
// CONSTRUCTOR:
//----------------------------------------------------------------------------
  /** Creates new form eConfigCrypto */
    public eConfigCrypto(eRadioIcon radio, String name, String device) {
        // ri is stored first, and initComponents must run before the getBounds calls below,
        // because until then every panel field is still null.
        ri = radio;
        initComponents();
        setName(name);
        this.name = name;
        this.device = device;

    //-- capture rectangles for all sub-panels
        rect_crypto_lagacy = pnl_crypto_legacy.getBounds();
        // Bounds are captured from the design-time layout before anything is moved, so these
        // rectangles hold each panel's home position.
        rect_crypto_new    = pnl_crypto_new.getBounds();
        rect_wep           = pnl_wep_64.getBounds();
        rect_other         = pnl_other.getBounds();

    //-- move WEP128, WPA_PSK, WPA_SUPP_ENTERPRISE and WPA_AUTH_ENTERPRISE
    //-- onto the WEP64 panel position ...
        move_panel(rect_wep, pnl_wep_128);
        // Stacking all five detail panels at one origin works because set_panels_visible leaves at
        // most one of them visible at a time.
        move_panel(rect_wep, pnl_wpa_psk);
        move_panel(rect_wep, pnl_wpa_supp_enterprise);
        move_panel(rect_wep, pnl_wpa_auth_enterprise);

    //-- ... capture as individual panels
        rect_wep_128       = pnl_wep_128.getBounds();
        rect_wpa_psk       = pnl_wpa_psk.getBounds();
        rect_wpa_supp_enterprise = pnl_wpa_supp_enterprise.getBounds();
        rect_wpa_auth_enterprise = pnl_wpa_auth_enterprise.getBounds();

    //-- hide all panels, then show the one matching the current selection
        set_panels_visible(false); //-- false == sta mode
  }

//----------------------------------------------------------------------------
// SYSTEM GENERATED CODE:
//----------------------------------------------------------------------------
    /** This method is called from within the constructor to
     * initialize the form.*/
    private void initComponents() {//GEN-BEGIN:initComponents
        // Three groups keep selections exclusive. buttonGroup1 spans the nine security modes
        // across both the legacy and the newer panel. buttonGroup2 and buttonGroup3 pick the
        // default key among the four 64-bit and the four 128-bit WEP keys.
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();
        pnl_wep_64 = new JPanel();
        jLabel16 = new JLabel();
        ftxt_wep_0_64 = new JFormattedTextField();
        ftxt_wep_1_64 = new JFormattedTextField();
        ftxt_wep_2_64 = new JFormattedTextField();
        ftxt_wep_3_64 = new JFormattedTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        rb_wep_0_64 = new JRadioButton();
        rb_wep_1_64 = new JRadioButton();
        rb_wep_2_64 = new JRadioButton();
        rb_wep_3_64 = new JRadioButton();
        pnl_wep_128 = new JPanel();
        jLabel17 = new JLabel();
        ftxt_wep_0_128 = new JFormattedTextField();
        ftxt_wep_1_128 = new JFormattedTextField();
        ftxt_wep_2_128 = new JFormattedTextField();
        ftxt_wep_3_128 = new JFormattedTextField();
        rb_wep_0_128 = new JRadioButton();
        rb_wep_1_128 = new JRadioButton();
        rb_wep_2_128 = new JRadioButton();
        rb_wep_3_128 = new JRadioButton();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        pnl_wpa_psk = new JPanel();
        txt_psk = new JTextField();
        jLabel9 = new JLabel();
        pnl_wpa_supp_enterprise = new JPanel();
        txt_login = new JTextField();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        txt_password = new JTextField();
        pnl_wpa_auth_enterprise = new JPanel();
        txt_radius_1 = new JTextField();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        txt_port_1 = new JTextField();
        jLabel12 = new JLabel();
        txt_passphrase_1 = new JTextField();
        jLabel13 = new JLabel();
        txt_radius_2 = new JTextField();
        txt_port_2 = new JTextField();
        txt_passphrase_2 = new JTextField();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        pnl_crypto_legacy = new JPanel();
        rb_none = new JRadioButton();
        rb_wpa_enterprise = new JRadioButton();
        rb_wpa_psk = new JRadioButton();
        rb_wep_128 = new JRadioButton();
        rb_wep_64 = new JRadioButton();
        pnl_crypto_new = new JPanel();
        rb_wpa2_128_psk = new JRadioButton();
        rb_wpa2_128_enterprise = new JRadioButton();
        rb_wpa2_256_psk = new JRadioButton();
        rb_wpa2_256_enterprise = new JRadioButton();
        pnl_other = new JPanel();
        cb_protected_management_frames = new JCheckBox();
        cb_hide_beacon_ssid = new JCheckBox();

        // With a null layout, each child is placed only by its own setBounds call. This is what
        // lets the constructor and config_acquire reposition panels directly by their bounds.
        setLayout(null);

        pnl_wep_64.setLayout(null);

        // The header and the key fields share the Monospaced 14 font, so the three-character
        // groups of the header sit above the three-character "HH:" groups of the mask. The 6-pixel
        // empty left border offsets the header text.
        jLabel16.setFont(new java.awt.Font("Monospaced", 0, 14));
        jLabel16.setText(" 1: 2: 3: 4: 5");
        jLabel16.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 6, 0, 0));
        pnl_wep_64.add(jLabel16);
        jLabel16.setBounds(110, 0, 130, 25);

        try {
            // Each H in the mask accepts one hexadecimal character, so five HH pairs hold exactly
            // five bytes, matching the keylen of "5" that config_commit writes for this mode. If
            // the pattern failed to parse, only a stack trace would be printed and the field would
            // keep its default formatter.
            ftxt_wep_0_64.setFormatterFactory(new DefaultFormatterFactory(new javax.swing.text.MaskFormatter("HH:HH:HH:HH:HH")));
        } catch (java.text.ParseException ex) { ex.printStackTrace(); }
        ftxt_wep_0_64.setFont(new java.awt.Font("Monospaced", 0, 14));
        pnl_wep_64.add(ftxt_wep_0_64);
        ftxt_wep_0_64.setBounds(110, 20, 130, 25);

        try {
            ftxt_wep_1_64.setFormatterFactory(new DefaultFormatterFactory(new javax.swing.text.MaskFormatter("HH:HH:HH:HH:HH")));
        } catch (java.text.ParseException ex) { ex.printStackTrace(); }
        // This starting text is replaced whenever config_acquire loads the stored key into the
        // field.
        ftxt_wep_1_64.setText("11:22:aa:bb:cc");
        ftxt_wep_1_64.setFont(new java.awt.Font("Monospaced", 0, 14));
        pnl_wep_64.add(ftxt_wep_1_64);
        ftxt_wep_1_64.setBounds(110, 50, 130, 25);

        try {
            ftxt_wep_2_64.setFormatterFactory(new DefaultFormatterFactory(new javax.swing.text.MaskFormatter("HH:HH:HH:HH:HH")));
        } catch (java.text.ParseException ex) { ex.printStackTrace(); }
        ftxt_wep_2_64.setText("11:22:aa:bb:cc");
        ftxt_wep_2_64.setFont(new java.awt.Font("Monospaced", 0, 14));
        pnl_wep_64.add(ftxt_wep_2_64);
        ftxt_wep_2_64.setBounds(110, 80, 130, 25);

        try {
            ftxt_wep_3_64.setFormatterFactory(new DefaultFormatterFactory(new javax.swing.text.MaskFormatter("HH:HH:HH:HH:HH")));
        } catch (java.text.ParseException ex) { ex.printStackTrace(); }
        ftxt_wep_3_64.setFont(new java.awt.Font("Monospaced", 0, 14));
        pnl_wep_64.add(ftxt_wep_3_64);
        ftxt_wep_3_64.setBounds(110, 110, 130, 25);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setText("WEP Key 4:");
        pnl_wep_64.add(jLabel1);
        jLabel1.setBounds(10, 110, 80, 25);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setText("WEP Key 1:");
        pnl_wep_64.add(jLabel2);
        jLabel2.setBounds(10, 20, 80, 25);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel3.setText("WEP Key 2:");
        pnl_wep_64.add(jLabel3);
        jLabel3.setBounds(10, 50, 80, 25);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel4.setText("WEP Key 3:");
        pnl_wep_64.add(jLabel4);
        jLabel4.setBounds(10, 80, 80, 25);

        // The four key buttons of the 64-bit panel share buttonGroup2, so exactly one default key
        // can be marked at a time.
        buttonGroup2.add(rb_wep_0_64);
        // Key 1 starts selected. config_acquire replaces this only when the stored index is one of
        // "0" to "3".
        rb_wep_0_64.setSelected(true);
        pnl_wep_64.add(rb_wep_0_64);
        rb_wep_0_64.setBounds(90, 20, 21, 25);

        buttonGroup2.add(rb_wep_1_64);
        pnl_wep_64.add(rb_wep_1_64);
        rb_wep_1_64.setBounds(90, 50, 21, 25);

        buttonGroup2.add(rb_wep_2_64);
        pnl_wep_64.add(rb_wep_2_64);
        rb_wep_2_64.setBounds(90, 80, 21, 25);

        buttonGroup2.add(rb_wep_3_64);
        pnl_wep_64.add(rb_wep_3_64);
        rb_wep_3_64.setBounds(90, 110, 21, 25);

        add(pnl_wep_64);
        // Origin (10, 250) is pnl_wep_64's home and becomes the shared position of all five detail
        // panels.
        pnl_wep_64.setBounds(10, 250, 250, 140);

        pnl_wep_128.setLayout(null);

        jLabel17.setFont(new java.awt.Font("Monospaced", 0, 14));
        // Thirteen column numbers for the thirteen-byte keys, aligned with the mask below in the
        // same way as the 64-bit header.
        jLabel17.setText(" 1: 2: 3: 4: 5: 6: 7: 8: 9:10:11:12:13");
        jLabel17.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 6, 0, 0));
        pnl_wep_128.add(jLabel17);
        jLabel17.setBounds(110, 0, 320, 25);

        try {
            // Thirteen HH pairs, that is thirteen bytes, matching the keylen of "13" that
            // config_commit writes for this mode.
            ftxt_wep_0_128.setFormatterFactory(new DefaultFormatterFactory(new javax.swing.text.MaskFormatter("HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH")));
        } catch (java.text.ParseException ex) { ex.printStackTrace(); }
        ftxt_wep_0_128.setDoubleBuffered(true);
        ftxt_wep_0_128.setFont(new java.awt.Font("Monospaced", 0, 14));
        pnl_wep_128.add(ftxt_wep_0_128);
        ftxt_wep_0_128.setBounds(110, 20, 320, 25);

        try {
            ftxt_wep_1_128.setFormatterFactory(new DefaultFormatterFactory(new javax.swing.text.MaskFormatter("HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH")));
        } catch (java.text.ParseException ex) { ex.printStackTrace(); }
        ftxt_wep_1_128.setDoubleBuffered(true);
        ftxt_wep_1_128.setFont(new java.awt.Font("Monospaced", 0, 14));
        pnl_wep_128.add(ftxt_wep_1_128);
        ftxt_wep_1_128.setBounds(110, 50, 320, 25);

        try {
            ftxt_wep_2_128.setFormatterFactory(new DefaultFormatterFactory(new javax.swing.text.MaskFormatter("HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH")));
        } catch (java.text.ParseException ex) { ex.printStackTrace(); }
        ftxt_wep_2_128.setDoubleBuffered(true);
        ftxt_wep_2_128.setFont(new java.awt.Font("Monospaced", 0, 14));
        pnl_wep_128.add(ftxt_wep_2_128);
        ftxt_wep_2_128.setBounds(110, 80, 320, 25);

        try {
            ftxt_wep_3_128.setFormatterFactory(new DefaultFormatterFactory(new javax.swing.text.MaskFormatter("HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH:HH")));
        } catch (java.text.ParseException ex) { ex.printStackTrace(); }
        ftxt_wep_3_128.setDoubleBuffered(true);
        ftxt_wep_3_128.setFont(new java.awt.Font("Monospaced", 0, 14));
        pnl_wep_128.add(ftxt_wep_3_128);
        ftxt_wep_3_128.setBounds(110, 110, 320, 25);

        // buttonGroup3 is separate from buttonGroup2, so the 64-bit and 128-bit key sets each keep
        // their own default-key selection.
        buttonGroup3.add(rb_wep_0_128);
        rb_wep_0_128.setSelected(true);
        pnl_wep_128.add(rb_wep_0_128);
        rb_wep_0_128.setBounds(90, 20, 21, 25);

        buttonGroup3.add(rb_wep_1_128);
        pnl_wep_128.add(rb_wep_1_128);
        rb_wep_1_128.setBounds(90, 50, 21, 25);

        buttonGroup3.add(rb_wep_2_128);
        pnl_wep_128.add(rb_wep_2_128);
        rb_wep_2_128.setBounds(90, 80, 21, 25);

        buttonGroup3.add(rb_wep_3_128);
        pnl_wep_128.add(rb_wep_3_128);
        rb_wep_3_128.setBounds(90, 110, 21, 25);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel5.setText("WEP Key 4:");
        pnl_wep_128.add(jLabel5);
        jLabel5.setBounds(10, 110, 80, 25);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel6.setText("WEP Key 1:");
        pnl_wep_128.add(jLabel6);
        jLabel6.setBounds(10, 20, 80, 25);

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel7.setText("WEP Key 2:");
        pnl_wep_128.add(jLabel7);
        jLabel7.setBounds(10, 50, 80, 25);

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel8.setText("WEP Key 3:");
        pnl_wep_128.add(jLabel8);
        jLabel8.setBounds(10, 80, 80, 25);

        add(pnl_wep_128);
        // This design-time position, like those of the PSK and both enterprise panels below, is
        // overwritten in the constructor, which moves each of them onto pnl_wep_64's origin.
        pnl_wep_128.setBounds(10, 390, 450, 140);

        pnl_wpa_psk.setLayout(null);

        txt_psk.setFont(new java.awt.Font("Dialog", 0, 14));
        pnl_wpa_psk.add(txt_psk);
        txt_psk.setBounds(130, 0, 180, 25);

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel9.setText("WPA Passphrase:");
        pnl_wpa_psk.add(jLabel9);
        jLabel9.setBounds(0, 0, 130, 25);

        add(pnl_wpa_psk);
        // The passphrase entered here is shared by all three PSK modes, WPA and both WPA2 sizes.
        pnl_wpa_psk.setBounds(250, 10, 310, 30);

        pnl_wpa_supp_enterprise.setLayout(null);

        txt_login.setFont(new java.awt.Font("Dialog", 0, 14));
        pnl_wpa_supp_enterprise.add(txt_login);
        txt_login.setBounds(80, 0, 180, 25);

        jLabel18.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel18.setText("Login:");
        pnl_wpa_supp_enterprise.add(jLabel18);
        jLabel18.setBounds(0, 0, 80, 25);

        jLabel19.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel19.setText("Password:");
        pnl_wpa_supp_enterprise.add(jLabel19);
        jLabel19.setBounds(0, 30, 80, 25);

        txt_password.setFont(new java.awt.Font("Dialog", 0, 14));
        pnl_wpa_supp_enterprise.add(txt_password);
        txt_password.setBounds(80, 30, 180, 25);

        add(pnl_wpa_supp_enterprise);
        // Station-side enterprise panel with login and password, shown by set_panels_visible when
        // is_auth is false.
        pnl_wpa_supp_enterprise.setBounds(280, 220, 260, 60);

        pnl_wpa_auth_enterprise.setLayout(null);

        txt_radius_1.setFont(new java.awt.Font("Dialog", 0, 14));
        pnl_wpa_auth_enterprise.add(txt_radius_1);
        txt_radius_1.setBounds(155, 0, 125, 25);

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("Radius Server IP #1:");
        pnl_wpa_auth_enterprise.add(jLabel10);
        jLabel10.setBounds(0, 0, 150, 25);

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel11.setText("Port:");
        pnl_wpa_auth_enterprise.add(jLabel11);
        jLabel11.setBounds(0, 30, 150, 25);

        txt_port_1.setFont(new java.awt.Font("Dialog", 0, 14));
        pnl_wpa_auth_enterprise.add(txt_port_1);
        txt_port_1.setBounds(155, 30, 125, 25);

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Passphrase:");
        pnl_wpa_auth_enterprise.add(jLabel12);
        jLabel12.setBounds(0, 60, 150, 25);

        txt_passphrase_1.setFont(new java.awt.Font("Dialog", 0, 14));
        pnl_wpa_auth_enterprise.add(txt_passphrase_1);
        txt_passphrase_1.setBounds(155, 60, 125, 25);

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel13.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel13.setText("Radius Server IP #2:");
        pnl_wpa_auth_enterprise.add(jLabel13);
        jLabel13.setBounds(0, 90, 150, 25);

        txt_radius_2.setFont(new java.awt.Font("Dialog", 0, 14));
        pnl_wpa_auth_enterprise.add(txt_radius_2);
        txt_radius_2.setBounds(155, 90, 125, 25);

        txt_port_2.setFont(new java.awt.Font("Dialog", 0, 14));
        pnl_wpa_auth_enterprise.add(txt_port_2);
        txt_port_2.setBounds(155, 120, 125, 25);

        txt_passphrase_2.setFont(new java.awt.Font("Dialog", 0, 14));
        pnl_wpa_auth_enterprise.add(txt_passphrase_2);
        txt_passphrase_2.setBounds(155, 150, 125, 25);

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel14.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel14.setText("Port:");
        pnl_wpa_auth_enterprise.add(jLabel14);
        jLabel14.setBounds(0, 120, 150, 25);

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel15.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel15.setText("Passphrase:");
        pnl_wpa_auth_enterprise.add(jLabel15);
        jLabel15.setBounds(0, 150, 150, 25);

        add(pnl_wpa_auth_enterprise);
        // At 180 pixels tall, this is the largest detail panel. It holds two server, port and
        // passphrase triplets and is shown only when is_auth is true.
        pnl_wpa_auth_enterprise.setBounds(280, 40, 280, 180);

        pnl_crypto_legacy.setLayout(null);

        // All nine mode buttons join buttonGroup1, so choosing any one deselects the rest,
        // including the buttons on pnl_crypto_new.
        buttonGroup1.add(rb_none);
        rb_none.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_none.setText("None");
        // Each mode button's listener forwards to its own handler, and each of those handlers only
        // calls rb_action.
        rb_none.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_noneActionPerformed(evt);
            }
        });

        pnl_crypto_legacy.add(rb_none);
        rb_none.setBounds(0, 0, 200, 23);

        buttonGroup1.add(rb_wpa_enterprise);
        rb_wpa_enterprise.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_wpa_enterprise.setText("WPA Enterprise");
        rb_wpa_enterprise.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_wpa_enterpriseActionPerformed(evt);
            }
        });

        pnl_crypto_legacy.add(rb_wpa_enterprise);
        rb_wpa_enterprise.setBounds(0, 80, 200, 23);

        buttonGroup1.add(rb_wpa_psk);
        rb_wpa_psk.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_wpa_psk.setText("WPA PSK");
        rb_wpa_psk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_wpa_pskActionPerformed(evt);
            }
        });

        pnl_crypto_legacy.add(rb_wpa_psk);
        rb_wpa_psk.setBounds(0, 60, 200, 23);

        buttonGroup1.add(rb_wep_128);
        rb_wep_128.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_wep_128.setText("WEP 128-bit");
        rb_wep_128.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_wep_128ActionPerformed(evt);
            }
        });

        pnl_crypto_legacy.add(rb_wep_128);
        rb_wep_128.setBounds(0, 40, 200, 23);

        buttonGroup1.add(rb_wep_64);
        rb_wep_64.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_wep_64.setText("WEP 64-bit");
        rb_wep_64.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_wep_64ActionPerformed(evt);
            }
        });

        pnl_crypto_legacy.add(rb_wep_64);
        rb_wep_64.setBounds(0, 20, 200, 23);

        add(pnl_crypto_legacy);
        // The legacy modes sit above pnl_crypto_new. When the legacy panel is hidden,
        // config_acquire slides the panels below up by the difference between the two panels'
        // origins.
        pnl_crypto_legacy.setBounds(10, 10, 200, 100);

        pnl_crypto_new.setLayout(null);

        // Added to the same group as the legacy buttons even though it lives on a different panel.
        buttonGroup1.add(rb_wpa2_128_psk);
        rb_wpa2_128_psk.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_wpa2_128_psk.setText("WPA2 128-bit PSK");
        rb_wpa2_128_psk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_wpa2_128_pskActionPerformed(evt);
            }
        });

        pnl_crypto_new.add(rb_wpa2_128_psk);
        rb_wpa2_128_psk.setBounds(0, 0, 200, 23);

        buttonGroup1.add(rb_wpa2_128_enterprise);
        rb_wpa2_128_enterprise.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_wpa2_128_enterprise.setText("WPA2 128-bit Enterprise");
        rb_wpa2_128_enterprise.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_wpa2_128_enterpriseActionPerformed(evt);
            }
        });

        pnl_crypto_new.add(rb_wpa2_128_enterprise);
        rb_wpa2_128_enterprise.setBounds(0, 20, 200, 23);

        buttonGroup1.add(rb_wpa2_256_psk);
        rb_wpa2_256_psk.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_wpa2_256_psk.setText("WPA2 256-bit PSK");
        rb_wpa2_256_psk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_wpa2_256_pskActionPerformed(evt);
            }
        });

        pnl_crypto_new.add(rb_wpa2_256_psk);
        rb_wpa2_256_psk.setBounds(0, 40, 200, 23);

        buttonGroup1.add(rb_wpa2_256_enterprise);
        rb_wpa2_256_enterprise.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_wpa2_256_enterprise.setText("WPA2 256-bit Enterprise");
        rb_wpa2_256_enterprise.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rb_wpa2_256_enterpriseActionPerformed(evt);
            }
        });

        pnl_crypto_new.add(rb_wpa2_256_enterprise);
        rb_wpa2_256_enterprise.setBounds(0, 60, 200, 23);

        add(pnl_crypto_new);
        // Starts where pnl_crypto_legacy ends: 10 + 100 = 110.
        pnl_crypto_new.setBounds(10, 110, 200, 90);

        pnl_other.setLayout(null);

        cb_protected_management_frames.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_protected_management_frames.setText("Protected Management Frames");
        pnl_other.add(cb_protected_management_frames);
        cb_protected_management_frames.setBounds(0, 0, 248, 25);

        cb_hide_beacon_ssid.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_hide_beacon_ssid.setText("Hide Beacon SSID");
        pnl_other.add(cb_hide_beacon_ssid);
        cb_hide_beacon_ssid.setBounds(0, 20, 250, 25);

        add(pnl_other);
        // Sits directly below pnl_crypto_new (110 + 90 = 200) and above the detail panels at y
        // 250.
        pnl_other.setBounds(10, 200, 250, 50);

    }//GEN-END:initComponents

//----------------------------------------------------------------------------
// HELPERS:
//----------------------------------------------------------------------------
    private void set_panels_visible(boolean is_auth){
      // All five detail panels are hidden first, so that exactly one or none is visible
      // afterwards. pnl_crypto_legacy, pnl_crypto_new and pnl_other are not touched here.
      pnl_wep_64.setVisible(false);
      pnl_wep_128.setVisible(false);
      pnl_wpa_psk.setVisible(false);
      pnl_wpa_supp_enterprise.setVisible(false);
      pnl_wpa_auth_enterprise.setVisible(false);

      // The first selected button in this chain decides. With rb_none selected, or with no button
      // in buttonGroup1 selected at all (as right after construction), every detail panel stays
      // hidden. The PSK modes share pnl_wpa_psk, and each enterprise mode picks the RADIUS panel
      // when is_auth is true or the login panel otherwise.
      if       (rb_wep_64.isSelected())           { pnl_wep_64.setVisible(true);
      } else if(rb_wep_128.isSelected())          { pnl_wep_128.setVisible(true);
      } else if(rb_wpa_psk.isSelected())          { pnl_wpa_psk.setVisible(true);
      } else if(rb_wpa_enterprise.isSelected())   { if(is_auth) { pnl_wpa_auth_enterprise.setVisible(true); }
                                                    else { pnl_wpa_supp_enterprise.setVisible(true); }
      } else if(rb_wpa2_128_psk.isSelected())     { pnl_wpa_psk.setVisible(true);
      } else if(rb_wpa2_128_enterprise.isSelected()){ if(is_auth) { pnl_wpa_auth_enterprise.setVisible(true); }
                                                      else { pnl_wpa_supp_enterprise.setVisible(true); }
      } else if(rb_wpa2_256_psk.isSelected())     { pnl_wpa_psk.setVisible(true);
      } else if(rb_wpa2_256_enterprise.isSelected()){ if(is_auth) { pnl_wpa_auth_enterprise.setVisible(true); }
                                                      else { pnl_wpa_supp_enterprise.setVisible(true); }
      }
    }

    /**
     * Chooses the is_auth argument from the MODE value stored under the device key, such as
     * "dev0_MODE" when device is "dev0". "ap" shows authenticator panels and "sta" shows
     * supplicant panels. Any other value leaves visibility unchanged, because neither case
     * matches.
     */
    private void rb_action(){
    //------------------------------------------------------------------------
    // handles secuirty mode setting form changes:
    // hides / displays mode-specific legacy-settings and authentication panels
    //------------------------------------------------------------------------
      switch(ri.config_get(get_key("MODE"))) {
        case "ap"  : set_panels_visible(true); break;
        case "sta" : set_panels_visible(false); break;
      }
    }
//----------------------------------------------------------------------------
// EVENT HANDLERS:
//----------------------------------------------------------------------------
    private void rb_noneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_noneActionPerformed
      // The event is unused. Every mode handler recomputes visibility from whichever button is now
      // selected, so the handlers are interchangeable.
      rb_action();
    }//GEN-LAST:event_rb_noneActionPerformed

    private void rb_wep_64ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_wep_64ActionPerformed
      rb_action();
    }//GEN-LAST:event_rb_wep_64ActionPerformed

    private void rb_wep_128ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_wep_128ActionPerformed
      rb_action();
    }//GEN-LAST:event_rb_wep_128ActionPerformed

    private void rb_wpa_pskActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_wpa_pskActionPerformed
      rb_action();
    }//GEN-LAST:event_rb_wpa_pskActionPerformed

    private void rb_wpa_enterpriseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_wpa_enterpriseActionPerformed
      rb_action();
    }//GEN-LAST:event_rb_wpa_enterpriseActionPerformed

    private void rb_wpa2_128_pskActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_wpa2_128_pskActionPerformed
      rb_action();
    }//GEN-LAST:event_rb_wpa2_128_pskActionPerformed

    private void rb_wpa2_128_enterpriseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_wpa2_128_enterpriseActionPerformed
      rb_action();
    }//GEN-LAST:event_rb_wpa2_128_enterpriseActionPerformed

    private void rb_wpa2_256_pskActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_wpa2_256_pskActionPerformed
      rb_action();
    }//GEN-LAST:event_rb_wpa2_256_pskActionPerformed

    private void rb_wpa2_256_enterpriseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_wpa2_256_enterpriseActionPerformed
      // Last of the nine handlers that delegate to rb_action. A new mode button would need
      // matching branches in set_panels_visible, config_commit and config_acquire to be shown,
      // saved and restored.
      rb_action();
    }//GEN-LAST:event_rb_wpa2_256_enterpriseActionPerformed

//----------------------------------------------------------------------------
// CONFIG OVERRIDES:
//----------------------------------------------------------------------------
  @Override
  public boolean config_commit(StringBuilder sb) {
    // keylen defaults to "0" and stays so when no mode button is selected, since none of the mode
    // branches below then runs. It is written last, as WEPKEYLEN.
    String keylen  = "0";
    boolean status           = true;
    // MODE is read from the stored configuration, and any value other than "ap" is handled by the
    // writes below as station mode.
    boolean is_ap            = ri.config_get(get_key("MODE")).equals("ap");
    // AUTH_SHAREDKEY mirrors this flag. AUTH_OPENSYSTEM is "false" only for a non-AP mode with
    // WEP. A station on WEP 64 writes false and STA_AUTHTYPE "sharedkey"; an AP on WEP 64 writes
    // true.
    boolean wep_enable         = (rb_wep_64.isSelected() || rb_wep_128.isSelected());
    // True for all six WPA and WPA2 options; stored as the RSN enable flag for the current side.
    boolean rsn_enable         = (rb_wpa_enterprise.isSelected()    ||
                                  rb_wpa_psk.isSelected()           ||
                                  rb_wpa2_128_enterprise.isSelected()  ||
                                  rb_wpa2_128_psk.isSelected()         ||
                                  rb_wpa2_256_enterprise.isSelected()  ||
                                  rb_wpa2_256_psk.isSelected());
    // wpa_enable and wpa256_enable become stored flags. WPA2 128-bit has no flag of its own: it is
    // encoded as RSN on with both of those off, which is how config_acquire decodes it.
    boolean wpa_enable         = (rb_wpa_enterprise.isSelected() || rb_wpa_psk.isSelected());
    boolean wpa128_enable      = (rb_wpa2_128_enterprise.isSelected() || rb_wpa2_128_psk.isSelected());
    boolean wpa256_enable      = (rb_wpa2_256_enterprise.isSelected() || rb_wpa2_256_psk.isSelected());
    // All three enterprise modes set the dot1x flag, which config_acquire uses to tell enterprise
    // from PSK within each suite.
    boolean dot1x_enable       = (rb_wpa_enterprise.isSelected() || rb_wpa2_128_enterprise.isSelected() || rb_wpa2_256_enterprise.isSelected());

  //-- new suite 802.11w Management Frame Protection options -------------------------
    boolean wpa2_enabled = (rb_wpa2_128_enterprise.isSelected() || rb_wpa2_128_psk.isSelected() || rb_wpa2_256_enterprise.isSelected() || rb_wpa2_256_psk.isSelected());
    boolean wpa_any_enable     = (wpa_enable || wpa128_enable || wpa256_enable);

  //-- 1. RSN configuration ------------------------------------------------------------------
    if(rb_wpa_psk.isSelected() || rb_wpa2_128_psk.isSelected() || rb_wpa2_256_psk.isSelected()) {
    //-- don't allow change if password is 12345678 -----
      if(txt_psk.getText().equals("12345678")) {
        // Returns false before any key is written and without appending to sb, so the caller sees
        // failure with no error text. The dialog is parented to pnl_crypto_new.
        JOptionPane.showMessageDialog(pnl_crypto_new, "Change password away from 12345678 before continuing", "WARNING: Default Passphrase", JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
      // Reached only in PSK modes after the default-passphrase check; other modes leave this key
      // as stored.
      if(status){status = ri.config_set(get_key("ENS_DEFAULT_WPAPASS"),"false");}
    }

  //-- Set Shared Key authentication status ---------------------------------------
    if(status){status = ri.config_set(get_key("AUTH_SHAREDKEY"), ((wep_enable) ? "true" : "false"));}

  //-- Set Open System authentication status  --------------------------------------------
    if(status){status = ri.config_set(get_key("AUTH_OPENSYSTEM"), (  (( ! is_ap) && wep_enable) ? "false" : "true"  ));}

  //-- STA Auth-Type --------------------------------------------------------------
    if(wep_enable){ if(status){status = ri.config_set(get_key("STA_AUTHTYPE"), "sharedkey");}
    } else        { if(status){status = ri.config_set(get_key("STA_AUTHTYPE"), "opensystem");}}

  //-- berfore calling is_ap specific commands, make sure status == true by doing them here
    if(status){status = ri.config_set(get_key("WLAN_HIDE_BCNSSID"), (cb_hide_beacon_ssid.isSelected() ? "true" : "false"));}

  //-- 802.11w Management Frame Protection options -----------------------------
    if(wpa2_enabled&&status) {
      // Written only when a WPA2 option is selected. With WEP, WPA1 or none, the stored value is
      // left as it is and the checkbox state is not saved.
      status = ri.config_set(get_key("WLAN_WPA2_PMF"), (cb_protected_management_frames.isSelected() ? "true" : "false"));
    }

  //-- LEGACY MODE ----------------------------------------------------------------
    if(is_ap) {
      // Each write runs only while status is still true, so the first failed config_set skips
      // every later key, including WEPKEYLEN. Example: an AP with WPA2 256-bit PSK writes
      // RSN_AUTH_ENABLE true, RSN_AUTH_WPA_ENABLE false, RSN_AUTH_WPA256_ENABLE true and
      // RSN_AUTH_DOT1X_ENABLE false.
      if(status){status = ri.config_set(get_key("RSN_AUTH_ENABLE"), (rsn_enable ? "true" : "false"));}  // RSN = WPA1/WPA2 suite
      if(status){status = ri.config_set(get_key("RSN_AUTH_WPA_ENABLE"), (wpa_enable ? "true" : "false"));} // WPA1 suite
      if(status){status = ri.config_set(get_key("RSN_AUTH_WPA256_ENABLE"), (wpa256_enable ? "true" : "false"));} // WPA2 256-bit suite
      if(status){status = ri.config_set(get_key("RSN_AUTH_DOT1X_ENABLE"), (dot1x_enable ? "true" : "false"));} // 802.1x Enterprise
    } else       {
      // The station side stores the same four flags under RSN_SUPP_ names, which config_acquire
      // reads back when MODE is "sta".
      if(status){status = ri.config_set(get_key("RSN_SUPP_ENABLE"), (rsn_enable ? "true" : "false"));}
      if(status){status = ri.config_set(get_key("RSN_SUPP_WPA_ENABLE"), (wpa_enable ? "true" : "false"));}
      if(status){status = ri.config_set(get_key("RSN_SUPP_WPA256_ENABLE"), (wpa256_enable ? "true" : "false"));}
      if(status){status = ri.config_set(get_key("RSN_SUPP_DOT1X_ENABLE"), (dot1x_enable ? "true" : "false"));}
    }

  //-- WEP Configuration
    // disable all WEP mode
    //   - requires WEP key length == 0 (no WEP)
    //
    // WEP 64-bit
    //   - all WEP key [0-3] arrays require 5-bytes in length
    //   - dot11WEPDefaultKeyID field == 0-3 referencing WEP key array position
    //   - WEPKEYLEN field == 5
    //
    // WEP 128 - bit
    //   - all WEP keys require 13 - bytes in length
    //   - dot11WEPDefaultKeyID field == 0-3 referencing WEP key array position
    //   - WEPKEYLEN field == 13
    if(rb_none.isSelected())               { keylen = "0";
    } else if(rb_wep_64.isSelected())      { keylen = "5";
      // Keys are lowercased before storing, since the mask accepts either case of hex letter. All
      // four keys are written, even though only one is marked as default.
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKey0_64"), ftxt_wep_0_64.getText().toLowerCase());}
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKey1_64"), ftxt_wep_1_64.getText().toLowerCase());}
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKey2_64"), ftxt_wep_2_64.getText().toLowerCase());}
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKey3_64"), ftxt_wep_3_64.getText().toLowerCase());}

      // Defaults to "0" if no key button is selected. Stored ids are zero-based: the button beside
      // "WEP Key 3" writes "2".
      String wep_key_id = "0";
      if      (rb_wep_0_64.isSelected()) { wep_key_id = "0";
      } else if (rb_wep_1_64.isSelected()) { wep_key_id = "1";
      } else if (rb_wep_2_64.isSelected()) { wep_key_id = "2";
      } else if (rb_wep_3_64.isSelected()) { wep_key_id = "3"; }
      // Saved under its own _64 key, independent of the 128-bit default id.
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKeyID_64"), wep_key_id);}

    } else if(rb_wep_128.isSelected()) { keylen = "13";
      // Same scheme as 64-bit, with thirteen-byte values and _128 keys. The stored 64-bit keys are
      // left unchanged in this branch, and vice versa.
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKey0_128"), ftxt_wep_0_128.getText().toLowerCase());}
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKey1_128"), ftxt_wep_1_128.getText().toLowerCase());}
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKey2_128"), ftxt_wep_2_128.getText().toLowerCase());}
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKey3_128"), ftxt_wep_3_128.getText().toLowerCase());}

      String wep_key_id = "0";
      if      (rb_wep_0_128.isSelected()) { wep_key_id = "0";
      } else if (rb_wep_1_128.isSelected()) { wep_key_id = "1";
      } else if (rb_wep_2_128.isSelected()) { wep_key_id = "2";
      } else if (rb_wep_3_128.isSelected()) { wep_key_id = "3"; }
      if(status){status = ri.config_set(get_key("dot11WEPDefaultKeyID_128"), wep_key_id);}
    } else if(rb_wpa_psk.isSelected() ||  rb_wpa2_128_psk.isSelected()|| rb_wpa2_256_psk.isSelected()) { keylen = "0";  // Pre-shared Key
      // The passphrase text passes through eRadioUtils.util_string_to_psk before storage: to
      // RSN_AUTH_PSK on an AP and to RSN_SUPP_PSK otherwise. config_acquire reads these back
      // through util_psk_to_string.
      if(is_ap) { if(status){status = ri.config_set(get_key("RSN_AUTH_PSK"), eRadioUtils.util_string_to_psk(txt_psk.getText()));}
      } else    { if(status){status = ri.config_set(get_key("RSN_SUPP_PSK"), eRadioUtils.util_string_to_psk(txt_psk.getText()));}}

  //-- Radius configuration ---------------------------------------------------------
    } else if(rb_wpa_enterprise.isSelected()||rb_wpa2_128_enterprise.isSelected()||rb_wpa2_256_enterprise.isSelected()) { keylen = "0";  // 802.1x Enterprise
    // Auth mode has IPs, etc.
      if(is_ap) {
      // AP Mode [radius servers]
        if(status){status = ri.config_set("AUTHENTICATOR_RADIUS_SERVER1", txt_radius_1.getText());}
        // The RADIUS keys are not passed through get_key, so they are stored under the same names
        // for every device; config_acquire reads them the same way.
        if(status){status = ri.config_set("AUTHENTICATOR_RADIUS_PORT1", txt_port_1.getText());}
        if(status){status = ri.config_set("AUTHENTICATOR_RADIUS_SECRET1", txt_passphrase_1.getText());}
        if(status){status = ri.config_set("AUTHENTICATOR_RADIUS_SERVER2", txt_radius_2.getText());}
        if(status){status = ri.config_set("AUTHENTICATOR_RADIUS_PORT2", txt_port_2.getText());}
        if(status){status = ri.config_set("AUTHENTICATOR_RADIUS_SECRET2", txt_passphrase_2.getText());}
      } else {
      // STA [link credentials]
        if(status){status = ri.config_set(get_key("RSN_SUPP_EAP_PEAP_IDENTITY"), txt_login.getText());}
        // Station-side enterprise credentials, stored under device-prefixed keys. The RADIUS
        // fields are not written in this mode.
        if(status){status = ri.config_set(get_key("RSN_SUPP_EAP_PEAP_PASSWORD"), txt_password.getText());}
      }
    }

  //-- set WEP key length
    if(status){status = ri.config_set(get_key("WEPKEYLEN"), keylen);}

    // On failure, the text from cfgdb.get_error is appended when sb is given. On success, sb is
    // left unchanged.
    if(sb != null) { if( ! status) { sb.append(cfgdb.get_error()); } }
    return status;
  }

  /**
   * Loads stored settings into the form, and must run after the constructor because it repositions
   * panels from the rectangles captured there. It lays out the panels first and then selects the
   * mode button from WEPKEYLEN and the RSN flags. Next it fills the PSK and credential fields and
   * calls set_panels_visible, and finally it loads the checkboxes and both WEP key sets.
   */
  @Override
  public void config_acquire() {
    // A true ht_enabled hides the legacy mode panel. Its buttons stay in buttonGroup1, so a stored
    // legacy mode can still be selected below while out of view.
    boolean ht_enabled = ri.util_tf(ri.config_get(get_key("ht_enabled")));
    pnl_crypto_legacy.setVisible( ! ht_enabled);

  //-- move sub-panels to default positions ----------------------------------------------------------
    move_panel(rect_crypto_lagacy, pnl_crypto_legacy);
    move_panel(rect_crypto_new,    pnl_crypto_new);
    move_panel(rect_other,         pnl_other);
    move_panel(rect_wep_128,       pnl_wep_128);
    move_panel(rect_wpa_psk,       pnl_wpa_psk);
    move_panel(rect_wpa_supp_enterprise, pnl_wpa_supp_enterprise);
    move_panel(rect_wpa_auth_enterprise, pnl_wpa_auth_enterprise);

  //-- if 802.11n is enabled then legacy panel (pnl_crypto_legacy) is not displayed and positions must be shifted
    if( ! pnl_crypto_legacy.isVisible()){ 
    //-- get X / Y delta
        int s_x = ( rect_crypto_lagacy.x - rect_crypto_new.x );
        // The delta is the legacy home minus the new panel's home: (10 - 10, 10 - 110) = (0,
        // -100). The panels below therefore move up by the 100 pixels the hidden panel occupied.
        int s_y = ( rect_crypto_lagacy.y - rect_crypto_new.y );

    //-- shift applicable panels to compensate for blank static space
        shift_panel(pnl_crypto_new,          s_x, s_y);
        // pnl_crypto_new moves from y 110 to 10, and pnl_other moves from y 200 to 100.
        shift_panel(pnl_other,               s_x, s_y);

    //-- WEP / Enterprise panels also require shifting
        shift_panel(pnl_wep_128,             s_x, s_y);
        // These detail panels move from their stacked origin at y 250 to 150, staying just below
        // the shifted pnl_other.
        shift_panel(pnl_wpa_psk,             s_x, s_y);
        shift_panel(pnl_wpa_supp_enterprise, s_x, s_y);
        shift_panel(pnl_wpa_auth_enterprise, s_x, s_y);
    }

  //-- WEP mode ----------------------------------------------------------------------------------------------------
    switch(ri.config_get(get_key("WEPKEYLEN"))) {
      // A length of "0" means no WEP, so the RSN flags decide between none and the six WPA modes;
      // which flags are read depends on MODE.
      case "0":
        // For a MODE other than "ap" or "sta", no mode button is selected here and the previous
        // selection stays.
        switch(ri.config_get(get_key("MODE"))) {
          case "ap":
            // Decoding mirrors config_commit. RSN off selects rb_none. Otherwise the WPA flag
            // selects WPA1, else the WPA256 flag selects WPA2 256-bit, else WPA2 128-bit; within
            // each suite the DOT1X flag picks enterprise over PSK. For example, RSN true, WPA
            // false, WPA256 false and DOT1X true select rb_wpa2_128_enterprise.
            if(ri.util_tf(ri.config_get(get_key("RSN_AUTH_ENABLE")))) {
                 if(ri.util_tf(ri.config_get(get_key("RSN_AUTH_WPA_ENABLE")))) {    if(ri.util_tf(ri.config_get(get_key("RSN_AUTH_DOT1X_ENABLE"))))     {rb_wpa_enterprise.setSelected(true); } else {rb_wpa_psk.setSelected(true); }}
            else if(ri.util_tf(ri.config_get(get_key("RSN_AUTH_WPA256_ENABLE")))) { if(ri.util_tf(ri.config_get(get_key("RSN_AUTH_DOT1X_ENABLE")))) {rb_wpa2_256_enterprise.setSelected(true); } else {rb_wpa2_256_psk.setSelected(true); }}
            else if(ri.util_tf(ri.config_get(get_key("RSN_AUTH_DOT1X_ENABLE"))))                                                                        {rb_wpa2_128_enterprise.setSelected(true); } else {rb_wpa2_128_psk.setSelected(true); }}
                 else {rb_none.setSelected(true); }
          break;

          case "sta":
            // Same decoding, using the RSN_SUPP_ flags.
            if(ri.util_tf(ri.config_get(get_key("RSN_SUPP_ENABLE")))) {
                 if(ri.util_tf(ri.config_get(get_key("RSN_SUPP_WPA_ENABLE")))) {    if(ri.util_tf(ri.config_get(get_key("RSN_SUPP_DOT1X_ENABLE")))) {rb_wpa_enterprise.setSelected(true); } else {rb_wpa_psk.setSelected(true); }}
            else if(ri.util_tf(ri.config_get(get_key("RSN_SUPP_WPA256_ENABLE")))) { if(ri.util_tf(ri.config_get(get_key("RSN_SUPP_DOT1X_ENABLE")))) {rb_wpa2_256_enterprise.setSelected(true); } else {rb_wpa2_256_psk.setSelected(true); }}
            else if(ri.util_tf(ri.config_get(get_key("RSN_SUPP_DOT1X_ENABLE"))))                                                                    {rb_wpa2_128_enterprise.setSelected(true); } else {rb_wpa2_128_psk.setSelected(true); }}
                 else {rb_none.setSelected(true); }
          break;
        }
      break;
      // WEP lengths select the mode directly without consulting MODE. A length other than "0", "5"
      // or "13" leaves the current selection as it was.
      case "5"   : rb_wep_64.setSelected(true); break;   // WEP 64-bit
      case "13"  : rb_wep_128.setSelected(true); break;  // WEP 128 - bit
    }

  //-- PSK / Radius configuration ------------------------------------------------------------------------------------------------------------
    switch(ri.config_get(get_key("MODE"))) {
    case "ap":
    //- AP Mode [radius servers]
      txt_psk.setText(  eRadioUtils.util_psk_to_string(ri.config_get(get_key("RSN_AUTH_PSK")))  );
      txt_radius_1.setText(ri.config_get("AUTHENTICATOR_RADIUS_SERVER1"));
      txt_port_1.setText(ri.config_get("AUTHENTICATOR_RADIUS_PORT1"));
      txt_passphrase_1.setText(ri.config_get("AUTHENTICATOR_RADIUS_SECRET1"));
      txt_radius_2.setText(ri.config_get("AUTHENTICATOR_RADIUS_SERVER2"));
      txt_port_2.setText(ri.config_get("AUTHENTICATOR_RADIUS_PORT2"));
      txt_passphrase_2.setText(ri.config_get("AUTHENTICATOR_RADIUS_SECRET2"));
      // Called after the mode button has been set above, so the panel shown matches the loaded
      // mode and side.
      set_panels_visible(true); //-- true == auth mode
    break;
    case "sta":
    //- STA [link credentials]
      txt_psk.setText(  eRadioUtils.util_psk_to_string( ri.config_get(get_key("RSN_SUPP_PSK")))  );
      // Login and password come from device-prefixed keys, unlike the AP's RADIUS fields.
      txt_login.setText(ri.config_get(get_key("RSN_SUPP_EAP_PEAP_IDENTITY")));
      txt_password.setText(ri.config_get(get_key("RSN_SUPP_EAP_PEAP_PASSWORD")));
      set_panels_visible(false); //-- false == sta mode
    break;
    }

  //-- Other -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    cb_hide_beacon_ssid.setSelected(ri.util_tf(ri.config_get(get_key("WLAN_HIDE_BCNSSID"))));
    // The PMF checkbox is loaded in every mode, even though config_commit writes it only for WPA2
    // options.
    cb_protected_management_frames.setSelected(ri.util_tf(ri.config_get(get_key("WLAN_WPA2_PMF"))));

    //-- WEP 64-bit
    ftxt_wep_0_64.setText(ri.config_get(get_key("dot11WEPDefaultKey0_64")));
    // Both WEP key sets are loaded regardless of the selected mode, so switching to WEP in the
    // form shows the stored keys.
    ftxt_wep_1_64.setText(ri.config_get(get_key("dot11WEPDefaultKey1_64")));
    ftxt_wep_2_64.setText(ri.config_get(get_key("dot11WEPDefaultKey2_64")));
    ftxt_wep_3_64.setText(ri.config_get(get_key("dot11WEPDefaultKey3_64")));
    // Only ids "0" to "3" change the selection. Anything else leaves the previous key button
    // selected, which after construction is key 1.
    switch(ri.config_get(get_key("dot11WEPDefaultKeyID_64"))) {
      case "0" : rb_wep_0_64.setSelected(true); break;
      case "1" : rb_wep_1_64.setSelected(true); break;
      case "2" : rb_wep_2_64.setSelected(true); break;
      case "3" : rb_wep_3_64.setSelected(true); break;
    }

    //-- WEP 128-bit
    ftxt_wep_0_128.setText(ri.config_get(get_key("dot11WEPDefaultKey0_128")));
    ftxt_wep_1_128.setText(ri.config_get(get_key("dot11WEPDefaultKey1_128")));
    ftxt_wep_2_128.setText(ri.config_get(get_key("dot11WEPDefaultKey2_128")));
    ftxt_wep_3_128.setText(ri.config_get(get_key("dot11WEPDefaultKey3_128")));
    // Same mapping for the 128-bit default key, kept separate through buttonGroup3.
    switch(ri.config_get(get_key("dot11WEPDefaultKeyID_128"))) {
      case "0" : rb_wep_0_128.setSelected(true); break;
      case "1" : rb_wep_1_128.setSelected(true); break;
      case "2" : rb_wep_2_128.setSelected(true); break;
      case "3" : rb_wep_3_128.setSelected(true); break;
    }
    // Repaints after the positions, visibility and values have all changed, since panels may have
    // moved.
    repaint();
  }

//----------------------------------------------------------------------------
// OBJECT FIELDS
//----------------------------------------------------------------------------
    // ButtonGroup
    private ButtonGroup buttonGroup1;
    /**
     * buttonGroup1 is the mode group whose selection set_panels_visible, config_commit and
     * config_acquire all read; buttonGroup2 and buttonGroup3 only hold default-key choices.
     */
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;

    /**
     * Saved as WLAN_HIDE_BCNSSID on every commit and as WLAN_WPA2_PMF only for WPA2 options.
     */
    private JCheckBox   cb_hide_beacon_ssid;
    private JCheckBox   cb_protected_management_frames;

    // JFormattedTextField: WEP keys
    private JFormattedTextField ftxt_wep_0_128, ftxt_wep_0_64;
    /**
     * Masked hex inputs: the _64 fields take five bytes and the _128 fields thirteen, matching the
     * stored WEPKEYLEN.
     */
    private JFormattedTextField ftxt_wep_1_128, ftxt_wep_1_64;
    private JFormattedTextField ftxt_wep_2_128, ftxt_wep_2_64;
    private JFormattedTextField ftxt_wep_3_128, ftxt_wep_3_64;

    // JLabel
    private JLabel jLabel1, jLabel10, jLabel11, jLabel12;
    private JLabel jLabel13, jLabel14, jLabel15, jLabel16;
    private JLabel jLabel17, jLabel18, jLabel19, jLabel2;
    private JLabel jLabel3, jLabel4, jLabel5, jLabel6;
    private JLabel jLabel7, jLabel8, jLabel9;

    // JPanel
    private JPanel pnl_crypto_legacy;
    /**
     * pnl_wep_64, pnl_wep_128, pnl_wpa_psk and the two enterprise panels share one screen position
     * and are toggled by set_panels_visible.
     */
    private JPanel pnl_crypto_new;
    private JPanel pnl_other;
    private JPanel pnl_wep_128, pnl_wep_64;
    private JPanel pnl_wpa_auth_enterprise;
    private JPanel pnl_wpa_psk;
    private JPanel pnl_wpa_supp_enterprise;

    // JRadioButton: security mode
    private JRadioButton rb_none;

    // JRadioButton: WEP mode and key selection
    private JRadioButton rb_wep_0_128, rb_wep_0_64;
    /**
     * Indexed 0 to 3 to match the zero-based stored default-key id.
     */
    private JRadioButton rb_wep_1_128, rb_wep_1_64;
    private JRadioButton rb_wep_128, rb_wep_2_128, rb_wep_2_64, rb_wep_64;
    private JRadioButton rb_wep_3_128, rb_wep_3_64;

    // JRadioButton: WPA / WPA2 security mode
    private JRadioButton rb_wpa2_128_enterprise, rb_wpa2_128_psk;
    /**
     * Together with rb_none, rb_wep_64 and rb_wep_128, these form the nine-button mode group.
     */
    private JRadioButton rb_wpa2_256_enterprise, rb_wpa2_256_psk;
    private JRadioButton rb_wpa_enterprise, rb_wpa_psk;

    // JTextField
    private JTextField  txt_login, txt_passphrase_1, txt_passphrase_2, txt_password, txt_port_1, txt_port_2, txt_psk, txt_radius_1, txt_radius_2;
    // End of variables declaration//GEN-END:variables
}
