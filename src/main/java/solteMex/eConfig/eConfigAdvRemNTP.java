/*
 * Provides a Swing settings panel for NTP. It holds client, master and server switches, a remote
 * server address, a network-filter flag and a table of network/netmask pairs. config_acquire
 * copies values from ri into the widgets and rebuilds the table, and config_commit writes them
 * back. On commit every stored "ntp_ips" row is deleted, and then one row is added per table
 * entry. The Add and Remove buttons touch only the table model, so their edits reach ri only
 * through config_commit. Each table row carries a third, hidden colour cell, and the nested
 * renderer paints the row with it.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;
import com.seltemex.estUtils.estUtils;

import solteMex.eRadio.eRadioIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class eConfigAdvRemNTP extends eConfig {

    /**
     * Configuration access shared by config_acquire, config_commit and get_network_id; it is set
     * once in the constructor.
     */
    eRadioIcon ri;
    /**
     * Captured from the first unselected cell that is rendered. The renderer hands back one reused
     * component, so after a row with its own colour has changed it, these values are needed to
     * restore rows whose colour is null.
     */
    private Color default_cell_bg = null;
    private Color default_cell_fg = null;
    
    private JButton btn_add;
    private JButton btn_remove;
    private JButton btn_remove_all;
    private JCheckBox cb_enable;
    private JCheckBox cb_ip_security;
    private JCheckBox cb_master_enable;
    private JCheckBox cb_service_enable;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JScrollPane src_peers;
    private JTable tbl_networks;
    private JTextField txt_netmask;
    private JTextField txt_network;
    private JTextField txt_server;

    /**
     * Colours each row from the model's hidden column 2, falling back to the captured default
     * colours.
     */
    private class NetworksTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // Reads tbl_networks' model rather than the table argument, because column 2 is still
            // present in the model after it is removed from the view.
            DefaultTableModel dtm = (DefaultTableModel)tbl_networks.getModel();

            Component c = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            if (default_cell_bg == null && !isSelected) {
                default_cell_bg = c.getBackground();
                default_cell_fg = c.getForeground();
            }
            // The view row index is used directly as a model index, which lines up only while rows
            // are shown in model order.
            Color bg = (Color)dtm.getValueAt(row, 2);
            
            // A selected row with no colour keeps the selection colours set by super. A row with a
            // colour gets only its background replaced, and its foreground is left as it is.
            if (bg == null && !isSelected) {
                c.setBackground(default_cell_bg);
                c.setForeground(default_cell_fg);
            } else if (bg != null) {
                c.setBackground(bg);
            }
            return c;
        }
    }    
    
    /** Creates new form eConfigAdvRemNTP */
    public eConfigAdvRemNTP(eRadioIcon rii, String name) {
        ri=rii;
        initComponents();
        setName(name);
        this.name = name;

        // Registered for Object.class, which covers every column because DefaultTableModel reports
        // Object as each column's class.
        tbl_networks.setDefaultRenderer(Object.class, new NetworksTableCellRenderer());
        
        // Columns 0 and 1 get a width of 55. Case 2 falls through to case 3, whose continue skips
        // the colour column, and any other index keeps its current width.
        for (int i = 0; i < tbl_networks.getColumnModel().getColumnCount(); i++) {
            int width = tbl_networks.getColumnModel().getColumn(i).getWidth();
            switch (i) {
                case 0:
                    width = 55;
                    break;
                case 1:
                    width = 55;
                    break;
                case 2:
                    // Cell Color
                case 3:
                    continue;
                default:
                    break;
            }
            tbl_networks.getColumnModel().getColumn(i).setPreferredWidth(width);
            tbl_networks.getColumnModel().getColumn(i).setWidth(width);
        }
        // The third column holds the row colour and is kept hidden
        tbl_networks.removeColumn(tbl_networks.getColumnModel().getColumn(2));
    }

    /**
     * Uses a null layout, so each component is placed only by its setBounds call after add.
     * Without that call a component would have no size and would not show.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txt_server = new JTextField();
        cb_enable = new JCheckBox();
        jLabel3 = new JLabel();
        cb_master_enable = new JCheckBox();
        jLabel4 = new JLabel();
        txt_network = new JTextField();
        jLabel5 = new JLabel();
        txt_netmask = new JTextField();
        jLabel6 = new JLabel();
        cb_service_enable = new JCheckBox();
        cb_ip_security = new JCheckBox();
        jLabel7 = new JLabel();
        src_peers = new JScrollPane();
        tbl_networks = new JTable();
        btn_add = new JButton();
        btn_remove_all = new JButton();
        btn_remove = new JButton();

        setLayout(null);

        jLabel1.setFont(new Font("Dialog", 0, 14));
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Remote NTP Server:");
        add(jLabel1);
        jLabel1.setBounds(0, 110, 190, 25);

        jLabel2.setFont(new Font("Dialog", 0, 14));
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("NTP Client On:");
        add(jLabel2);
        jLabel2.setBounds(0, 20, 190, 25);
        add(txt_server);
        txt_server.setBounds(200, 110, 250, 25);

        cb_enable.setFont(new Font("Dialog", 0, 14));
        cb_enable.setHorizontalAlignment(SwingConstants.TRAILING);
        cb_enable.setHorizontalTextPosition(SwingConstants.LEADING);
        add(cb_enable);
        cb_enable.setBounds(200, 20, 20, 25);

        jLabel3.setFont(new Font("Dialog", 0, 14));
        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("NTP Master On:");
        add(jLabel3);
        jLabel3.setBounds(0, 50, 190, 25);

        cb_master_enable.setFont(new Font("Dialog", 0, 14));
        cb_master_enable.setHorizontalAlignment(SwingConstants.TRAILING);
        cb_master_enable.setHorizontalTextPosition(SwingConstants.LEADING);
        add(cb_master_enable);
        cb_master_enable.setBounds(200, 50, 20, 25);

        jLabel4.setFont(new Font("Dialog", 0, 14));
        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("Network:");
        add(jLabel4);
        jLabel4.setBounds(0, 170, 190, 25);
        add(txt_network);
        txt_network.setBounds(200, 170, 125, 25);

        jLabel5.setFont(new Font("Dialog", 0, 14));
        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("Netmask:");
        add(jLabel5);
        jLabel5.setBounds(0, 200, 190, 25);
        add(txt_netmask);
        txt_netmask.setBounds(200, 200, 125, 25);

        jLabel6.setFont(new Font("Dialog", 0, 14));
        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("NTP Server On:");
        add(jLabel6);
        jLabel6.setBounds(0, 80, 190, 25);

        cb_service_enable.setFont(new Font("Dialog", 0, 14));
        cb_service_enable.setHorizontalAlignment(SwingConstants.TRAILING);
        cb_service_enable.setHorizontalTextPosition(SwingConstants.LEADING);
        add(cb_service_enable);
        cb_service_enable.setBounds(200, 80, 20, 25);

        cb_ip_security.setFont(new Font("Dialog", 0, 14));
        cb_ip_security.setHorizontalAlignment(SwingConstants.TRAILING);
        cb_ip_security.setHorizontalTextPosition(SwingConstants.LEADING);
        add(cb_ip_security);
        cb_ip_security.setBounds(200, 140, 20, 25);

        jLabel7.setFont(new Font("Dialog", 0, 14));
        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("NTP Network Filtering On:");
        add(jLabel7);
        jLabel7.setBounds(0, 140, 190, 25);

        // Model columns are Network, Netmask and the row colour. No cell is editable, so rows
        // change only through addRow and removeRow.
        tbl_networks.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Network", "Netmask", "color"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            // columnIndex is a model index from 0 to 2, matching canEdit's three entries.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Single selection lets btn_removeActionPerformed remove exactly the one selected row.
        tbl_networks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tbl_networks.setShowHorizontalLines(false);
        tbl_networks.getTableHeader().setResizingAllowed(false);
        tbl_networks.getTableHeader().setReorderingAllowed(false);
        src_peers.setViewportView(tbl_networks);

        add(src_peers);
        src_peers.setBounds(130, 230, 200, 210);

        btn_add.setText("Add");
        // These size hints have no effect under the null layout; setBounds below makes the button
        // 110 by 25.
        btn_add.setMaximumSize(new Dimension(58, 25));
        btn_add.setMinimumSize(new Dimension(58, 25));
        btn_add.setPreferredSize(new Dimension(58, 25));
        btn_add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_addActionPerformed(evt);
            }
        });
        add(btn_add);
        btn_add.setBounds(340, 170, 110, 25);

        btn_remove_all.setText("Remove All");
        btn_remove_all.setMaximumSize(new Dimension(58, 25));
        btn_remove_all.setMinimumSize(new Dimension(58, 25));
        btn_remove_all.setPreferredSize(new Dimension(58, 25));
        btn_remove_all.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_remove_allActionPerformed(evt);
            }
        });
        add(btn_remove_all);
        btn_remove_all.setBounds(340, 230, 110, 25);

        btn_remove.setText("Remove");
        btn_remove.setMaximumSize(new Dimension(58, 25));
        btn_remove.setMinimumSize(new Dimension(58, 25));
        btn_remove.setPreferredSize(new Dimension(58, 25));
        btn_remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_removeActionPerformed(evt);
            }
        });
        add(btn_remove);
        btn_remove.setBounds(340, 200, 110, 25);

    }//GEN-END:initComponents

    /**
     * Adds the entered network and netmask as a new row with no colour. If validation fails,
     * either field is empty or the network is already listed, it returns without any message.
     */
    private void btn_addActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_addActionPerformed
        DefaultTableModel dtm = (DefaultTableModel)tbl_networks.getModel();
        Object rd[] = new Object[3];
        String network = txt_network.getText();
        String netmask = txt_netmask.getText();

        // The two checks pass different flags to estUtils.is_valid_ip, one for the network and one
        // for the netmask.
        if (!estUtils.is_valid_ip(network, false)) return;
        if (!estUtils.is_valid_ip(netmask, true)) return;
        
        rd[0] = network;
        rd[1] = netmask;
        rd[2] = null;
        // Rejects empty text even if it passed the address checks above.
        if (((String)rd[0]).equals("")) return;
        if (((String)rd[1]).equals("")) return;        
        for (int row=0; row<dtm.getRowCount(); row++) {
            String row_network = (String)dtm.getValueAt(row, 0);
            if (network.equals(row_network)) return;
        }
        dtm.addRow(rd);
    }//GEN-LAST:event_btn_addActionPerformed

    /**
     * Removes row 0 repeatedly until the model is empty, leaving the stored configuration
     * unchanged until commit.
     */
    private void btn_remove_allActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_remove_allActionPerformed
        DefaultTableModel dtm = (DefaultTableModel)tbl_networks.getModel();
        while (dtm.getRowCount() != 0) dtm.removeRow(0);
    }//GEN-LAST:event_btn_remove_allActionPerformed

    private void btn_removeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_removeActionPerformed
        DefaultTableModel dtm = (DefaultTableModel)tbl_networks.getModel();
        // getSelectedRow returns -1 when nothing is selected, and then nothing is removed.
        int row = tbl_networks.getSelectedRow();
        if (row != -1) dtm.removeRow(row);
    }//GEN-LAST:event_btn_removeActionPerformed
    /**
     * Builds the key for the next "ntp_ips" row from the current row count, so a count of 2 gives
     * "ntp_ips_2". A negative count yields null. config_commit calls it before each
     * config_add_row, so the count is read fresh for every row.
     */
    private String get_network_id() {
        long row = ri.config_get_row_count("ntp_ips");
        if (row < 0) return  null;
        return String.format("%s_%d", "ntp_ips", row);
    }

    @Override
    public boolean config_commit(StringBuilder sbi) {
        boolean status = true;

        if (status) status = ri.config_set("NTP_ENABLE",
                cb_enable.isSelected()?"true":"false");
        
        if (status) status = ri.config_set("NTP_MASTER_ENABLE",
                cb_master_enable.isSelected()?"true":"false");

        if (status) status = ri.config_set("NTP_SERVICE_ENABLE",
                cb_service_enable.isSelected()?"true":"false");

        if (status) status = ri.config_set("NTP_SERVER",
            txt_server.getText());

        if (status) status = ri.config_set("ntp_ip_security",
                cb_ip_security.isSelected()?"true":"false");

        // Deletes stored rows from the highest index down; with a count of 3 that is ntp_ips_2,
        // then ntp_ips_1, then ntp_ips_0. The loop stops at the first failed delete.
        long row_count = ri.config_get_row_count("ntp_ips");
        if (row_count > 0) {
            for (int i = (int)row_count-1; i >= 0; i--) {
                if (status) status = ri.config_del_row(
                        String.format("%s_%d", "ntp_ips", i));
                if (!status) break;
            }
        }

        DefaultTableModel dtm = (DefaultTableModel)tbl_networks.getModel();
        if (status) {
            // Re-creates one stored row per table row, in table order. Each row's network and
            // netmask go under the new id with "_network" and "_netmask" appended.
            for (int row=0; row<dtm.getRowCount(); row++) {
                String network = (String)dtm.getValueAt(row, 0);
                String netmask = (String)dtm.getValueAt(row, 1);
                String id = get_network_id();
                if (status) status = ri.config_add_row(id);
                if (status) status = ri.config_set(id + "_network", network);
                if (status) status = ri.config_set(id + "_netmask", netmask);
            
                if (!status) break;
            }
        }
        
        // Error text is added only on failure, and only when a buffer was passed in.
        if (sbi!=null && !status) sbi.append(cfgdb.get_error());
        return status;
    }

    @Override
    public void config_acquire() {
        DefaultTableModel dtm = (DefaultTableModel)tbl_networks.getModel();

        while (dtm.getRowCount() > 0) dtm.removeRow(0);

        // Each call returns one field across all "ntp_ips" rows, joined by spaces.
        String network = ri.config_get_list("ntp_ips", "network", " ");
        String netmask = ri.config_get_list("ntp_ips", "netmask", " ");

        // Needed because splitting an empty string yields one empty element, which would otherwise
        // add a blank row.
        if (!network.equals("")) {
            String networks[] = network.split(" ");
            String netmasks[] = netmask.split(" ");
            for (int i = 0;i < networks.length; i++) {
                Object rd[] = new Object[3];
                rd[0] = networks[i];
                rd[1] = netmasks[i];
                rd[2] = null;
                dtm.addRow(rd);
            }
        }

        // A box is ticked only when the stored value is exactly "true"; any other text leaves it
        // unticked.
        cb_enable.setSelected(ri.config_get("NTP_ENABLE").equals("true"));
        cb_master_enable.setSelected(ri.config_get("NTP_MASTER_ENABLE").equals("true"));
        cb_service_enable.setSelected(ri.config_get("NTP_SERVICE_ENABLE").equals("true"));
        txt_server.setText(ri.config_get("NTP_SERVER"));
        cb_ip_security.setSelected(ri.config_get("ntp_ip_security").equals("true"));

        repaint();
    }


}
