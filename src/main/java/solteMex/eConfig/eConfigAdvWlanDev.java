/*
 * Builds a Swing panel for one network device's settings (MAC override, address, DHCP mode and
 * server options, traffic throttling) and copies them to and from the radio configuration through
 * ri. Every key is the device name joined to a fixed suffix by get_key, so the same class serves
 * whatever device the constructor receives. config_acquire fills the widgets from stored values,
 * and config_commit writes them back in a fixed order, stopping at the first failure. The two
 * combo boxes are translated: DHCP mode to the words false, client and server, and throttle mode
 * to its list index.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class eConfigAdvWlanDev extends eConfig {
  eRadioIcon ri;
  /**
   * Joins the device name and a key suffix with an underscore, e.g. device "wlan0" with "IPADDR"
   * gives "wlan0_IPADDR". device is read at call time, so it must be set before commit or acquire
   * runs.
   */
  private String get_key(String psudo_key){
    return(String.format("%s_%s", device, psudo_key));
  }
  /**
   * device is assigned after initComponents, which works because the layout code never calls
   * get_key.
   */
  public eConfigAdvWlanDev(eRadioIcon ri, String name, String device){
    this.ri = ri;
    initComponents();
    setName(name);
    this.name = name;
    this.device = device;
  }

  @SuppressWarnings("unchecked")
  private void initComponents() {
    buttonGroup1 = new ButtonGroup();
    jLabel2 = new JLabel();
    txt_ip = new JTextField();
    jLabel1 = new JLabel();
    txt_netmask = new JTextField();
    jLabel9 = new JLabel();
    jLabel7 = new JLabel();
    txt_dhcp_domain_name = new JTextField();
    jLabel6 = new JLabel();
    txt_dhcp_primary_dns = new JTextField();
    jLabel8 = new JLabel();
    txt_dhcp_secondary_dns = new JTextField();
    jLabel10 = new JLabel();
    txt_dhcp_netmask = new JTextField();
    jLabel11 = new JLabel();
    txt_dhcp_broadcast = new JTextField();
    jLabel12 = new JLabel();
    txt_dhcp_start_ip_range = new JTextField();
    jLabel13 = new JLabel();
    txt_dhcp_end_ip_range = new JTextField();
    jLabel14 = new JLabel();
    txt_dhcp_gateway = new JTextField();
    jLabel15 = new JLabel();
    txt_dhcp_lease_time = new JTextField();
    comb_dhcp_mode = new JComboBox<>();
    jLabel16 = new JLabel();
    jLabel17 = new JLabel();
    txt_hwaddr = new JTextField();
    jLabel21 = new JLabel();
    comb_throttlemode = new JComboBox<>();
    txt_in_throttletarget = new JTextField();
    jLabel22 = new JLabel();
    jLabel23 = new JLabel();
    txt_in_throttleceiling = new JTextField();
    txt_out_throttletarget = new JTextField();
    jLabel24 = new JLabel();
    txt_out_throttleceiling = new JTextField();
    jLabel31 = new JLabel();
    jLabel25 = new JLabel();
    jLabel26 = new JLabel();
    // Absolute positioning: the left column has labels at x 20 and fields at x 140, and the
    // throttle column has labels at x 300 and inputs at x 450, with rows 30 pixels apart.
    setLayout(null);
    jLabel2.setFont(new Font("Dialog", 0, 14));
    jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel2.setText("IP Address:");
    add(jLabel2);
    jLabel2.setBounds(20, 70, 110, 25);
    add(txt_ip);
    txt_ip.setBounds(140, 70, 125, 25);
    jLabel1.setFont(new Font("Dialog", 0, 14));
    jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel1.setText("Netmask:");
    add(jLabel1);
    jLabel1.setBounds(20, 100, 110, 25);
    add(txt_netmask);
    txt_netmask.setBounds(140, 100, 125, 25);
    jLabel9.setFont(new Font("Dialog", 0, 14));
    jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel9.setText("Other Settings:");
    add(jLabel9);
    jLabel9.setBounds(20, 10, 140, 25);
    jLabel7.setFont(new Font("Dialog", 0, 14));
    jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel7.setText("DHCP:");
    add(jLabel7);
    jLabel7.setBounds(20, 230, 110, 25);
    add(txt_dhcp_domain_name);
    txt_dhcp_domain_name.setBounds(140, 260, 125, 25);
    jLabel6.setFont(new Font("Dialog", 0, 14));
    jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel6.setText("Primary DNS:");
    add(jLabel6);
    jLabel6.setBounds(20, 290, 110, 25);
    add(txt_dhcp_primary_dns);
    txt_dhcp_primary_dns.setBounds(140, 290, 125, 25);
    jLabel8.setFont(new Font("Dialog", 0, 14));
    jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel8.setText("Seconday DNS:");
    add(jLabel8);
    jLabel8.setBounds(20, 320, 110, 25);
    add(txt_dhcp_secondary_dns);
    txt_dhcp_secondary_dns.setBounds(140, 320, 125, 25);
    jLabel10.setFont(new Font("Dialog", 0, 14));
    jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel10.setText("Netmask:");
    add(jLabel10);
    jLabel10.setBounds(20, 350, 110, 25);
    add(txt_dhcp_netmask);
    txt_dhcp_netmask.setBounds(140, 350, 125, 25);
    jLabel11.setFont(new Font("Dialog", 0, 14));
    jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel11.setText("Broadcast:");
    add(jLabel11);
    jLabel11.setBounds(20, 380, 110, 25);
    add(txt_dhcp_broadcast);
    txt_dhcp_broadcast.setBounds(140, 380, 125, 25);
    jLabel12.setFont(new Font("Dialog", 0, 14));
    jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel12.setText("Start IP Range:");
    add(jLabel12);
    jLabel12.setBounds(20, 410, 110, 25);
    add(txt_dhcp_start_ip_range);
    txt_dhcp_start_ip_range.setBounds(140, 410, 125, 25);
    jLabel13.setFont(new Font("Dialog", 0, 14));
    jLabel13.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel13.setText("End IP Range:");
    add(jLabel13);
    jLabel13.setBounds(20, 440, 110, 25);
    add(txt_dhcp_end_ip_range);
    txt_dhcp_end_ip_range.setBounds(140, 440, 125, 25);
    jLabel14.setFont(new Font("Dialog", 0, 14));
    jLabel14.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel14.setText("Gateway:");
    add(jLabel14);
    jLabel14.setBounds(20, 470, 110, 25);
    add(txt_dhcp_gateway);
    txt_dhcp_gateway.setBounds(140, 470, 125, 25);
    jLabel15.setFont(new Font("Dialog", 0, 14));
    jLabel15.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel15.setText("Lease Time:");
    add(jLabel15);
    jLabel15.setBounds(20, 500, 110, 25);
    add(txt_dhcp_lease_time);
    txt_dhcp_lease_time.setBounds(140, 500, 125, 25);
    // The item order is the mapping used by config_commit and config_acquire: indexes 0, 1 and 2
    // stand for the stored words "false", "client" and "server". Reordering these strings changes
    // what gets saved.
    comb_dhcp_mode.setModel(new DefaultComboBoxModel<>(new String[] { "No DHCP Service", "DHCP Client", "DHCP Server" }));
    add(comb_dhcp_mode);
    comb_dhcp_mode.setBounds(140, 230, 130, 26);
    jLabel16.setFont(new Font("Dialog", 0, 14));
    jLabel16.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel16.setText("Domain Name:");
    add(jLabel16);
    jLabel16.setBounds(20, 260, 110, 25);
    jLabel17.setFont(new Font("Dialog", 0, 14));
    jLabel17.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel17.setText("MAC Override:");
    add(jLabel17);
    jLabel17.setBounds(20, 40, 110, 25);
    add(txt_hwaddr);
    txt_hwaddr.setBounds(140, 40, 125, 25);
    jLabel21.setFont(new Font("Dialog", 0, 14));
    jLabel21.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel21.setText("Throttle Settings:");
    add(jLabel21);
    jLabel21.setBounds(330, 200, 140, 25);
    // Each item's index is stored directly as THROTTLEMODE, so Off is 0, Input 1, Output 2 and
    // In/Out 3. Inserting or reordering items changes the saved numbers.
    comb_throttlemode.setModel(new DefaultComboBoxModel<>(new String[] { "Off", "Input", "Output", "In/Out" }));
    comb_throttlemode.setMinimumSize(new Dimension(72, 25));
    comb_throttlemode.setPreferredSize(new Dimension(72, 25));
    add(comb_throttlemode);
    comb_throttlemode.setBounds(450, 230, 72, 25);
    add(txt_in_throttletarget);
    txt_in_throttletarget.setBounds(450, 260, 125, 25);
    jLabel22.setFont(new Font("Dialog", 0, 14));
    jLabel22.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel22.setText("Input Target Rate:");
    add(jLabel22);
    jLabel22.setBounds(300, 260, 140, 25);
    jLabel23.setFont(new Font("Dialog", 0, 14));
    jLabel23.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel23.setText("Input Burst Rate:");
    add(jLabel23);
    jLabel23.setBounds(300, 290, 140, 25);
    add(txt_in_throttleceiling);
    txt_in_throttleceiling.setBounds(450, 290, 125, 25);
    add(txt_out_throttletarget);
    txt_out_throttletarget.setBounds(450, 320, 125, 25);
    jLabel24.setFont(new Font("Dialog", 0, 14));
    jLabel24.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel24.setText("Output Target Rate:");
    add(jLabel24);
    jLabel24.setBounds(300, 320, 140, 25);

    add(txt_out_throttleceiling);
    txt_out_throttleceiling.setBounds(450, 350, 125, 25);
    jLabel31.setFont(new Font("Dialog", 0, 14));
    jLabel31.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel31.setText("Output Burst Rate:");
    add(jLabel31);
    jLabel31.setBounds(300, 350, 140, 25);
    jLabel25.setFont(new Font("Dialog", 0, 14));
    jLabel25.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel25.setText("Mode:");
    add(jLabel25);
    jLabel25.setBounds(300, 230, 140, 25);
    jLabel26.setFont(new Font("Dialog", 0, 14));
    jLabel26.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel26.setText("DHCP Server Settings:");
    add(jLabel26);
    jLabel26.setBounds(20, 200, 147, 25);
  }
  
  private ButtonGroup buttonGroup1;

  private JComboBox<String> comb_dhcp_mode;
  private JComboBox<String> comb_throttlemode;
  private JLabel jLabel2, jLabel1, jLabel9, jLabel7, jLabel6, jLabel8, jLabel10, jLabel11, jLabel12, jLabel13, jLabel14, jLabel15, jLabel16, jLabel17, jLabel21, jLabel22, jLabel23, jLabel24, jLabel31, jLabel25, jLabel26;
  private JTextField txt_dhcp_broadcast, txt_dhcp_domain_name, txt_dhcp_end_ip_range, txt_dhcp_gateway, txt_dhcp_lease_time, txt_dhcp_netmask, txt_dhcp_primary_dns, txt_dhcp_secondary_dns, txt_dhcp_start_ip_range, txt_hwaddr, txt_in_throttleceiling, txt_in_throttletarget, txt_ip, txt_netmask, txt_out_throttleceiling, txt_out_throttletarget;
  // End of variables declaration

  @Override
  public boolean config_commit(StringBuilder err_msg) {
    boolean status = true;
    // Maps the selected index to the stored word. With no selection (index -1) no case matches, so
    // USEDHCP is not written and status stays true.
    switch(comb_dhcp_mode.getSelectedIndex()){
      case 0:status = ri.config_set(get_key("USEDHCP"), "false");break;
      case 1:status = ri.config_set(get_key("USEDHCP"), "client");break;
      case 2:status = ri.config_set(get_key("USEDHCP"), "server");break;
    }
    // Each later write runs only while status is true, so the first failing config_set ends the
    // sequence. Keys before it stay written and keys after it keep their old values.
    if(status)status = ri.config_set(get_key("HWADDR"), txt_hwaddr.getText());
    if(status)status = ri.config_set(get_key("IPADDR"), txt_ip.getText());
    if(status)status = ri.config_set(get_key("NETMASK"), txt_netmask.getText());
    if(status)status = ri.config_set(get_key("DHCPSRV_DOMAIN"), txt_dhcp_domain_name.getText());
    if(status)status = ri.config_set(get_key("DHCPSRV_DNS1"), txt_dhcp_primary_dns.getText());
    if(status)status = ri.config_set(get_key("DHCPSRV_DNS2"), txt_dhcp_secondary_dns.getText());
    if(status)status = ri.config_set(get_key("DHCPSRV_NETMASK"), txt_dhcp_netmask.getText());
    if(status)status = ri.config_set(get_key("DHCPSRV_BROADCAST"), txt_dhcp_broadcast.getText());
    if(status)status = ri.config_set(get_key("DHCPSRV_ADDRBOT"), txt_dhcp_start_ip_range.getText());
    if(status)status = ri.config_set(get_key("DHCPSRV_ADDRTOP"), txt_dhcp_end_ip_range.getText());
    if(status)status = ri.config_set(get_key("DHCPSRV_GW"), txt_dhcp_gateway.getText());
    if(status)status = ri.config_set(get_key("DHCPSRV_DEFAULT_LEASE_TIME"), txt_dhcp_lease_time.getText());
    // Saved as the decimal index, e.g. selecting Output writes "2".
    if(status)status = ri.config_set(get_key("THROTTLEMODE"), String.valueOf(comb_throttlemode.getSelectedIndex()));
    if(status)status = ri.config_set(get_key("IN_THROTTLETARGET"), txt_in_throttletarget.getText());
    if(status)status = ri.config_set(get_key("IN_THROTTLECEILING"), txt_in_throttleceiling.getText());
    if(status)status = ri.config_set(get_key("OUT_THROTTLETARGET"), txt_out_throttletarget.getText());
    if(status)status = ri.config_set(get_key("OUT_THROTTLECEILING"), txt_out_throttleceiling.getText());
    // The error text comes from cfgdb.get_error rather than from ri. It is appended only on
    // failure and only when a buffer was passed.
    if(err_msg != null){
      if(!status)err_msg.append(cfgdb.get_error());
    }
    return(status);
  }

  @Override
  public void config_acquire() {
    // Text fields take stored values verbatim; only the two combo boxes are translated below.
    txt_hwaddr.setText(ri.config_get(get_key("HWADDR")));
    txt_ip.setText(ri.config_get(get_key("IPADDR")));
    txt_netmask.setText(ri.config_get(get_key("NETMASK")));
    txt_dhcp_domain_name.setText(ri.config_get(get_key("DHCPSRV_DOMAIN")));
    txt_dhcp_primary_dns.setText(ri.config_get(get_key("DHCPSRV_DNS1")));
    txt_dhcp_secondary_dns.setText(ri.config_get(get_key("DHCPSRV_DNS2")));
    txt_dhcp_netmask.setText(ri.config_get(get_key("DHCPSRV_NETMASK")));
    txt_dhcp_broadcast.setText(ri.config_get(get_key("DHCPSRV_BROADCAST")));
    txt_dhcp_start_ip_range.setText(ri.config_get(get_key("DHCPSRV_ADDRBOT")));
    txt_dhcp_end_ip_range.setText(ri.config_get(get_key("DHCPSRV_ADDRTOP")));
    txt_dhcp_gateway.setText(ri.config_get(get_key("DHCPSRV_GW")));
    txt_dhcp_lease_time.setText(ri.config_get(get_key("DHCPSRV_DEFAULT_LEASE_TIME")));
    // A stored value other than the three words leaves the DHCP combo showing whatever it showed
    // before.
    switch(ri.config_get(get_key("USEDHCP"))){
      case "false":comb_dhcp_mode.setSelectedIndex(0);break;
      case "client":comb_dhcp_mode.setSelectedIndex(1);break;
      case "server":comb_dhcp_mode.setSelectedIndex(2);break;
    }
    // Parses the stored text as an index, so "3" selects In/Out. Non-numeric text throws
    // NumberFormatException, and a number outside 0 to 3 makes setSelectedIndex throw
    // IllegalArgumentException. In both cases the four rate fields below are left unfilled.
    comb_throttlemode.setSelectedIndex(Integer.valueOf(ri.config_get(get_key("THROTTLEMODE"))));
    txt_in_throttletarget.setText(ri.config_get(get_key("IN_THROTTLETARGET")));
    txt_in_throttleceiling.setText(ri.config_get(get_key("IN_THROTTLECEILING")));
    txt_out_throttletarget.setText(ri.config_get(get_key("OUT_THROTTLETARGET")));
    txt_out_throttleceiling.setText(ri.config_get(get_key("OUT_THROTTLECEILING")));


    // Repaints once, after all setters have run, so the panel shows the loaded values together.
    repaint();
  }
}
