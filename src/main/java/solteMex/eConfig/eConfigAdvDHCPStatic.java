/*
 * Lets the user edit a table of static DHCP entries, each a MAC address paired with an IP, and
 * moves that table to and from the configuration store reached through ri. Each model row holds
 * the MAC, the IP, the eDHCPStaticDialog that produced them, and a background color, but only the
 * first two columns stay in the view. Add, Modify, double-click and the remove buttons change only
 * the table. config_commit replaces the stored DHCP_STATIC rows with the table's rows, and
 * config_acquire rebuilds the table from the store. The renderer shares the captured default cell
 * colors held in this panel's fields.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eNetworkFrame;
import solteMex.eRadio.eRadioIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class eConfigAdvDHCPStatic extends eConfig {

    eRadioIcon ri;
    /**
     * Colors of an unselected cell as first rendered; the renderer puts them back on any row whose
     * color column is null.
     */
    private Color default_cell_bg = null;
    private Color default_cell_fg = null;

    /**
     * Renderer for every Object cell: it paints a row with the Color in model column 3, or with
     * the captured defaults when that column is null.
     */
    private class DhcpStaticTableCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            DefaultTableModel dtm = (DefaultTableModel) tbl.getModel();
            // Get standard colors
            Component c = super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            // Captured once, and only from an unselected cell, so the selection highlight is never
            // stored as the default.
            if (default_cell_bg == null && !isSelected) {
                default_cell_bg = c.getBackground();
                default_cell_fg = c.getForeground();
            }

            // Set color
            Color bg = (Color) dtm.getValueAt(row, 3);
            // A selected row with no color keeps the selection colors set by super; a row with a
            // color shows it whether selected or not, with the foreground left as super set it.
            if (bg == null && !isSelected) {
                c.setBackground(default_cell_bg);
                c.setForeground(default_cell_fg);
            } else if (bg != null) {
                c.setBackground(bg);
            }
            return c;
        }
    }

    /**
     * Writes the dialog's current values into the model at row; column 2 keeps the same dialog, so
     * the next edit reopens it with these values.
     */
    private void update_table_row(eDHCPStaticDialog e, int row) {
        DefaultTableModel dtm = (DefaultTableModel) tbl.getModel();

        dtm.setValueAt(e.mac, row, 0);
        dtm.setValueAt(e.ip, row, 1);
        dtm.setValueAt(e, row, 2);
    }

    /**
     * Reopens the selected row's own dialog to edit it in place; if the result equals another
     * row's dialog by its equals, the dialog is shown again until the values are unique or the
     * user cancels.
     */
    private void modify_entry() {
        DefaultTableModel dtm = (DefaultTableModel) tbl.getModel();
        int row = tbl.getSelectedRow();
        if (row != -1) {
            eDHCPStaticDialog e = (eDHCPStaticDialog) dtm.getValueAt(row, 2);
            // Saved so that a cancel during the duplicate retry can restore the values the row had
            // before this edit began.
            String old_mac = e.mac;
            String old_ip = e.ip;
            e.setVisible(true);
            if (e.canceled) {
                return;
            }
            // Check if another row has same values
            for (int _row = 0; _row < dtm.getRowCount(); _row++) {
                eDHCPStaticDialog te = (eDHCPStaticDialog) dtm.getValueAt(_row, 2);
                if (row != _row && e.equals(te)) {
                    e.setVisible(true);
                    if (e.canceled) {
                        e.mac = old_mac;
                        e.ip = old_ip;
                        return;
                    }
                    // Set to -1 so the loop's increment restarts the scan at row 0, checking every
                    // row again against the newly entered values.
                    _row = -1;
                }
            }
            update_table_row(e, row);
        }
    }

    public eConfigAdvDHCPStatic(eRadioIcon rii, String name) {
        ri = rii;
        initComponents();

        this.setName(name);
        this.name = name;

        tbl.setDefaultRenderer(Object.class, new DhcpStaticTableCellRenderer());
        // Columns 0 and 1 get a width of 55; the data and color columns are skipped because they
        // are taken out of the view below.
        for (int i = 0; i < tbl.getColumnModel().getColumnCount(); i++) {
            int width = tbl.getColumnModel().getColumn(i).getWidth();
            switch (i) {
                case 0:
                    width = 55;
                    break;
                case 1:
                    width = 55;
                    break;
                case 2: // data
                case 3: // color
                    continue;
                default:
                    break;
            }
            tbl.getColumnModel().getColumn(i).setPreferredWidth(width);
            tbl.getColumnModel().getColumn(i).setWidth(width);
        }
        // Removes columns from the view only, so the model still answers getValueAt(row, 2) and
        // (row, 3). Column 3 goes first, because removing column 2 first would shift it to index 2
        // and getColumn(3) would then fail.
        tbl.removeColumn(tbl.getColumnModel().getColumn(3));
        tbl.removeColumn(tbl.getColumnModel().getColumn(2));
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        src_peers = new JScrollPane();
        tbl = new JTable();
        btn_add = new JButton();
        btn_remove_all = new JButton();
        btn_remove = new JButton();
        btn_modify = new JButton();

        // Null layout, so every component is placed by the setBounds calls below.
        setLayout(null);

        tbl.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "MAC", "Static IP", "data", "color"
                }
                ) {
            // No cell can be edited in the table; every change goes through the dialog.
            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        // 0 is single selection, so getSelectedRow names the one row that Modify and Remove act
        // on.
        tbl.setSelectionMode(0);
        tbl.setShowHorizontalLines(false);
        tbl.getTableHeader().setResizingAllowed(false);
        tbl.getTableHeader().setReorderingAllowed(false);
        tbl.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                tblMousePressed(evt);
            }
        });
        src_peers.setViewportView(tbl);

        add(src_peers);
        src_peers.setBounds(5, 10, 580, 470);

        btn_add.setText("Add");
        btn_add.setMaximumSize(new Dimension(58, 25));
        btn_add.setMinimumSize(new Dimension(58, 25));
        btn_add.setPreferredSize(new Dimension(58, 25));
        btn_add.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btn_addActionPerformed(evt);
            }
        });

        add(btn_add);
        btn_add.setBounds(60, 490, 110, 25);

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
        btn_remove_all.setBounds(430, 490, 110, 25);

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
        btn_remove.setBounds(310, 490, 110, 25);

        btn_modify.setText("Modify");
        btn_modify.setMaximumSize(new Dimension(58, 25));
        btn_modify.setMinimumSize(new Dimension(58, 25));
        btn_modify.setPreferredSize(new Dimension(58, 25));
        btn_modify.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btn_modifyActionPerformed(evt);
            }
        });

        add(btn_modify);
        btn_modify.setBounds(180, 490, 110, 25);
    }// </editor-fold>//GEN-END:initComponents

/**
 * Shows a new dialog and appends its values, unless the dialog was cancelled or equals an existing
 * row's dialog, in which case nothing is added.
 */
private void btn_addActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_addActionPerformed
    eNetworkFrame network_frame = ri.get_network_frame();
    eDHCPStaticDialog edsd = new eDHCPStaticDialog(network_frame, true);
    edsd.setVisible(true);
    if (edsd.canceled) {
        return;
    }

    DefaultTableModel dtm = (DefaultTableModel) tbl.getModel();
    // check if a row with same entry exists
    for (int row = 0; row < dtm.getRowCount(); row++) {
        eDHCPStaticDialog e = (eDHCPStaticDialog) dtm.getValueAt(row, 2);
        if (edsd.equals(e)) {
            return;
        }
    }

    Object[] rd = new Object[4];
    rd[0] = edsd.mac;
    rd[1] = edsd.ip;
    rd[2] = edsd;
    // No color, so the renderer falls back to the default colors for this row.
    rd[3] = null;
    dtm.addRow(rd);
}//GEN-LAST:event_btn_addActionPerformed

private void btn_remove_allActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_remove_allActionPerformed
    DefaultTableModel dtm = (DefaultTableModel) tbl.getModel();
    // Removing index 0 until the count reaches zero clears every row.
    while (dtm.getRowCount() != 0) {
        dtm.removeRow(0);
    }
}//GEN-LAST:event_btn_remove_allActionPerformed

private void btn_removeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_removeActionPerformed
    DefaultTableModel dtm = (DefaultTableModel) tbl.getModel();
    int row = tbl.getSelectedRow();
    if (row != -1) {
        dtm.removeRow(row);
    }
}//GEN-LAST:event_btn_removeActionPerformed

private void btn_modifyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_modifyActionPerformed
    modify_entry();
}//GEN-LAST:event_btn_modifyActionPerformed

private void tblMousePressed(MouseEvent evt) {//GEN-FIRST:event_tblMousePressed
    int row = tbl.getSelectedRow();
    // Only a double press on a selected row opens the editor; a single press just selects.
    if (evt.getClickCount() == 2 && row != -1) {
        modify_entry();
    }
}//GEN-LAST:event_tblMousePressed

/**
 * Builds the id for the next stored row from the current DHCP_STATIC count, e.g. a count of 2
 * gives DHCP_STATIC_2; a negative count yields null.
 */
private String get_entry_id() {
    long row = ri.config_get_row_count("DHCP_STATIC");
    if (row < 0) {
        return null;
    }
    return String.format("%s_%d", "DHCP_STATIC", row);
}

/**
 * Replaces the stored DHCP_STATIC rows with the table's rows; stops at the first failing store
 * call, returns false, and appends the cfgdb error text to sbi when sbi is not null.
 */
public boolean config_commit(StringBuilder sbi) {
    // delete existing entries

    boolean status = true;
    long _row = ri.config_get_row_count("DHCP_STATIC");
    if (_row > 0) {
        // Deletes from the highest index down, e.g. a count of 3 deletes DHCP_STATIC_2, then _1,
        // then _0.
        for (int i = ((int) _row) - 1; i >= 0; i--) {
            if (status) {
                status = ri.config_del_row(String.format("%s_%d", "DHCP_STATIC", i));
            }
            if (!status) {
                break;
            }
        }
    }
    // build new entry table
    DefaultTableModel dtm = (DefaultTableModel) tbl.getModel();

    // New rows are written only if every delete succeeded.
    if (status) {
        for (int row = 0; row < dtm.getRowCount(); row++) {
            eDHCPStaticDialog e = (eDHCPStaticDialog) dtm.getValueAt(row, 2);

            // Read again for each row, so the index follows the count that ri reports after the
            // previous config_add_row.
            String id = get_entry_id();
            if (status) {
                status = ri.config_add_row(id);
            }
            if (status) {
                // Each entry is stored as two values under the row id plus the suffixes _mac and
                // _ip.
                status = ri.config_set(id + "_mac", e.mac);
            }
            if (status) {
                status = ri.config_set(id + "_ip", e.ip);
            }
            if (!status) {
                break;
            }
        }
    }
    if (sbi != null && !status) {
        sbi.append(cfgdb.get_error());
    }
    return status;
}

/**
 * Clears the table and refills it from the stored DHCP_STATIC mac and ip lists, each joined with
 * single spaces, creating a dialog per entry.
 */
public void config_acquire() {
    eNetworkFrame network_frame = ri.get_network_frame();

    DefaultTableModel dtm = (DefaultTableModel) tbl.getModel();

    while (dtm.getRowCount() > 0) {
        dtm.removeRow(0);
    }

    String _mac = ri.config_get_list("DHCP_STATIC", "mac", " ");
    String _ip = ri.config_get_list("DHCP_STATIC", "ip", " ");

    // An empty mac list means no stored entries, so the table is left empty.
    if (!_mac.equals("")) {
        String[] macs = _mac.split(" ");
        String[] ips = _ip.split(" ");

        // The i-th MAC pairs with the i-th IP, e.g. lists "m1 m2" and "p1 p2" give rows (m1, p1)
        // and (m2, p2).
        for (int i = 0; i < macs.length; i++) {
            eDHCPStaticDialog e = new eDHCPStaticDialog(network_frame, true, macs[i], ips[i]);

            Object[] rd = new Object[4];
            rd[0] = e.mac;
            rd[1] = e.ip;
            rd[2] = e;
            rd[3] = null;
            dtm.addRow(rd);
        }
    }
    // Repaints the panel after the rows were replaced.
    repaint();
}
// Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btn_add;
    private JButton btn_modify;
    private JButton btn_remove;
    private JButton btn_remove_all;
    private JScrollPane src_peers;
    /**
     * Its model has four columns, but after the constructor only MAC and Static IP are shown.
     */
    private JTable tbl;
    // End of variables declaration//GEN-END:variables
}
