package solteMex;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/* the main window's networks list: each item is an eNetworkFrame */
@SuppressWarnings("serial")
public class eNetworkCellRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof eNetworkFrame) {
			eNetworkFrame enf = (eNetworkFrame) value;
			setText(enf.getNetworkListTitle());
			setIcon(enf.getNetworkListImage());
		}
		return this;
	}
}
