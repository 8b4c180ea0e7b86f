/*
 * Edits a radio's global settings (hostname, basetime, radio ID, default route, bridge devices,
 * inside and outside NAT devices and three on/off flags) on a panel of labeled fields.
 * config_acquire reads each key through the eRadioIcon and fills the fields, and config_commit
 * writes the field values back under the same keys, stopping at the first write that fails. Text
 * fields carry values as typed, while check boxes map to the strings "true" and "false" both ways.
 * The constructor runs initComponents first, because both methods use the components it creates.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class eConfigAdvGlobal extends eConfig
{
    /**
     * Radio whose configuration is read and written; set once in the constructor and used by both
     * config methods.
     */
    eRadioIcon ri;

    /**
     * Builds the components before naming the panel; the name is stored both as the Swing
     * component name and in the inherited name field.
     */
    public eConfigAdvGlobal(eRadioIcon rii, String name)
    {
        this.ri = rii;
        initComponents();
        this.setName(name);
        this.name = name;
    }

    /**
     * Creates every label, field and check box and places it at a fixed pixel position. Labels sit
     * at x=10 with width 160 and right alignment, so their text ends at x=170, 10 pixels left of
     * the fields at x=180. Rows step down by 30 pixels from y=20.
     */
    private void initComponents()
    {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txt_hostname = new JTextField();
        txt_basetime = new JTextField();
        txt_radio_id = new JTextField();
        txt_outside_nat_device = new JTextField();
        jLabel10 = new JLabel();
        jLabel8 = new JLabel();
        txt_inside_nat_device = new JTextField();
        jLabel6 = new JLabel();
        txt_bridge_devices = new JTextField();
        jLabel7 = new JLabel();
        txt_default_route = new JTextField();
        lbl_password_lock_note = new JLabel();
        cb_remote_password_lock = new JCheckBox();
        lbl_sysload_quiet_mode = new JLabel();
        cb_sysload_quiet_mode = new JCheckBox();
        lbl_peer_tracking = new JLabel();
        cb_peer_tracking = new JCheckBox();
        lbl_remote_password_lock = new JLabel();

        // With no layout manager the setBounds calls below are final; a layout manager would
        // recompute and override them.
        setLayout(null);

        // Style 0 is Font.PLAIN, used for every label and check box here.
        jLabel1.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Basetime:");
        add(jLabel1);
        jLabel1.setBounds(10, 50, 160, 25);

        jLabel2.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Hostname:");
        add(jLabel2);
        jLabel2.setBounds(10, 20, 160, 25);

        jLabel3.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("Radio ID:");
        add(jLabel3);
        jLabel3.setBounds(10, 80, 160, 25);

        add(txt_hostname);
        txt_hostname.setBounds(180, 20, 125, 25);

        add(txt_basetime);
        txt_basetime.setBounds(180, 50, 125, 25);

        add(txt_radio_id);
        txt_radio_id.setBounds(180, 80, 125, 25);

        add(txt_outside_nat_device);
        txt_outside_nat_device.setBounds(180, 200, 125, 25);

        jLabel10.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("Outside NAT Device:");
        add(jLabel10);
        jLabel10.setBounds(10, 200, 160, 25);

        jLabel8.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setText("Inside NAT Device:");
        add(jLabel8);
        jLabel8.setBounds(10, 170, 160, 25);

        add(txt_inside_nat_device);
        txt_inside_nat_device.setBounds(180, 170, 125, 25);

        jLabel6.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Bridge devices:");
        add(jLabel6);
        jLabel6.setBounds(10, 140, 160, 25);

        add(txt_bridge_devices);
        txt_bridge_devices.setBounds(180, 140, 125, 25);

        jLabel7.setFont(new Font("Dialog", 0, 14)); // NOI18N
        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("Default Route:");
        add(jLabel7);
        jLabel7.setBounds(10, 110, 160, 25);

        add(txt_default_route);
        txt_default_route.setBounds(180, 110, 125, 25);

        lbl_password_lock_note.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lbl_password_lock_note.setHorizontalAlignment(SwingConstants.TRAILING);
        // Note text spans x=70 to 500, wider than the label column, and sits at y=260 just under
        // the password lock row.
        lbl_password_lock_note.setText("Once locked and sent to the radio this cannot be unlocked here");
        add(lbl_password_lock_note);
        lbl_password_lock_note.setBounds(70, 260, 430, 25);

        // The check boxes carry no text of their own; width 20 fits only the box, and the label to
        // its left names it.
        cb_remote_password_lock.setFont(new Font("Dialog", 0, 14)); // NOI18N
        cb_remote_password_lock.setHorizontalAlignment(SwingConstants.TRAILING);
        cb_remote_password_lock.setHorizontalTextPosition(SwingConstants.LEADING);
        add(cb_remote_password_lock);
        cb_remote_password_lock.setBounds(180, 230, 20, 25);

        lbl_sysload_quiet_mode.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lbl_sysload_quiet_mode.setHorizontalAlignment(SwingConstants.TRAILING);
        lbl_sysload_quiet_mode.setText("Sysload Quiet Mode:");
        add(lbl_sysload_quiet_mode);
        // The two flags after the note continue the 30-pixel step at y=300 and y=330.
        lbl_sysload_quiet_mode.setBounds(10, 300, 160, 25);

        cb_sysload_quiet_mode.setFont(new Font("Dialog", 0, 14)); // NOI18N
        cb_sysload_quiet_mode.setHorizontalAlignment(SwingConstants.TRAILING);
        cb_sysload_quiet_mode.setHorizontalTextPosition(SwingConstants.LEADING);
        add(cb_sysload_quiet_mode);
        cb_sysload_quiet_mode.setBounds(180, 300, 20, 25);

        lbl_peer_tracking.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lbl_peer_tracking.setHorizontalAlignment(SwingConstants.TRAILING);
        lbl_peer_tracking.setText(" Peer Tracking:");
        add(lbl_peer_tracking);
        lbl_peer_tracking.setBounds(10, 330, 160, 25);

        cb_peer_tracking.setFont(new Font("Dialog", 0, 14)); // NOI18N
        cb_peer_tracking.setHorizontalAlignment(SwingConstants.TRAILING);
        cb_peer_tracking.setHorizontalTextPosition(SwingConstants.LEADING);
        add(cb_peer_tracking);
        cb_peer_tracking.setBounds(180, 330, 20, 25);

        // Created last but placed at y=230, beside the lock check box.
        lbl_remote_password_lock.setFont(new Font("Dialog", 0, 14)); // NOI18N
        lbl_remote_password_lock.setHorizontalAlignment(SwingConstants.TRAILING);
        lbl_remote_password_lock.setText("Remote Password Lock:");
        add(lbl_remote_password_lock);
        lbl_remote_password_lock.setBounds(10, 230, 160, 25);
    }


    /**
     * Writes the fields in a fixed order, and each write runs only while every earlier one
     * succeeded. After the first failure no further keys are written, but keys already written
     * keep their new values. Returns false on any failure, and when sbi is not null it receives
     * the text from cfgdb.get_error().
     */
    @Override
    public boolean config_commit(StringBuilder sbi)
    {
        boolean status = true;

        status = ri.config_set("ADMIN_HOSTNAME", txt_hostname.getText());
        if (status)
            status = ri.config_set("ADMIN_BASETIME", txt_basetime.getText());
        if (status)
            status = ri.config_set("ADMIN_NICKNAME", txt_radio_id.getText());
        if (status)
            status = ri.config_set("ROUTE_DEFAULT", txt_default_route.getText());
        if (status)
        {
            // Trimmed so a field of only spaces counts as empty. A non-empty value such as "eth0
            // eth1" is passed to config_set_list with "device" and a space separator. An empty
            // value deletes the BRIDGE_DEVICES list instead, and that branch leaves status
            // unchanged.
            String value = txt_bridge_devices.getText().trim();

            if (!value.equals(""))
                status = ri.config_set_list("BRIDGE_DEVICES", "device", value, " ");
            else
                ri.config_del_list("BRIDGE_DEVICES");
        }
        if (status)
            status = ri.config_set("IP_NAT_INSIDEDEV", txt_inside_nat_device.getText());
        if (status)
            status = ri.config_set("IP_NAT_OUTSIDEDEV", txt_outside_nat_device.getText());
        // Check box states are stored as the literal strings "true" and "false", which
        // config_acquire compares against.
        if (status)
            status = ri.config_set("ADMIN_LOCK_PASSWORD", cb_remote_password_lock.isSelected() ? "true" : "false");
        if (status)
            status = ri.config_set("SYSLOADD_QUIET_ENABLE", cb_sysload_quiet_mode.isSelected() ? "true" : "false");
        if (status)
            status = ri.config_set("PEER_TRACKING_ENABLE", cb_peer_tracking.isSelected() ? "true" : "false");

        // sbi is optional, and error text is added only when some write failed.
        if (sbi != null)
        {
            if (!status)
                sbi.append(cfgdb.get_error());
        }

        return status;
    }

    /**
     * Fills each field from the same keys config_commit writes. The bridge list is joined with
     * single spaces, matching the separator used when it is stored. Repaints at the end so the new
     * values show.
     */
    @Override
    public void config_acquire()
    {
        txt_hostname.setText(ri.config_get("ADMIN_HOSTNAME"));
        txt_basetime.setText(ri.config_get("ADMIN_BASETIME"));
        txt_radio_id.setText(ri.config_get("ADMIN_NICKNAME"));
        txt_default_route.setText(ri.config_get("ROUTE_DEFAULT"));
        txt_bridge_devices.setText(ri.config_get_list("BRIDGE_DEVICES", "device", " "));
        txt_inside_nat_device.setText(ri.config_get("IP_NAT_INSIDEDEV"));
        txt_outside_nat_device.setText(ri.config_get("IP_NAT_OUTSIDEDEV"));
        // A box is checked only on an exact, case-sensitive match with "true"; any other stored
        // text such as "TRUE" or "1" leaves it unchecked.
        cb_remote_password_lock.setSelected(ri.config_get("ADMIN_LOCK_PASSWORD").equals("true")); 
        cb_sysload_quiet_mode.setSelected(ri.config_get("SYSLOADD_QUIET_ENABLE").equals("true")); 
        cb_peer_tracking.setSelected(ri.config_get("PEER_TRACKING_ENABLE").equals("true")); 
        repaint();
    }

    /**
     * Components created and placed in initComponents and read or filled by the two config
     * methods.
     */
    private JCheckBox cb_peer_tracking;
    private JCheckBox cb_remote_password_lock;
    private JCheckBox cb_sysload_quiet_mode;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel lbl_password_lock_note;
    private JLabel lbl_sysload_quiet_mode;
    private JLabel lbl_peer_tracking;
    private JLabel lbl_remote_password_lock;
    private JTextField txt_basetime;
    private JTextField txt_bridge_devices;
    private JTextField txt_default_route;
    private JTextField txt_hostname;
    private JTextField txt_inside_nat_device;
    private JTextField txt_outside_nat_device;
    private JTextField txt_radio_id;
    // End of variables declaration
}
