package solteMex.eConfig;

import solteMex.eNetworkFrame;

/** One iptables rule: the ebtables rule form with its own title */
public class eIPTableDialog extends eEBTableDialog
{
	/** Creates new form eIPTableDialog: a new rule */
	public eIPTableDialog(eNetworkFrame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Iptables");
		lbl_entry.setText("Iptables Rule:");
	}

	/** An existing rule */
	public eIPTableDialog(eNetworkFrame parent, boolean modal, String _entry)
	{
		this(parent, modal);
		entry = _entry;
		txt_entry.setText(entry);
	}
}
