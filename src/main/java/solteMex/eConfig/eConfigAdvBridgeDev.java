package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class eConfigAdvBridgeDev extends eConfig {

    eRadioIcon ri;

    private String get_key(String psudo_key) {
        return String.format("%s_%s", device, psudo_key);
    }

    /** Creates new form eConfigAdvBridgeDev */
    public eConfigAdvBridgeDev(eRadioIcon rii, String name, String device) {
        ri = rii;
        initComponents();
        setName(name);
        this.name = name;
        this.device = device;
    }

    private JLabel label(String text, int x, int y, int w) {
        JLabel l = new JLabel();
        l.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        l.setHorizontalAlignment(SwingConstants.TRAILING);
        l.setText(text);
        add(l);
        l.setBounds(x, y, w, 25);
        return l;
    }

    private JTextField field(int x, int y, int w) {
        JTextField t = new JTextField();
        add(t);
        t.setBounds(x, y, w, 25);
        return t;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        setLayout(null);

        label("Other Settings:", 20, 10, 140);
        label("MAC Override:", 20, 40, 110);
        txt_hwaddr = field(140, 40, 125);
        label("IP Address:", 20, 70, 110);
        txt_ip = field(140, 70, 125);
        label("Netmask:", 20, 100, 110);
        txt_netmask = field(140, 100, 125);
        label("Devices:", 290, 40, 110);
        txt_devices = field(410, 40, 160);
        cb_root_bridge = new JCheckBox();
        cb_root_bridge.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        cb_root_bridge.setText("Root Bridge");
        add(cb_root_bridge);
        cb_root_bridge.setBounds(406, 70, 160, 25);

        label("DHCP Server Settings:", 20, 200, 147);
        label("DHCP:", 20, 230, 110);
        comb_dhcp_mode = new JComboBox<>();
        comb_dhcp_mode.setModel(new DefaultComboBoxModel<>(new String[] { "No DHCP Service", "DHCP Client", "DHCP Server" }));
        add(comb_dhcp_mode);
        comb_dhcp_mode.setBounds(140, 230, 130, 26);
        label("Domain Name:", 20, 260, 110);
        txt_dhcp_domain_name = field(140, 260, 125);
        label("Primary DNS:", 20, 290, 110);
        txt_dhcp_primary_dns = field(140, 290, 125);
        label("Seconday DNS:", 20, 320, 110);
        txt_dhcp_secondary_dns = field(140, 320, 125);
        label("Netmask:", 20, 350, 110);
        txt_dhcp_netmask = field(140, 350, 125);
        label("Broadcast:", 20, 380, 110);
        txt_dhcp_broadcast = field(140, 380, 125);
        label("Start IP Range:", 20, 410, 110);
        txt_dhcp_start_ip_range = field(140, 410, 125);
        label("End IP Range:", 20, 440, 110);
        txt_dhcp_end_ip_range = field(140, 440, 125);
        label("Gateway:", 20, 470, 110);
        txt_dhcp_gateway = field(140, 470, 125);
        label("Lease Time:", 20, 500, 110);
        txt_dhcp_lease_time = field(140, 500, 125);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public boolean config_commit(StringBuilder err) {
        boolean status = true;
        switch (comb_dhcp_mode.getSelectedIndex()) {
            case 0: status = ri.config_set(get_key("USEDHCP"), "false"); break;
            case 1: status = ri.config_set(get_key("USEDHCP"), "client"); break;
            case 2: status = ri.config_set(get_key("USEDHCP"), "server"); break;
        }
        if (status) status = ri.config_set(get_key("HWADDR"), txt_hwaddr.getText());
        if (status) status = ri.config_set(get_key("IPADDR"), txt_ip.getText());
        if (status) status = ri.config_set(get_key("NETMASK"), txt_netmask.getText());
        if (status) {
            String value = txt_devices.getText().trim();
            if (!value.equals(""))
                status = ri.config_set_list(get_key("DEVICES"), "device", value, " ");
            else
                ri.config_del_list(get_key("DEVICES"));
        }
        if (status) status = ri.config_set(get_key("ROOT_BRIDGE"), cb_root_bridge.isSelected() ? "true" : "false");
        if (status) status = ri.config_set(get_key("DHCPSRV_DOMAIN"), txt_dhcp_domain_name.getText());
        if (status) status = ri.config_set(get_key("DHCPSRV_DNS1"), txt_dhcp_primary_dns.getText());
        if (status) status = ri.config_set(get_key("DHCPSRV_DNS2"), txt_dhcp_secondary_dns.getText());
        if (status) status = ri.config_set(get_key("DHCPSRV_NETMASK"), txt_dhcp_netmask.getText());
        if (status) status = ri.config_set(get_key("DHCPSRV_BROADCAST"), txt_dhcp_broadcast.getText());
        if (status) status = ri.config_set(get_key("DHCPSRV_ADDRBOT"), txt_dhcp_start_ip_range.getText());
        if (status) status = ri.config_set(get_key("DHCPSRV_ADDRTOP"), txt_dhcp_end_ip_range.getText());
        if (status) status = ri.config_set(get_key("DHCPSRV_GW"), txt_dhcp_gateway.getText());
        if (status) status = ri.config_set(get_key("DHCPSRV_DEFAULT_LEASE_TIME"), txt_dhcp_lease_time.getText());
        if ((err != null) && (!status)) {
            err.append(cfgdb.get_error());
        }
        return status;
    }

    @Override
    public void config_acquire() {
        txt_hwaddr.setText(ri.config_get(get_key("HWADDR")));
        txt_ip.setText(ri.config_get(get_key("IPADDR")));
        txt_netmask.setText(ri.config_get(get_key("NETMASK")));
        txt_devices.setText(ri.config_get_list(get_key("DEVICES"), "device", " "));
        cb_root_bridge.setSelected(ri.util_tf(ri.config_get(get_key("ROOT_BRIDGE"))));
        switch (ri.config_get(get_key("USEDHCP"))) {
            case "false": comb_dhcp_mode.setSelectedIndex(0); break;
            case "client": comb_dhcp_mode.setSelectedIndex(1); break;
            case "server": comb_dhcp_mode.setSelectedIndex(2); break;
        }
        txt_dhcp_domain_name.setText(ri.config_get(get_key("DHCPSRV_DOMAIN")));
        txt_dhcp_primary_dns.setText(ri.config_get(get_key("DHCPSRV_DNS1")));
        txt_dhcp_secondary_dns.setText(ri.config_get(get_key("DHCPSRV_DNS2")));
        txt_dhcp_netmask.setText(ri.config_get(get_key("DHCPSRV_NETMASK")));
        txt_dhcp_broadcast.setText(ri.config_get(get_key("DHCPSRV_BROADCAST")));
        txt_dhcp_start_ip_range.setText(ri.config_get(get_key("DHCPSRV_ADDRBOT")));
        txt_dhcp_end_ip_range.setText(ri.config_get(get_key("DHCPSRV_ADDRTOP")));
        txt_dhcp_gateway.setText(ri.config_get(get_key("DHCPSRV_GW")));
        txt_dhcp_lease_time.setText(ri.config_get(get_key("DHCPSRV_DEFAULT_LEASE_TIME")));
        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox cb_root_bridge;
    private JComboBox<String> comb_dhcp_mode;
    private JTextField txt_devices;
    private JTextField txt_dhcp_broadcast;
    private JTextField txt_dhcp_domain_name;
    private JTextField txt_dhcp_end_ip_range;
    private JTextField txt_dhcp_gateway;
    private JTextField txt_dhcp_lease_time;
    private JTextField txt_dhcp_netmask;
    private JTextField txt_dhcp_primary_dns;
    private JTextField txt_dhcp_secondary_dns;
    private JTextField txt_dhcp_start_ip_range;
    private JTextField txt_hwaddr;
    private JTextField txt_ip;
    private JTextField txt_netmask;
    // End of variables declaration//GEN-END:variables
}
