/*
 * Shows a radio's iptables rules as a one-column list and lets the user add, modify and remove
 * them through eIPTableDialog windows. Each model row keeps the rule text in column 0, the dialog
 * that edits it in column 1 and an optional background Color in column 2; only column 0 is shown.
 * config_acquire rebuilds the rows from the "iptables" rows of the radio's configuration, and
 * config_commit deletes every stored row before writing the table back in order. Duplicates,
 * judged by the dialogs' equals, are refused on add and on modify.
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

public class eConfigAdvIptables extends eConfig
{
    /**
     * Radio whose configuration holds the rules and whose network frame owns the dialogs.
     */
    eRadioIcon ri;
    /**
     * Renderer colors captured from the first unselected cell; they restore cells whose row has no
     * color of its own.
     */
    private Color default_cell_bg = null;
    private Color default_cell_fg = null;

    /**
     * Colors each cell from the Color stored in hidden model column 2 of its row.
     */
    private class IptablesTableCellRenderer extends DefaultTableCellRenderer
    {
        public IptablesTableCellRenderer()
        {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            DefaultTableModel dtm = (DefaultTableModel) tbl_iptables.getModel();
            Component c;

            c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The default colors are copied only once, from an unselected cell, so the selection
            // colors are never cached by mistake.
            if (default_cell_bg == null && !isSelected)
            {
                default_cell_bg = c.getBackground();
                default_cell_fg = c.getForeground();
            }
            // The model is read directly, so the hidden color column is reachable by its model
            // index 2 even though the view no longer shows it.
            Color bg = (Color) dtm.getValueAt(row, 2);
            // With no row color, selected cells keep the selection colors set by the superclass,
            // and unselected cells get the cached defaults back. A row color replaces the
            // background whether or not the row is selected, and the foreground stays as the
            // superclass set it.
            if (bg == null && !isSelected)
            {
                c.setBackground(default_cell_bg);
                c.setForeground(default_cell_fg);
            }
            else if (bg != null)
            {
                c.setBackground(bg);
            }
            return (c);
        }
    }

    /**
     * Refreshes the shown text in column 0 from the dialog's entry and stores the dialog in column
     * 1.
     */
    private void update_table_row(eIPTableDialog e, int row)
    {
        DefaultTableModel dtm = (DefaultTableModel) tbl_iptables.getModel();

        dtm.setValueAt(e.entry, row, 0);
        dtm.setValueAt(e, row, 1);
    }

    /**
     * Reopens the selected row's dialog, which holds and edits its own entry. If the edited rule
     * equals another row's, the dialog is shown again. Cancelling that second prompt restores the
     * previous entry and leaves the row unchanged.
     */
    private void modify_entry()
    {
        DefaultTableModel dtm = (DefaultTableModel) tbl_iptables.getModel();
        int row = tbl_iptables.getSelectedRow();

        if (row == -1)
            return;

        eIPTableDialog e = (eIPTableDialog) dtm.getValueAt(row, 1);
        String old_entry = e.entry;

        e.setVisible(true);
        if (e.canceled)
            return;

        // Setting _row to -1 restarts the scan at row 0 after the loop increment, so each new edit
        // is checked against all other rows, not only those after the match.
        for (int _row = 0; _row < dtm.getRowCount(); _row++)
        {
            eIPTableDialog te = (eIPTableDialog) dtm.getValueAt(_row, 1);

            if (row == _row)
                continue;

            if (e.equals(te))
            {
                e.setVisible(true);
                if (e.canceled)
                {
                    e.entry = old_entry;
                    return;
                }
                _row = -1;
            }
        }
        update_table_row(e, row);
    }

    /**
     * Column widths are set first, while all model columns are still in the view; then the data
     * and color columns are hidden.
     */
    public eConfigAdvIptables(eRadioIcon rii, String name)
    {
        this.ri = rii;
        initComponents();
        this.setName(name);
        this.name = name;
        tbl_iptables.setDefaultRenderer(Object.class, new IptablesTableCellRenderer());
        for (int i = 0; i < tbl_iptables.getColumnModel().getColumnCount(); i++)
        {
            int width = tbl_iptables.getColumnModel().getColumn(i).getWidth();

            // Columns 0 and 1 get width 55; the color column is skipped and keeps its width, since
            // it is hidden next.
            switch (i)
            {
                case 0: // Rules
                    width = 55;
                    break;
                case 1: // Data
                    width = 55;
                    break;
                case 2: // Color
                case 3:
                    continue;
            }
            tbl_iptables.getColumnModel().getColumn(i).setPreferredWidth(width);
            tbl_iptables.getColumnModel().getColumn(i).setWidth(width);
        }
        // Column 2 is removed before column 1. Removing 1 first would shift the color column down
        // to index 1, so getColumn(2) would find nothing. The model keeps all three columns.
        tbl_iptables.removeColumn(tbl_iptables.getColumnModel().getColumn(2));
        tbl_iptables.removeColumn(tbl_iptables.getColumnModel().getColumn(1));

    }

    private void initComponents()
    {
        src_iptables = new JScrollPane();
        tbl_iptables = new JTable();
        btn_add = new JButton();
        btn_remove_all = new JButton();
        btn_remove = new JButton();
        btn_modify = new JButton();

        setLayout(null);

        // Three model columns: rule text, the editing dialog, and a row color. None is editable in
        // place, so every change goes through a dialog.
        tbl_iptables.setModel(new DefaultTableModel(
                new Object[][]
                {

                },
                new String[]
                {
                    "IP Table", "data", "color"
                }
        )
        {
            boolean[] canEdit = new boolean[]
            {
                false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });
        tbl_iptables.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tbl_iptables.setShowHorizontalLines(false);
        tbl_iptables.getTableHeader().setResizingAllowed(false);
        tbl_iptables.getTableHeader().setReorderingAllowed(false);
        // Double-clicks are handled in tbl_iptablesMousePressed, which opens the same edit path as
        // the Modify button.
        tbl_iptables.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                tbl_iptablesMousePressed(evt);
            }
        });
        src_iptables.setViewportView(tbl_iptables);
        add(src_iptables);
        // Null layout, so the table and the four buttons sit at fixed pixel positions; the buttons
        // share a row at y=490.
        src_iptables.setBounds(5, 10, 580, 470);

        btn_add.setText("Add");
        btn_add.setMaximumSize(new Dimension(58, 25));
        btn_add.setMinimumSize(new Dimension(58, 25));
        btn_add.setPreferredSize(new Dimension(58, 25));
        btn_add.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btn_addActionPerformed(evt);
            }
        });
        add(btn_add);
        btn_add.setBounds(60, 490, 110, 25);

        btn_remove_all.setText("Remove All");
        btn_remove_all.setMaximumSize(new Dimension(58, 25));
        btn_remove_all.setMinimumSize(new Dimension(58, 25));
        btn_remove_all.setPreferredSize(new Dimension(58, 25));
        btn_remove_all.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btn_remove_allActionPerformed(evt);
            }
        });
        add(btn_remove_all);
        btn_remove_all.setBounds(430, 490, 110, 25);

        btn_remove.setText("Remove");
        btn_remove.setMaximumSize(new Dimension(58, 25));
        btn_remove.setMinimumSize(new Dimension(58, 25));
        btn_remove.setPreferredSize(new Dimension(58, 25));
        btn_remove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btn_removeActionPerformed(evt);
            }
        });
        add(btn_remove);
        btn_remove.setBounds(310, 490, 110, 25);

        btn_modify.setText("Modify");
        btn_modify.setMaximumSize(new Dimension(58, 25));
        btn_modify.setMinimumSize(new Dimension(58, 25));
        btn_modify.setPreferredSize(new Dimension(58, 25));
        btn_modify.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btn_modifyActionPerformed(evt);
            }
        });
        add(btn_modify);
        btn_modify.setBounds(180, 490, 110, 25);

    }

    /**
     * Opens a fresh dialog owned by the radio's network frame. A rule equal to an existing row is
     * dropped with no message, and a new row gets no color.
     */
    private void btn_addActionPerformed(ActionEvent evt)
    {
        eNetworkFrame network_frame = ri.get_network_frame();
        eIPTableDialog eitd = new eIPTableDialog(network_frame, true);

        eitd.setVisible(true);
        if (eitd.canceled)
            return;

        DefaultTableModel dtm = (DefaultTableModel) tbl_iptables.getModel();

        for (int row = 0; row < dtm.getRowCount(); row++)
        {
            eIPTableDialog e = (eIPTableDialog) dtm.getValueAt(row, 1);
            if (eitd.equals(e))
            {
                return;
            }
        }
        Object[] rd = new Object[3];
        rd[0] = eitd.entry;
        rd[1] = eitd;
        rd[2] = null;
        dtm.addRow(rd);
    }

    /**
     * Removes row 0 until the model is empty.
     */
    private void btn_remove_allActionPerformed(ActionEvent evt)
    {
        DefaultTableModel dtm = (DefaultTableModel) tbl_iptables.getModel();

        while (dtm.getRowCount() != 0)
            dtm.removeRow(0);
    }

    /**
     * Needs a selected row; with none, getSelectedRow returns -1 and nothing is removed.
     */
    private void btn_removeActionPerformed(ActionEvent evt)
    {
        DefaultTableModel dtm = (DefaultTableModel) tbl_iptables.getModel();
        int row = tbl_iptables.getSelectedRow();

        if (row == -1)
            return;
        dtm.removeRow(row);
    }

    private void btn_modifyActionPerformed(ActionEvent evt)
    {
        modify_entry();
    }

    /**
     * Acts only on a double press while a row is selected.
     */
    private void tbl_iptablesMousePressed(MouseEvent evt)
    {
        int row = tbl_iptables.getSelectedRow();

        if (evt.getClickCount() == 2 && row != -1)
        {
            modify_entry();
        }
    }

    private JButton btn_add;
    private JButton btn_modify;
    private JButton btn_remove;
    private JButton btn_remove_all;
    private JScrollPane src_iptables;
    private JTable tbl_iptables;
    // End of variables declaration

    private String get_entry_id()
    {
        long row = ri.config_get_row_count("iptables");

        if (row < 0)
            return (null);

        return String.format("%s_%d", "iptables", row);
    }

    @Override
    public boolean config_commit(StringBuilder sbi)
    {
        boolean status = true;

        // Deletes stored rows from the highest index down, e.g. a count of 3 deletes iptables_2,
        // iptables_1, then iptables_0, and stops at the first failed delete.
        long _row = ri.config_get_row_count("iptables");
        if (_row > 0)
        {
            for (int i = (int) _row - 1; i >= 0; i--)
            {
                if (status)
                    status = ri.config_del_row(String.format("%s_%d", "iptables", i));

                if (!status)
                    break;
            }
        }

        DefaultTableModel dtm = (DefaultTableModel) tbl_iptables.getModel();
        if (status)
        {
            // For each table row in display order, adds a row under the id from get_entry_id and
            // stores the rule text under that id plus "_rule". The id is computed again before
            // each add, from the row count at that moment. The first failure ends the loop, and
            // rows already written stay.
            for (int row = 0; row < dtm.getRowCount(); row++)
            {
                eIPTableDialog e = (eIPTableDialog) dtm.getValueAt(row, 1);
                String id = get_entry_id();

                if (status)
                    status = ri.config_add_row(id);
                if (status)
                    status = ri.config_set(id + "_rule", e.entry);

                if (!status)
                    break;
            }
        }

        // Error text from cfgdb is added only on failure and only when a builder was given.
        if (sbi != null)
        {
            if (!status)
            {
                sbi.append(cfgdb.get_error());
            }
        }

        return status;
    }

    /**
     * Clears the table, then reads every stored rule joined by newlines and makes one dialog and
     * one uncolored row per line.
     */
    @Override
    public void config_acquire()
    {
        eNetworkFrame network_frame = ri.get_network_frame();
        String entry;

        DefaultTableModel dtm = (DefaultTableModel) tbl_iptables.getModel();

        while (dtm.getRowCount() > 0)
        {
            dtm.removeRow(0);
        }

        entry = ri.config_get_list("iptables", "rule", "\n");
        // An empty result means no stored rules; without this check, splitting "" would still
        // yield one empty element and add a blank row.
        if (!entry.equals(""))
        {
            String entries[] = entry.split("\n");
            for (int i = 0; i < entries.length; i++)
            {
                eIPTableDialog e = new eIPTableDialog(network_frame, true, entries[i]);
                Object[] rd = new Object[3];
                rd[0] = e.entry;
                rd[1] = e;
                rd[2] = null;
                dtm.addRow(rd);
            }
        }
        repaint();
    }
}
