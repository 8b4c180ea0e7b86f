/*
 * Shows a table of the peer links set up for one radio device and lets the user add, modify or
 * remove them. The table model has 11 columns: 8 visible ones, then hidden column 8 (the link's
 * ePeerEditorDialog), column 9 (a radio icon) and column 10 (a row Color). config_acquire rebuilds
 * every row from ri's stored peer configs. The Add, Modify and Remove buttons and a double click
 * open dialogs or post an event, then write the result back into rows. The renderer paints a row
 * red when its link has no peer2.
 */
package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import solteMex.eEvent.eEvent;
import solteMex.eEvent.eEventPeerRemove;
import solteMex.eNetworkFrame;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/** Peer Link Config panel */
public class eConfigPeers extends eConfig {
    /**
     * The local radio; it supplies the network frame, the event manager and the stored peer
     * configs.
     */
    eRadioIcon ri;

    /**
     * Reads the hidden Color in model column 10 for the row. A non-null Color always overrides the
     * background, even on a selected row; null restores the cached default colors, but only when
     * the row is not selected.
     */
    private class PeerTableCellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	    DefaultTableModel dtm = (DefaultTableModel) tbl_peers.getModel();
	    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    // DefaultTableCellRenderer returns itself for every cell, so a red background would stay
	    // on later rows. The colors of the first unselected cell are cached so that plain rows can
	    // be reset to them.
	    if (default_cell_bg == null && !isSelected) {
		default_cell_bg = c.getBackground();
		default_cell_fg = c.getForeground();
	    }
	    Color bg = (Color) dtm.getValueAt(row, 10);
	    if (bg == null && !isSelected) {
		c.setBackground(default_cell_bg);
		c.setForeground(default_cell_fg);
	    } else if (bg != null)
		c.setBackground(bg);
	    return c;
	}
    }
    /**
     * Null until the first unselected cell is rendered; they are shared by all rows.
     */
    private Color default_cell_bg = null;
    private Color default_cell_fg = null;

    public eConfigPeers(eRadioIcon radio_icon, String name, String device) {
	ri = radio_icon;
	initComponents();
	setName(name);
	this.name = name;
	this.device = device;
	// A DefaultTableModel reports Object for every column class, so this one renderer covers all
	// columns.
	tbl_peers.setDefaultRenderer(Object.class, new PeerTableCellRenderer());
	// Sets fixed widths for visible columns 0 to 7. Columns 8 to 10 skip sizing because they are
	// removed from the view below.
	for (int i = 0; i < tbl_peers.getColumnModel().getColumnCount(); i++) {
	    int width = tbl_peers.getColumnModel().getColumn(i).getWidth();
	    switch (i) {
	    case 0:
		width = 55;
		break;
	    case 1:
		width = 135;
		break;
	    case 2:
		width = 45;
		break;
	    case 3:
		width = 55;
		break;
	    case 4:
		width = 70;
		break;
	    case 5:
		width = 65;
		break;
	    case 6:
		width = 95;
		break;
	    case 7:
		width = 65;
		break;
	    case 8:
	    case 9:
	    case 10:
		continue;
	    }
	    tbl_peers.getColumnModel().getColumn(i).setPreferredWidth(width);
	    tbl_peers.getColumnModel().getColumn(i).setWidth(width);
	}
	// Removes from the highest index down so each index still names the intended column. The data
	// stays in model columns 8 to 10.
	tbl_peers.removeColumn(tbl_peers.getColumnModel().getColumn(10));
	tbl_peers.removeColumn(tbl_peers.getColumnModel().getColumn(9));
	tbl_peers.removeColumn(tbl_peers.getColumnModel().getColumn(8));
    }

    /**
     * Rewrites the visible cells of a row from the editor's current config. Rate lists are
     * summarised, so "" becomes "default", "6 12" becomes "mixed" and a single value such as "54"
     * is shown as is. Unlike btn_addActionPerformed, mac2Serial is not guarded here.
     */
    private void update_table_row(ePeerEditorDialog eped, eRadioIcon peer, int row) {
	DefaultTableModel dtm = (DefaultTableModel) tbl_peers.getModel();
	Map<String, String> cfg = eped.peer_editor.get_config();
	String mac = cfg.get("mac");
	dtm.setValueAt(estUtils.mac2Serial(mac), row, 0);
	dtm.setValueAt(mac, row, 1);
	dtm.setValueAt(cfg.get("hop"), row, 2);
	dtm.setValueAt(cfg.get("keytype"), row, 3);
	String rates = cfg.get("rates");
	if (rates.equals(""))
	    rates = "default";
	else if (rates.contains(" "))
	    rates = "mixed";
	dtm.setValueAt(rates, row, 4);
	String htrates = cfg.get("htrates");
	if (htrates.equals(""))
	    htrates = "default";
	else if (htrates.contains(" "))
	    htrates = "mixed";
	dtm.setValueAt(htrates, row, 5);
	dtm.setValueAt(cfg.get("force40mhz"), row, 6);
	dtm.setValueAt(cfg.get("enable"), row, 7);
	/* replace the stored editor dialog with a fresh one for the same link */
	eped = new ePeerEditorDialog(ri.get_network_frame(), true, eped.pl, ri, mac, null);
	eped.set_show_mac(true);
	eped.set_peer_config(cfg);
	dtm.setValueAt(eped, row, 8);
	/* mark a red cell if the peer is not present */
	if (eped.pl.peer2 != null)
	    dtm.setValueAt(null, row, 10);
	else
	    dtm.setValueAt(Color.RED, row, 10);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">    
        src_peers = new JScrollPane();
        tbl_peers = new JTable();
        btn_add = new JButton();
        btn_modify = new JButton();
        btn_remove = new JButton();
 
        setLayout(null);
 
        // No cell is editable; rows change only through the dialogs and the buttons.
        tbl_peers.setModel(new DefaultTableModel(
            new Object [][] {
 
            },
            new String [] {
                "Serial#", "WLAN MAC", "Path", "Crypto", "Std Rates", "HT Rates", "Froce 40MHz", "Enabled",
                "data", "peer", "color"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false,
		false, false, false
            };
 
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tbl_peers.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tbl_peers.setShowHorizontalLines(false);
        // Table presses are routed to tbl_peersMousePressed, which reacts only to double clicks.
        tbl_peers.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                tbl_peersMousePressed(evt);
            }
        });
        src_peers.setViewportView(tbl_peers);
 
        add(src_peers);
        src_peers.setBounds(5, 10, 580, 470);
 
        btn_add.setText("Add");
        btn_add.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_addActionPerformed(evt);
            }
        });
 
        add(btn_add);
        btn_add.setBounds(150, 490, 90, 25);
 
        btn_modify.setText("Modify");
        btn_modify.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_modifyActionPerformed(evt);
            }
        });
 
        add(btn_modify);
        btn_modify.setBounds(250, 490, 90, 25);
 
        btn_remove.setText("Remove");
        btn_remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_removeActionPerformed(evt);
            }
        });
 
        add(btn_remove);
        btn_remove.setBounds(350, 490, 90, 25);
 
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A double click on a selected row follows the same path as Modify. A single click, or a
     * double click with no row selected, does nothing.
     */
    private void tbl_peersMousePressed(MouseEvent evt) {//GEN-FIRST:event_tbl_peersMousePressed
	DefaultTableModel dtm = (DefaultTableModel) tbl_peers.getModel();
	int row = tbl_peers.getSelectedRow();
	if (evt.getClickCount() == 2) {
	    /* double click does a modify */
	    if (row == -1)
		return;
	    ePeerEditorDialog eped = (ePeerEditorDialog) dtm.getValueAt(row, 8);
	    eRadioIcon peer = (eRadioIcon) dtm.getValueAt(row, 9);
	    eped.setVisible(true);
	    update_table_row(eped, peer, row);
	}
    }

    /**
     * Posts an eEventPeerRemove for the row's link and waits on the event manager. The row is
     * deleted only when addEventWait returns true, so a failed removal leaves the table unchanged.
     */
    private void btn_removeActionPerformed(ActionEvent evt) {
	DefaultTableModel dtm = (DefaultTableModel) tbl_peers.getModel();
	int row = tbl_peers.getSelectedRow();
	if (row == -1)
	    return;
	ePeerEditorDialog eped = (ePeerEditorDialog) dtm.getValueAt(row, 8);
	eEvent event = new eEventPeerRemove(eped.pl);
	if (!ri.get_network_frame().event_manager().addEventWait(event))
	    return;
	dtm.removeRow(row);
    }

    /**
     * Shows the row's stored dialog, then rewrites the row through update_table_row. No cancel
     * flag is checked, so the row is rewritten either way.
     */
    private void btn_modifyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_modifyActionPerformed
	DefaultTableModel dtm = (DefaultTableModel) tbl_peers.getModel();
	int row = tbl_peers.getSelectedRow();
	if (row == -1)
	    return;
	ePeerEditorDialog eped = (ePeerEditorDialog) dtm.getValueAt(row, 8);
	eRadioIcon peer = (eRadioIcon) dtm.getValueAt(row, 9);
	eped.setVisible(true);
	update_table_row(eped, peer, row);
    }//GEN-LAST:event_btn_modifyActionPerformed

    /**
     * Asks for a MAC, then builds a link and an editor dialog from ri's default config for that
     * MAC, and appends a row only if neither dialog was canceled.
     */
    private void btn_addActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_addActionPerformed
	eNetworkFrame network_frame = ri.get_network_frame();
	ePeerAddDialog epad = new ePeerAddDialog(network_frame, true);
	epad.setVisible(true);
	if (epad.canceled)
	    return;
	/* check dup */
	DefaultTableModel dtm = (DefaultTableModel) tbl_peers.getModel();
	// Duplicate check: the new MAC is compared as a string against both ends of every existing
	// link. Any match ends the add silently.
	for (int row = 0; row < dtm.getRowCount(); row++) {
	    ePeerEditorDialog e = (ePeerEditorDialog) dtm.getValueAt(row, 8);
	    String mac = estUtils.mac2string(e.pl.peer1_mac);
	    if (epad.mac.equals(mac))
		return;
	    mac = estUtils.mac2string(e.pl.peer2_mac);
	    if (epad.mac.equals(mac))
		return;
	}
	Map<String, String> cfg = ri.config_get_peer_default_config(epad.mac);
	ePeerLink pl = new ePeerLink(ri, estUtils.string2mac(cfg.get("mac")), device);
	// The dialog gets the MAC of whichever end of the link is not ri.
	ePeerEditorDialog eped = new ePeerEditorDialog(network_frame, true, pl, ri, estUtils.mac2string(pl.peer1.equals(ri) ? pl.peer2_mac : pl.peer1_mac), null);
	// Later steps use the link held by the dialog rather than the local one.
	pl = eped.pl;
	eped.set_peer_config(cfg);
	eped.set_show_mac(true);
	// is_peer_add is true only while the dialog is shown for a new link, and is cleared once it is
	// confirmed.
	eped.is_peer_add = true;
	eped.setVisible(true);
	if (eped.canceled)
	    return;
	eped.is_peer_add = false;
	cfg = eped.get_peer_config();
	String mac = cfg.get("mac");
	Object[] row_data = new Object[11];
	// mac2Serial is guarded here; if it throws, "N/A" is shown instead of a serial.
	try {
	    row_data[0] = estUtils.mac2Serial(mac);
	} catch (Exception e) {
	    row_data[0] = "N/A";
	}
	row_data[1] = mac;
	row_data[2] = cfg.get("hop");
	row_data[3] = cfg.get("keytype");
	String rates = cfg.get("rates");
	if (rates.equals(""))
	    rates = "default";
	else if (rates.contains(" "))
	    rates = "mixed";
	row_data[4] = rates;
	String htrates = cfg.get("htrates");
	if (htrates.equals(""))
	    htrates = "default";
	else if (htrates.contains(" "))
	    htrates = "mixed";
	row_data[5] = htrates;
	row_data[6] = cfg.get("force40mhz");
	row_data[7] = cfg.get("enable");
	row_data[8] = eped;
	// Column 9 stores pl.peer1 here, whereas config_acquire stores ri.
	row_data[9] = pl.peer1;
	// A null Color gives the new row the default colors.
	row_data[10] = null;
	dtm.addRow(row_data);
    }//GEN-LAST:event_btn_addActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btn_add;
    private JButton btn_modify;
    private JButton btn_remove;
    private JScrollPane src_peers;
    private JTable tbl_peers;
    // End of variables declaration//GEN-END:variables

    public boolean config_commit(StringBuilder sbi) {
	// Returns true without writing to sbi; nothing from the table is committed here.
	return true;
    }

    /**
     * Clears all rows, then adds one row per map returned for this device. A null result leaves
     * the table empty.
     */
    public void config_acquire() {
	DefaultTableModel dtm = (DefaultTableModel) tbl_peers.getModel();
	/* remove existing rows */
	while (dtm.getRowCount() > 0)
	    dtm.removeRow(0);
	Map<String, String>[] cfgs = ri.config_get_peer_configs(device);
	if (cfgs == null)
	    return;
	for (Map<String, String> cfg : cfgs) {
	    Object[] row_data = new Object[11];
	    String mac = cfg.get("mac");
	    row_data[0] = estUtils.mac2Serial(mac);
	    row_data[1] = mac;
	    row_data[2] = cfg.get("hop");
	    row_data[3] = cfg.get("keytype");
	    String rates = cfg.get("rates");
	    if (rates.equals(""))
		rates = "default";
	    else if (rates.contains(" "))
		rates = "mixed";
	    row_data[4] = rates;
	    String htrates = cfg.get("htrates");
	    if (htrates.equals(""))
		htrates = "default";
	    else if (htrates.contains(" "))
		htrates = "mixed";
	    row_data[5] = htrates;
	    row_data[6] = cfg.get("force40mhz");
	    row_data[7] = cfg.get("enable");
	    /* get the ePeerLink object */
	    ePeerLink pl = new ePeerLink(ri, estUtils.string2mac(mac), device);
	    /* replace ePeerLink with the matching one in NetworkFrame */
	    eNetworkFrame network_frame = ri.get_network_frame();
	    // Linear scan that swaps in the network frame's own instance of a link that equals the new
	    // one, so the row shares its peer2 state. If several links match, the last one wins; if
	    // none match, the fresh link is kept.
	    for (int i = 0; i < network_frame.network.plinks.size(); i++) {
		ePeerLink tpl = network_frame.network.plinks.get(i);
		if (pl.equals(tpl))
		    pl = tpl;
	    }
	    ePeerEditorDialog eped = new ePeerEditorDialog(network_frame, true, pl, ri,
		    estUtils.mac2string(pl.peer1.equals(ri) ? pl.peer2_mac : pl.peer1_mac), null);
	    eped.set_show_mac(true);
	    // The dialog is seeded from peer1's stored config for the peer2 MAC, not from the map that
	    // filled the visible cells.
	    Map<String, String> peer_cfg = pl.peer1.config_get_peer_config(pl.device, estUtils.mac2string(pl.peer2_mac));
	    eped.set_peer_config(peer_cfg);
	    row_data[8] = eped;
	    row_data[9] = ri;
	    if (pl.peer2 != null)
		row_data[10] = null;
	    else
		row_data[10] = Color.RED;
	    dtm.addRow(row_data);
	}
	// Repaints the panel after the model has been rebuilt.
	repaint();
    }
}
