package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class eConfigIP extends eConfig {

    eRadioIcon ri;

    private String get_key(String psudo_key) {
        return String.format("%s_%s", device, psudo_key);
    }

    /** Creates new form eConfigIP; the page name is the device (br0, br1, br2, eth0, eth1, wlan0, wlan1) */
    public eConfigIP(eRadioIcon rii, String name) {
        ri = rii;
        initComponents();
        setName(name);
        this.name = name;
        this.device = name;
        jLabel1.setText(name + " IP Settings:");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        comb_dhcp_mode = new JComboBox<>();
        jLabel3 = new JLabel();
        txt_ip = new JTextField();
        jLabel4 = new JLabel();
        txt_netmask = new JTextField();

        setLayout(null);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel1.setText("IP Settings:");
        add(jLabel1);
        jLabel1.setBounds(20, 10, 250, 25);

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("DHCP:");
        add(jLabel2);
        jLabel2.setBounds(20, 40, 110, 25);

        comb_dhcp_mode.setModel(new DefaultComboBoxModel<>(new String[] { "No DHCP Service", "DHCP Client", "DHCP Server" }));
        add(comb_dhcp_mode);
        comb_dhcp_mode.setBounds(140, 40, 130, 26);

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("IP Address:");
        add(jLabel3);
        jLabel3.setBounds(20, 70, 110, 25);
        add(txt_ip);
        txt_ip.setBounds(140, 70, 125, 25);

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("Netmask:");
        add(jLabel4);
        jLabel4.setBounds(20, 100, 110, 25);
        add(txt_netmask);
        txt_netmask.setBounds(140, 100, 125, 25);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public boolean config_commit(StringBuilder err) {
        boolean status = true;
        switch (comb_dhcp_mode.getSelectedIndex()) {
            case 0: status = ri.config_set(get_key("USEDHCP"), "false"); break;
            case 1: status = ri.config_set(get_key("USEDHCP"), "client"); break;
            case 2: status = ri.config_set(get_key("USEDHCP"), "server"); break;
        }
        if (status) status = ri.config_set(get_key("IPADDR"), txt_ip.getText());
        if (status) status = ri.config_set(get_key("NETMASK"), txt_netmask.getText());
        if ((err != null) && (!status)) {
            err.append(cfgdb.get_error());
        }
        return status;
    }

    @Override
    public void config_acquire() {
        switch (ri.config_get(get_key("USEDHCP"))) {
            case "false": comb_dhcp_mode.setSelectedIndex(0); break;
            case "client": comb_dhcp_mode.setSelectedIndex(1); break;
            case "server": comb_dhcp_mode.setSelectedIndex(2); break;
        }
        txt_ip.setText(ri.config_get(get_key("IPADDR")));
        txt_netmask.setText(ri.config_get(get_key("NETMASK")));
        repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox<String> comb_dhcp_mode;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField txt_ip;
    private JTextField txt_netmask;
    // End of variables declaration//GEN-END:variables
}
