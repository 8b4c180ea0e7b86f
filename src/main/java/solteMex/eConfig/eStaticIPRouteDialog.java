/*
 * A Swing dialog for editing one static route: network, netmask, gateway, a use-device flag kept
 * as the string "true" or "false", and a device name. The constructors fill the public fields and
 * then copy them into the widgets. OK reads the trimmed widget text back into those fields, checks
 * the three addresses with estUtils.is_valid_ip, and clears canceled only when all three pass.
 * Cancel and closing the window leave canceled true, so the caller reads canceled and the fields
 * once the dialog is hidden.
 */
package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import java.awt.Dimension;
import java.util.Objects;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class eStaticIPRouteDialog extends JDialog
{
	/**
	 * Starts true, so any exit other than an OK that passes validation reports a cancel.
	 */
	public boolean canceled = true;
	public String network = "";
	public String netmask = "";
	public String gateway = "";
	/**
	 * Only the exact text "true" ticks the box; OK always writes back "true" or "false".
	 */
	public String use_device = "false";
	public String device = "";

	/**
	 * Must run after initComponents, which creates the widgets. It runs only from the
	 * constructors, so fields changed after construction are not shown.
	 */
	private void init()
	{
		txt_network.setText(network);
		txt_netmask.setText(netmask);
		txt_gateway.setText(gateway);
		// use_device must be non-null here; values such as "TRUE" or "yes" leave the box unticked.
		cb_use_device.setSelected(use_device.equals("true"));
		txt_device.setText(device);
	}

	/** Creates new form eStaticIPRouteDialog */
	public eStaticIPRouteDialog(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);
		init();
	}

	public eStaticIPRouteDialog(java.awt.Frame parent, boolean modal, String _network, String _netmask, String _gateway, String _use_device, String _device)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);
		// The fields are set before init() so the widgets show the caller's values rather than the
		// empty defaults.
		network = _network;
		netmask = _netmask;
		gateway = _gateway;
		use_device = _use_device;
		device = _device;
		init();
	}

	@Override
	public void setVisible(boolean b)
	{
		if (!estUtils.isWindows())
		{
			// On non-Windows platforms, shrink by one pixel and restore the size
			SwingUtilities.invokeLater(new Runnable()
			{
				// This runs later on the event dispatch thread, after this setVisible call has
				// queued it, whether the dialog is being shown or hidden.
				public void run()
				{
					// initComponents made the dialog non-resizable, so resizing is enabled for the
					// two setSize calls and disabled again afterwards.
					setResizable(true);
					// Component.getSize returns a new Dimension on each call, so d1 and d2 are
					// separate copies and decrementing d2 leaves d1 intact; for example 299x274
					// goes to 299x273 and back to 299x274.
					Dimension d1 = getSize();
					Dimension d2 = getSize();
					d2.height--;
					setSize(d2);
					setSize(d1);
					setResizable(false);
				}
			});
		}
		// For a modal dialog, showing blocks here until the dialog is hidden, and the queued
		// resize is processed while it is on screen.
		super.setVisible(b);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality depends only on network, so two dialogs with different gateways or devices are
		// still equal; other.network must be non-null.
		if (obj instanceof eStaticIPRouteDialog)
		{
			eStaticIPRouteDialog other = (eStaticIPRouteDialog) obj;
			if (!other.network.equals(this.network)) return false;
			return true;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		int hash = 7;
		// Only network feeds the hash, which keeps it consistent with equals; Objects.hashCode
		// tolerates a null network here.
		hash = 17 * hash + Objects.hashCode(this.network);
		return hash;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();
		eped_lbl_encryption_type6 = new javax.swing.JLabel();
		txt_network = new javax.swing.JTextField();
		eped_lbl_encryption_type7 = new javax.swing.JLabel();
		eped_lbl_encryption_type8 = new javax.swing.JLabel();
		txt_netmask = new javax.swing.JTextField();
		eped_lbl_encryption_type9 = new javax.swing.JLabel();
		txt_gateway = new javax.swing.JTextField();
		eped_lbl_encryption_type10 = new javax.swing.JLabel();
		txt_device = new javax.swing.JTextField();
		eped_lbl_encryption_type11 = new javax.swing.JLabel();
		cb_use_device = new javax.swing.JCheckBox();

		// Closing from the title bar disposes the dialog, and formWindowClosing marks it canceled
		// first.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Static IP");
		setResizable(false);
		setSize(new java.awt.Dimension(239, 141));
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});
		// With no layout manager, each widget is placed by setBounds: rows sit 30 px apart from
		// y=40 (network) to y=160 (device), and the buttons are at y=210.
		getContentPane().setLayout(null);

		btn_ok.setText("OK");
		btn_ok.setToolTipText("");
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(160, 210, 90, 27);

		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_cancelActionPerformed(evt);
			}
		});
		getContentPane().add(btn_cancel);
		btn_cancel.setBounds(50, 210, 90, 27);

		eped_lbl_encryption_type6.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		eped_lbl_encryption_type6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		eped_lbl_encryption_type6.setText("Netmask:");
		getContentPane().add(eped_lbl_encryption_type6);
		eped_lbl_encryption_type6.setBounds(0, 70, 110, 25);
		getContentPane().add(txt_network);
		txt_network.setBounds(120, 40, 160, 25);

		eped_lbl_encryption_type7.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		eped_lbl_encryption_type7.setText("DHCP Static Entry:");
		getContentPane().add(eped_lbl_encryption_type7);
		eped_lbl_encryption_type7.setBounds(10, 10, 190, 25);

		eped_lbl_encryption_type8.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		eped_lbl_encryption_type8.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		eped_lbl_encryption_type8.setText("Network:");
		getContentPane().add(eped_lbl_encryption_type8);
		eped_lbl_encryption_type8.setBounds(0, 40, 110, 25);
		getContentPane().add(txt_netmask);
		txt_netmask.setBounds(120, 70, 160, 25);

		eped_lbl_encryption_type9.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		eped_lbl_encryption_type9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		eped_lbl_encryption_type9.setText("Gateway:");
		getContentPane().add(eped_lbl_encryption_type9);
		eped_lbl_encryption_type9.setBounds(0, 100, 110, 25);
		getContentPane().add(txt_gateway);
		txt_gateway.setBounds(120, 100, 160, 25);

		eped_lbl_encryption_type10.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		eped_lbl_encryption_type10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		eped_lbl_encryption_type10.setText("Use Device:");
		getContentPane().add(eped_lbl_encryption_type10);
		eped_lbl_encryption_type10.setBounds(0, 130, 110, 25);
		getContentPane().add(txt_device);
		txt_device.setBounds(120, 160, 160, 25);

		eped_lbl_encryption_type11.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		eped_lbl_encryption_type11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		eped_lbl_encryption_type11.setText("Device:");
		getContentPane().add(eped_lbl_encryption_type11);
		eped_lbl_encryption_type11.setBounds(0, 160, 110, 25);
		getContentPane().add(cb_use_device);
		cb_use_device.setBounds(120, 130, 30, 21);

		// This replaces the 239x141 size set earlier and leaves room for the buttons, which end at
		// y=237.
		setSize(new java.awt.Dimension(299, 274));
	}// </editor-fold>//GEN-END:initComponents

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		// The fields are overwritten before validation, so if a check fails the dialog stays open
		// but the fields already hold the new entries.
		network = txt_network.getText().trim();
		netmask = txt_netmask.getText().trim();
		gateway = txt_gateway.getText().trim();
		use_device = cb_use_device.isSelected() ? "true" : "false";
		device = txt_device.getText().trim();

		// The checks run in order and return at the first failure without feedback here. The
		// netmask passes true as the second argument and the others pass false. The device is
		// never checked.
		if (!estUtils.is_valid_ip(network, false)) return;
		if (!estUtils.is_valid_ip(netmask, true)) return;
		if (!estUtils.is_valid_ip(gateway, false)) return;

		// This is the only place canceled becomes false.
		canceled = false;
		setVisible(false);
	}//GEN-LAST:event_btn_okActionPerformed

	private void btn_cancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_cancelActionPerformed
	{
		canceled = true;
		setVisible(false);
	}//GEN-LAST:event_btn_cancelActionPerformed

	private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
	{
		// This only sets the flag; disposal comes from DISPOSE_ON_CLOSE.
		canceled = true;
	}//GEN-LAST:event_formWindowClosing

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JButton btn_cancel;
	private javax.swing.JButton btn_ok;
	private javax.swing.JCheckBox cb_use_device;
	private javax.swing.JLabel eped_lbl_encryption_type10;
	private javax.swing.JLabel eped_lbl_encryption_type11;
	private javax.swing.JLabel eped_lbl_encryption_type6;
	private javax.swing.JLabel eped_lbl_encryption_type7;
	private javax.swing.JLabel eped_lbl_encryption_type8;
	private javax.swing.JLabel eped_lbl_encryption_type9;
	private javax.swing.JTextField txt_device;
	private javax.swing.JTextField txt_gateway;
	private javax.swing.JTextField txt_netmask;
	private javax.swing.JTextField txt_network;
	// End of variables declaration//GEN-END:variables
}
