/*
 * Edits the list of static IP routes in a table and syncs it with the configuration store reached
 * through ri under the "routes" prefix. Each row keeps five displayed columns plus two hidden
 * model columns: the eStaticIPRouteDialog holding the row's values (column 5) and an optional
 * background Color (column 6) read by the custom renderer. Add and Modify open that dialog modally
 * and reject entries equal to another row; Remove and Remove All change only the table.
 * config_acquire rebuilds the table from stored lists, and config_commit deletes every stored
 * route row and rewrites them in table order, stopping at the first failure.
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

public class eConfigAdvStaticIPRoute extends eConfig
{
	eRadioIcon ri;
	/**
	 * Colours of an unselected cell as the base renderer first produced them. They are cached on
	 * the first unselected render and reused to undo a row colour; null until then.
	 */
	private Color default_cell_bg = null;
	private Color default_cell_fg = null;
	/**
	 * Colours a cell from hidden column 6 of its row. A non-null Color becomes the background
	 * whether the row is selected or not. A null colour on an unselected row restores the cached
	 * defaults, and a null colour on a selected row keeps the selection colours. The restore is
	 * needed because DefaultTableCellRenderer hands out one shared component and remembers a
	 * background set on it, so one coloured row would otherwise tint the rows painted after it.
	 * The row index is used directly on the model, which matches only while the table has no
	 * sorter or filter.
	 */
	private class RoutesTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			DefaultTableModel dtm = (DefaultTableModel)tbl.getModel();
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(default_cell_bg == null && !isSelected)
			{
				default_cell_bg = c.getBackground();
				default_cell_fg = c.getForeground();
			}

			Color bg = (Color)dtm.getValueAt(row, 6);
			if(bg == null && !isSelected)
			{
				c.setBackground(default_cell_bg);
				c.setForeground(default_cell_fg);
			}
			else if(bg != null)
				c.setBackground(bg);
			return c;
		}
	}

	/**
	 * Copies the dialog's values into the visible columns 0..4 of the given model row and stores
	 * the dialog itself in column 5. Column 6 is left alone.
	 */
	private void update_table_row(eStaticIPRouteDialog e, int row)
	{
		DefaultTableModel dtm = (DefaultTableModel)tbl.getModel();
		dtm.setValueAt(e.network, row, 0);
		dtm.setValueAt(e.netmask, row, 1);
		dtm.setValueAt(e.gateway, row, 2);
		dtm.setValueAt(e.use_device, row, 3);
		dtm.setValueAt(e.device, row, 4);
		dtm.setValueAt(e, row, 5);
	}

	/**
	 * Edits the selected row in place by reopening the dialog stored in its column 5. The dialog
	 * is modal, so setVisible returns only after it closes. A separate dialog built from the
	 * current values keeps the original data, because the shown dialog changes its own fields.
	 */
	private void modify_entry()
	{
		DefaultTableModel dtm = (DefaultTableModel)tbl.getModel();
		int row = tbl.getSelectedRow();
		if(row != -1)
		{
			eStaticIPRouteDialog e = (eStaticIPRouteDialog)dtm.getValueAt(row, 5);
			eStaticIPRouteDialog orig = new eStaticIPRouteDialog(ri.get_network_frame(), true, e.network, e.netmask, e.gateway, e.use_device, e.device);
			// presentation of the modal dialog
			e.setVisible(true);			/// if cancelled, nothing to do !
			if(e.canceled == true)
				return;

			/// if the modified entry duplicates another row, show the dialog again; if cancelled, leave the row unchanged
			for(int _row = 0; _row < dtm.getRowCount(); _row++)
			{
				eStaticIPRouteDialog te = (eStaticIPRouteDialog)dtm.getValueAt(_row, 5);
				// If another row equals the edited entry, the dialog reopens. Setting _row to -1
				// makes the loop restart at row 0 after its increment, so the rescan checks every
				// row against the new values.
				if(row != _row && e.equals(te))
				{
					e.setVisible(true);
					if(e.canceled == true)
					{
						// On cancel, the stored dialog is swapped for the copy holding the old
						// values. Columns 0..4 were never touched, so the row returns to its state
						// before the edit.
						dtm.setValueAt(orig, row, 5);
						return;
					}
					_row = -1;
				}
			}

			// Reached only when no other row matches, so the table stays free of duplicates.
			update_table_row(e, row);
		}
	}

	/** Creates new form eConfigAdvStaticIPRoute */
	public eConfigAdvStaticIPRoute(eRadioIcon rii, String name)
	{
		ri = rii;
		initComponents();
		setName(name);
		this.name = name;
		// The renderer is registered for Object, which covers every displayed column, since this
		// DefaultTableModel reports Object as each column's class.
		tbl.setDefaultRenderer(Object.class, new RoutesTableCellRenderer());
		// Network and Netmask are fixed at 55 pixels. Gateway and Use Device keep their width
		// untouched via continue, and the remaining columns get their current width set back as
		// the preferred width.
		for(int i = 0; i < tbl.getColumnModel().getColumnCount(); i++)
		{
			int width = tbl.getColumnModel().getColumn(i).getWidth();
			switch(i)
			{
				case 0:width = 55;break;
				case 1:width = 55;break;
				case 2:
				case 3:continue;
			}
			tbl.getColumnModel().getColumn(i).setPreferredWidth(width);
			tbl.getColumnModel().getColumn(i).setWidth(width);
		}
		// Columns 5 and 6 are hidden from the view but stay in the model, where every method here
		// reads them. Column 6 is removed first, because removing column 5 first would shift the
		// colour column down to index 5.
		tbl.removeColumn(tbl.getColumnModel().getColumn(6));
		tbl.removeColumn(tbl.getColumnModel().getColumn(5));
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		src_peers = new JScrollPane();
		tbl = new JTable();
		btn_add = new JButton();
		btn_remove_all = new JButton();
		btn_remove = new JButton();
		btn_modify = new JButton();
		setLayout(null);
		// Seven-column model with no initial rows. No cell is editable, so changes only come
		// through the dialog.
		tbl.setModel(new DefaultTableModel(
				new Object [][] {
				},
				new String [] {
						"Network", "Netmask", "Gateway", "Use Device", "Device", "data", "color"
				}
		) {
			boolean[] canEdit = new boolean [] {
					false, false, false, false, false, false, false
			};

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit [columnIndex];
			}
		});
		// Single selection lets getSelectedRow name exactly the row that Remove and Modify act on.
		tbl.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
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
	}//GEN-END:initComponents

	private void btn_addActionPerformed(ActionEvent evt)//GEN-FIRST:event_btn_addActionPerformed
	{//GEN-HEADEREND:event_btn_addActionPerformed
		// Opens an empty modal dialog and appends its values as a new row. Nothing is added, and
		// no message is shown, if the dialog is cancelled or the entry equals an existing row.
		eNetworkFrame network_frame = ri.get_network_frame();
		eStaticIPRouteDialog esird = new eStaticIPRouteDialog(network_frame, true);

		// presentation of the modal dialog
		esird.setVisible(true);			/// if cancelled, nothing to do !
		if(esird.canceled == true)
			return;

		/// an entry equal to an existing row is not added
		DefaultTableModel dtm = (DefaultTableModel)tbl.getModel();
		for(int row = 0; row < dtm.getRowCount(); row++)
		{
			eStaticIPRouteDialog e = (eStaticIPRouteDialog)dtm.getValueAt(row, 5);
			if(esird.equals(e))
				return;
		}

		// The row layout must match the model's columns: five displayed values, the dialog itself
		// in column 5, and null in column 6 so the renderer uses the default colours.
		Object[] rd = new Object[7];
		rd[0] = esird.network;
		rd[1] = esird.netmask;
		rd[2] = esird.gateway;
		rd[3] = esird.use_device;
		rd[4] = esird.device;
		rd[5] = esird;
		rd[6] = null;
		dtm.addRow(rd);
	}//GEN-LAST:event_btn_addActionPerformed

	private void btn_remove_allActionPerformed(ActionEvent evt)//GEN-FIRST:event_btn_remove_allActionPerformed
	{//GEN-HEADEREND:event_btn_remove_allActionPerformed
		// Clears the table only; stored routes change when config_commit runs.
		DefaultTableModel dtm = (DefaultTableModel)tbl.getModel();
		while(dtm.getRowCount() != 0)
			dtm.removeRow(0);
	}//GEN-LAST:event_btn_remove_allActionPerformed

	private void btn_removeActionPerformed(ActionEvent evt)//GEN-FIRST:event_btn_removeActionPerformed
	{//GEN-HEADEREND:event_btn_removeActionPerformed
		DefaultTableModel dtm = (DefaultTableModel)tbl.getModel();
		int row = tbl.getSelectedRow();
		if(row != -1)
			dtm.removeRow(row);
	}//GEN-LAST:event_btn_removeActionPerformed

	private void tblMousePressed(MouseEvent evt)//GEN-FIRST:event_tblMousePressed
	{//GEN-HEADEREND:event_tblMousePressed
		int row = tbl.getSelectedRow();
		// A double click with a row selected opens the same editor as Modify.
		if(evt.getClickCount() == 2 && row != -1)
			modify_entry();
	}//GEN-LAST:event_tblMousePressed

	private void btn_modifyActionPerformed(ActionEvent evt)//GEN-FIRST:event_btn_modifyActionPerformed
	{//GEN-HEADEREND:event_btn_modifyActionPerformed
		modify_entry();
	}//GEN-LAST:event_btn_modifyActionPerformed

	private String get_entry_id()
	{
		// Builds the next store id from the current number of route rows, e.g. "routes_3" when 3
		// rows exist, and returns null if the count is negative. Each call reads the count anew,
		// so the successive ids in config_commit rely on config_add_row raising that count.
		long row = ri.config_get_row_count("routes"); /// current rows
		if(row < 0)
			return(null);
		return(String.format("%s_%d", "routes", row));
	}

	public boolean config_commit(StringBuilder sbi)
	{
		boolean status = true;
		/// always delete all Routes entries
		long _row = ri.config_get_row_count("routes"); /// current rows
		if(_row > 0)
		{
			// Deletes from the highest index down to 0, e.g. routes_2, routes_1, routes_0 for a
			// count of 3.
			for(int i = (int)_row - 1; i >= 0; i--) 
			{
				if(status == true)
					status =ri.config_del_row(String.format("%s_%d", "routes", i));
				if(status == false)
					break;
			}
		}

		DefaultTableModel dtm = (DefaultTableModel)tbl.getModel();
		if(status == true)
		{
			// Table rows are written in display order. Each row gets one id and five keys built
			// from it, such as routes_0_network and routes_0_device.
			for(int row = 0; row < dtm.getRowCount(); row++)
			{
				eStaticIPRouteDialog e = (eStaticIPRouteDialog)dtm.getValueAt(row, 5);
				String id = get_entry_id();
				if(status == true)
					status = ri.config_add_row(id);
				if(status == true)
					status = ri.config_set(id + "_network", e.network);
				if(status == true)
					status = ri.config_set(id + "_netmask", e.netmask);
				if(status == true)
					status = ri.config_set(id + "_gateway", e.gateway);
				if(status == true)
					status = ri.config_set(id + "_usedevice", e.use_device);
				if(status == true)
					status = ri.config_set(id + "_device", e.device);
				if(status == false) /// stops on first error
					break;
			}
		}

		// The store's error text is appended only on failure, and only when the caller passed a
		// buffer.
		if(sbi != null && status == false)
			sbi.append(cfgdb.get_error());
		return(status);
	}

	public void config_acquire()
	{
		// Replaces the table with the stored routes. Each field comes back as one space-joined
		// list, and entry i of every list forms row i, so each list must have at least as many
		// entries as the network list.
		eNetworkFrame network_frame = ri.get_network_frame();
		DefaultTableModel dtm = (DefaultTableModel)tbl.getModel();

		while(dtm.getRowCount() > 0)
			dtm.removeRow(0);

		String _network = ri.config_get_list("routes", "network", " ");
		String _netmask = ri.config_get_list("routes", "netmask", " ");
		String _gateway = ri.config_get_list("routes", "gateway", " ");
		String _use_device = ri.config_get_list("routes", "usedevice", " ");
		String _device = ri.config_get_list("routes", "device", " ");

		// An empty network list means no routes. The check is needed because splitting an empty
		// string still yields one empty element, which would create a blank row.
		if(_network.equals("") == false)
		{
			String[] networks = _network.split(" ");
			String[] netmasks = _netmask.split(" ");
			String[] gateways = _gateway.split(" ");
			String[] use_devices = _use_device.split(" ");
			String[] devices = _device.split(" ");

			for(int i = 0; i < networks.length; i++)
			{
				// Each row gets its own dialog, prefilled with that row's values, which Modify
				// later reopens.
				eStaticIPRouteDialog e = new eStaticIPRouteDialog(network_frame, true, networks[i], netmasks[i], gateways[i], use_devices[i], devices[i]);
				Object[] rd = new Object[7];
				rd[0] = e.network;
				rd[1] = e.netmask;
				rd[2] = e.gateway;
				rd[3] = e.use_device;
				rd[4] = e.device;
				rd[5] = e;
				rd[6] = null;
				dtm.addRow(rd);
			}
		}
		repaint();
	}

	private JButton btn_add;
	private JButton btn_modify;
	private JButton btn_remove;
	private JButton btn_remove_all;
	private JScrollPane src_peers;
	private JTable tbl;
}
