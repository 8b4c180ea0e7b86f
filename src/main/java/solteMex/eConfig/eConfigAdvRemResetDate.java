/*
 * A configuration panel that keeps a table of scheduled reset dates and stores them as rows named
 * "rst_date_<n>" through ri. Each table row shows minute, hour, day of month, month, a day-of-week
 * label and the enabled flag. The model also holds the eResetDateDialog that produced the row in
 * column 6 and an optional row colour in column 7; both columns are hidden from the view. Add,
 * Modify and a double click open that dialog and read its fields once setVisible returns,
 * rejecting values equal to another row's. config_acquire rebuilds the table from space-separated
 * lists read through ri. config_commit deletes every stored rst_date row and then writes the table
 * back one row at a time.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eNetworkFrame;
import solteMex.eRadio.eRadioIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class eConfigAdvRemResetDate extends eConfig {

    /**
     * Source of the parent frame for the dialogs and of every config read, write, add and delete
     * in this panel.
     */
    eRadioIcon ri;
    
    /**
     * Shared by all cells and captured once, from the first unselected cell rendered, so rows
     * without a colour can be returned to the look they had before.
     */
    private Color default_cell_bg     = null;
    private Color default_cell_fg     = null;
    
    /**
     * Paints a row in the colour stored in model column 7, and otherwise in the captured default
     * colours.
     */
    private class ResetsTableCellRenderer extends DefaultTableCellRenderer {
        
        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            DefaultTableModel dtm = (DefaultTableModel) tbl_resets.getModel();
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Selected cells carry the selection colours from super, so the defaults are only
            // taken from an unselected cell, and only the first time.
            if (default_cell_bg == null && !isSelected) {
            	default_cell_bg = c.getBackground();
            	default_cell_fg = c.getForeground();
            }
            
            // Column 7 is removed from the view but still exists in the model. Every row added in
            // this class stores null here, so those rows fall back to the defaults.
            Color bg = (Color) dtm.getValueAt(row, 7);
            // A selected row with no colour of its own keeps the selection colours set by super. A
            // coloured row gets only its background replaced, and its foreground is left as super
            // set it.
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
     * Fills the given table row from the values of the date dialog.
     */    
    private void update_table_row(eResetDateDialog e, int row) {
        DefaultTableModel dtm = (DefaultTableModel) tbl_resets.getModel();        
        
        dtm.setValueAt(e.minute, row, 0);
        dtm.setValueAt(e.hour, row, 1);
        dtm.setValueAt(e.day_of_month, row, 2);
        dtm.setValueAt(e.month, row, 3);
        // Day codes "1" to "7" map to Monday through Sunday, and "EVERY" is kept as it is. Any
        // other code leaves the label empty; for example "3" becomes "Wednesday".
        String day_of_week = "";
        switch (e.day_of_week) {
        case "EVERY":
        	day_of_week = "EVERY";
        	break;
        case "1":
        	day_of_week = "Monday";
        	break;
        case "2":
        	day_of_week = "Tuesday";
        	break;
        case "3":
        	day_of_week = "Wednesday";
        	break;
        case "4":
        	day_of_week = "Thursday";
        	break;
        case "5":
        	day_of_week = "Friday";
        	break;
        case "6":
        	day_of_week = "Saturday";
        	break;
        case "7":
        	day_of_week = "Sunday";
        	break;
        }
        dtm.setValueAt(day_of_week, row, 4);
        dtm.setValueAt(e.enabled, row, 5);
        // The dialog itself is kept in the row, so later edits and config_commit read its raw
        // fields, such as the day code rather than the label.
        dtm.setValueAt(e, row, 6);        
    }
    
    /**
     * Edits the selected row through the dialog stored in that row. The table is updated only if
     * the new values differ from every other row; if the user cancels the re-prompt for a
     * duplicate, the row's data reverts.
     */
    private void modify_date() {
        DefaultTableModel dtm = (DefaultTableModel) tbl_resets.getModel();
    	
        int row = tbl_resets.getSelectedRow();        
        if (row != -1) {
        	// edit date
        	eResetDateDialog e = (eResetDateDialog) dtm.getValueAt(row, 6);
        	// Snapshot of the values before editing. It is put back into column 6 if the user
        	// cancels after a duplicate was found.
        	eResetDateDialog orig = new eResetDateDialog(ri.get_network_frame(), true, e.minute, e.hour, e.day_of_month, e.month, e.day_of_week, e.enabled);
        	// The same stored dialog object is shown again, so its fields are the ones being
        	// edited.
        	e.setVisible(true);
            if (e.canceled)
                return;
                
	        // Compares the edited dialog with every row except its own, using equals.
	        for (int other_row = 0; other_row < dtm.getRowCount(); other_row++) {
	        	eResetDateDialog te = (eResetDateDialog) dtm.getValueAt(other_row, 6);
	        	if (row == other_row)
	        		continue;
	        	// On a duplicate the dialog is shown again. A cancel at this point puts the
	        	// snapshot back into column 6 and leaves the visible cells unchanged.
	        	if (e.equals(te)) {
	        		e.setVisible(true);
	        		if (e.canceled) {
	        			dtm.setValueAt(orig, row, 6);
	        			return;
	        		}
	        		// After the loop's increment this becomes 0, so the re-edited values are
	        		// checked against every row again from the top.
	        		other_row = -1;
	        	}
	        }
	
	        // The visible cells are refreshed only after no other row matches the edited values.
	        update_table_row(e, row);
        }
    }
    
    /** Creates new form eConfigAdvRemResetDate */
    public eConfigAdvRemResetDate(eRadioIcon radio, String name) {
        
        // The radio is stored first, because the dialogs and all config calls go through it.
        ri = radio;
        initComponents();
        setName(name);
        this.name = name;
        
        // setup for a specific format of data rendering
        tbl_resets.setDefaultRenderer(Object.class, new ResetsTableCellRenderer());

        // Columns 0 and 1 are set to 55 pixels, and columns 2 and 3 are skipped. Every other
        // column is set to the width it already has.
        for (int i = 0; i < tbl_resets.getColumnModel().getColumnCount(); i++) {
            int width = tbl_resets.getColumnModel().getColumn(i).getWidth();
            
            switch (i) {
            case 0:     // minute
            	width = 55;
            	break;
            case 1:     // hour
            	width = 55;
            	break;
            case 2:     // day_of_month
            case 3:     // month
                continue;
            }
            tbl_resets.getColumnModel().getColumn(i).setPreferredWidth(width);
            tbl_resets.getColumnModel().getColumn(i).setWidth(width);
        }

        // Column 7 is removed before column 6 so that index 6 still refers to "data". Both columns
        // stay in the model, where the code reads them by index.
        tbl_resets.removeColumn(tbl_resets.getColumnModel().getColumn(7));
        tbl_resets.removeColumn(tbl_resets.getColumnModel().getColumn(6));
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Lays out the table and four buttons at fixed positions, since the null layout below
        // relies on setBounds.
        src_resets = new JScrollPane();
        tbl_resets = new JTable();
        btn_add = new JButton();
        btn_remove_all = new JButton();
        btn_remove = new JButton();
        btn_modify = new JButton();

        setLayout(null);

        // Eight model columns, the last two hidden later in the constructor. No cell is editable
        // inline, so all changes go through the dialog.
        tbl_resets.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Minute", "Hour", "Day of Month", "Month", "Day of Week", "Enabled", "data", "color"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Single selection lets getSelectedRow name the one row that Modify and Remove act on.
        tbl_resets.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tbl_resets.setShowHorizontalLines(false);
        tbl_resets.getTableHeader().setResizingAllowed(false);
        tbl_resets.getTableHeader().setReorderingAllowed(false);
        // Double clicks on the table are routed to modify_date through tbl_resetsMousePressed.
        tbl_resets.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tbl_resetsMousePressed(evt);
            }
        });
        src_resets.setViewportView(tbl_resets);

        add(src_resets);
        src_resets.setBounds(5, 10, 580, 470);

        btn_add.setText("Add");
        btn_add.setMaximumSize(new java.awt.Dimension(58, 25));
        btn_add.setMinimumSize(new java.awt.Dimension(58, 25));
        btn_add.setPreferredSize(new java.awt.Dimension(58, 25));
        btn_add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_addActionPerformed(evt);
            }
        });

        add(btn_add);
        btn_add.setBounds(60, 490, 110, 25);

        btn_remove_all.setText("Remove All");
        btn_remove_all.setMaximumSize(new java.awt.Dimension(58, 25));
        btn_remove_all.setMinimumSize(new java.awt.Dimension(58, 25));
        btn_remove_all.setPreferredSize(new java.awt.Dimension(58, 25));
        btn_remove_all.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_remove_allActionPerformed(evt);
            }
        });

        add(btn_remove_all);
        btn_remove_all.setBounds(430, 490, 110, 25);

        btn_remove.setText("Remove");
        btn_remove.setMaximumSize(new java.awt.Dimension(58, 25));
        btn_remove.setMinimumSize(new java.awt.Dimension(58, 25));
        btn_remove.setPreferredSize(new java.awt.Dimension(58, 25));
        btn_remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_removeActionPerformed(evt);
            }
        });

        add(btn_remove);
        btn_remove.setBounds(310, 490, 110, 25);

        btn_modify.setText("Modify");
        btn_modify.setMaximumSize(new java.awt.Dimension(58, 25));
        btn_modify.setMinimumSize(new java.awt.Dimension(58, 25));
        btn_modify.setPreferredSize(new java.awt.Dimension(58, 25));
        btn_modify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_modifyActionPerformed(evt);
            }
        });

        add(btn_modify);
        btn_modify.setBounds(180, 490, 110, 25);

    }

    /**
     * Opens a new dialog. Nothing is added when it is cancelled, or when its values equal any
     * existing row, and no message is shown in either case.
     */
    private void btn_addActionPerformed(ActionEvent evt) {
    	eNetworkFrame network_frame = ri.get_network_frame();
    	eResetDateDialog erdd = new eResetDateDialog(network_frame, true);
    	erdd.setVisible(true);
    	if (erdd.canceled)
    		return;
    	
        DefaultTableModel dtm = (DefaultTableModel) tbl_resets.getModel();
	    // check to make sure it's not already in our data set
        for (int row = 0; row < dtm.getRowCount(); row++) {
            eResetDateDialog e = (eResetDateDialog) dtm.getValueAt(row, 6);
            
            if (erdd.equals(e))
                return;
        }
        
    	// Builds the eight model cells in the same order as the column names, with the day code
    	// mapped to its label as in update_table_row.
    	String day_of_week = "";
    	Object rd[] = new Object[8];
    	rd[0] = erdd.minute;
    	rd[1] = erdd.hour;
    	rd[2] = erdd.day_of_month;
    	rd[3] = erdd.month;
        switch (erdd.day_of_week) {
        case "EVERY":
        	day_of_week = "EVERY";
        	break;
        case "1":
        	day_of_week = "Monday";
        	break;
        case "2":
        	day_of_week = "Tuesday";
        	break;
        case "3":
        	day_of_week = "Wednesday";
        	break;
        case "4":
        	day_of_week = "Thursday";
        	break;
        case "5":
        	day_of_week = "Friday";
        	break;
        case "6":
        	day_of_week = "Saturday";
        	break;
        case "7":
        	day_of_week = "Sunday";
        	break;
        }
    	rd[4] = day_of_week;
    	rd[5] = erdd.enabled;
    	rd[6] = erdd;
        // A null colour makes the renderer use the default colours for this row.
        rd[7] = null;
        dtm.addRow(rd);
    }

    private void btn_remove_allActionPerformed(ActionEvent evt) {
        DefaultTableModel dtm = (DefaultTableModel) tbl_resets.getModel();
    	
        // Row 0 is removed repeatedly until the model is empty.
        while (dtm.getRowCount() != 0)
            dtm.removeRow(0);
    }

    /**
     * Removes the selected row; nothing happens when no row is selected (-1).
     */
    private void btn_removeActionPerformed(ActionEvent evt) {
    	DefaultTableModel dtm = (DefaultTableModel) tbl_resets.getModel();
    	
        int row = tbl_resets.getSelectedRow();
        if (row != -1)
            dtm.removeRow(row);        
    }

    private void btn_modifyActionPerformed(ActionEvent evt) {
        modify_date();
    }

    private void tbl_resetsMousePressed(java.awt.event.MouseEvent evt) {
    	
        // The first press of a double click has already selected the row, so the selection can be
        // read here.
        int row = tbl_resets.getSelectedRow();     
        // Only the second press of a double click opens the editor.
        if(evt.getClickCount() != 2)
            return;
        
        if (row != -1) {
            modify_date();
        }               
    }

    private javax.swing.JButton btn_add;
    private javax.swing.JButton btn_modify;
    private javax.swing.JButton btn_remove;
    private javax.swing.JButton btn_remove_all;
    private javax.swing.JScrollPane src_resets;
    private javax.swing.JTable tbl_resets;

    
    /**
     * The id is built from the current count of rst_date rows. For example, with 2 rows stored the
     * id is "rst_date_2"; a negative count gives null. config_commit calls this before
     * config_add_row, so the count it uses does not yet include the row being added.
     */
    private String get_entry_id() {
        long row = ri.config_get_row_count("rst_date");
        if (row < 0)
            return null;

        return String.format("%s_%d", "rst_date", row);
    }
    
    @Override
    public boolean config_commit(StringBuilder sb) {
        // Each step runs only while status is still true, so the first failed call stops all later
        // writes.
        boolean status = true;
        
        // delete all stored entries; the table contents are written back below
        long _row = ri.config_get_row_count("rst_date");
        // Deletes from the highest index down to 0, stopping at the first failure. For example, a
        // count of 3 deletes rst_date_2, then _1, then _0.
        if (_row > 0) {
            for (int i = ((int) _row) - 1; i >= 0; i--) {            
                if (status)
                    status = ri.config_del_row(String.format("%s_%d", "rst_date", i));
                if (status == false)
                    break;
            }        
        }
        DefaultTableModel dtm = (DefaultTableModel) tbl_resets.getModel();

        // Rows are written back only if every deletion succeeded.
        if (status) {
            for (int row = 0; row < dtm.getRowCount(); row++) {
                eResetDateDialog e = (eResetDateDialog) dtm.getValueAt(row, 6);
                
                // Joins the five raw fields with no separator; for example "5", "3", "1", "6",
                // "EVERY" gives "5316EVERY".
                String entry = String.format("%s%s%s%s%s", e.minute, e.hour, e.day_of_month, e.month, e.day_of_week);
                String id = get_entry_id();
                if (status)
                    status = ri.config_add_row(id);
                if (status)
                    status = ri.config_set(id + "_entry", entry);
                if (status)
                    status = ri.config_set(id + "_minute", e.minute);
                if (status)
                    status = ri.config_set(id + "_hour", e.hour);
                if (status)
                    status = ri.config_set(id + "_dom", e.day_of_month);
                if (status)
                    status = ri.config_set(id + "_month", e.month);
                if (status)
                    status = ri.config_set(id + "_dow", e.day_of_week);
                // The day of week is stored as the raw code from the dialog, not the label shown
                // in the table.
                if (status)
                    status = ri.config_set(id + "_enable", e.enabled);

                if (status == false)
                    break;
            }
        }
        
        // The cfgdb error text is appended only on failure, and only when the caller passed a
        // buffer.
        if (sb != null) {
            if (status == false) {
                sb.append(cfgdb.get_error());
            }
        }
        
        return status;
    }
    
    @Override
    public void config_acquire() {
        eNetworkFrame network_frame = ri.get_network_frame();

        DefaultTableModel dtm = (DefaultTableModel) tbl_resets.getModel();
    	
        // Clears the table so the rows read below replace, rather than add to, the current
        // contents.
        while (dtm.getRowCount() > 0) {
            dtm.removeRow(0);            
        }
    	
        // Each field comes back as one space-separated list covering all rst_date rows. Position i
        // in every list belongs to the same entry.
        String entry = ri.config_get_list("rst_date", "entry", " ");
        String minute = ri.config_get_list("rst_date", "minute", " ");
        String hour = ri.config_get_list("rst_date", "hour", " ");
        String dom = ri.config_get_list("rst_date", "dom", " ");
        String month = ri.config_get_list("rst_date", "month", " ");
        String dow = ri.config_get_list("rst_date", "dow", " ");
        String enable = ri.config_get_list("rst_date", "enable", " ");

        // An empty entry list means no rows are stored. The check is needed because splitting ""
        // would yield one empty element.
        if (!(entry.equals(""))) {
	        // process list
	        String entrys[] = entry.split(" ");
	        String minutes[] = minute.split(" ");
	        String hours[] = hour.split(" ");
	        String doms[] = dom.split(" ");
	        String months[] = month.split(" ");
	        String dows[] = dow.split(" ");
	        String enables[] = enable.split(" ");
	        
	        // The entry list sets the row count, and the other lists are indexed by the same i, so
	        // each must have at least that many elements.
	        for (int i = 0; i < entrys.length; i++) {
	        	// A dialog is rebuilt from the stored strings and kept in the row, just as the Add
	        	// button does.
	        	eResetDateDialog e = new eResetDateDialog(network_frame, true, minutes[i], hours[i], doms[i], months[i], dows[i], enables[i]);
	        	
	            Object rd[] = new Object[8];
	        	rd[0] = e.minute;
	        	rd[1] = e.hour;
	        	rd[2] = e.day_of_month;
	        	rd[3] = e.month;
	        	String day_of_week = "";
	            switch (e.day_of_week) {
	            case "EVERY":
	            	day_of_week = "EVERY";
	            	break;
	            case "1":
	            	day_of_week = "Monday";
	            	break;
	            case "2":
	            	day_of_week = "Tuesday";
	            	break;
	            case "3":
	            	day_of_week = "Wednesday";
	            	break;
	            case "4":
	            	day_of_week = "Thursday";
	            	break;
	            case "5":
	            	day_of_week = "Friday";
	            	break;
	            case "6":
	            	day_of_week = "Saturday";
	            	break;
	            case "7":
	            	day_of_week = "Sunday";
	            	break;
	            }
	        	rd[4] = day_of_week;
	        	rd[5] = e.enabled;
	        	rd[6] = e;
	            rd[7] = null;
	            dtm.addRow(rd);
	        }
        }
        
        // Repaints after the model has been refilled.
        repaint();
    }
}
