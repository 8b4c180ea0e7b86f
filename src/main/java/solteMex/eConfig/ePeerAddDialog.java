package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import solteMex.eNetworkFrame;

import javax.swing.JOptionPane;

public class ePeerAddDialog extends javax.swing.JDialog
{
	public boolean canceled = true;
	public String mac = "";

	/** Creates new form ePeerAddDialog: the WLAN MAC of a new peer */
	public ePeerAddDialog(eNetworkFrame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		lbl_mac = new javax.swing.JLabel();
		txt_mac = new javax.swing.JTextField();
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Add Peer");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(null);

		lbl_mac.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_mac.setText("WLAN MAC:");
		getContentPane().add(lbl_mac);
		lbl_mac.setBounds(20, 20, 90, 25);
		txt_mac.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(txt_mac);
		txt_mac.setBounds(110, 20, 160, 25);

		btn_ok.setText("OK");
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(180, 70, 90, 27);

		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_cancelActionPerformed(evt);
			}
		});
		getContentPane().add(btn_cancel);
		btn_cancel.setBounds(20, 70, 90, 27);

		setSize(new java.awt.Dimension(300, 145));
	}// </editor-fold>//GEN-END:initComponents

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		String m = txt_mac.getText().trim().toLowerCase();
		if (!estUtils.is_valid_mac(m))
		{
			JOptionPane.showMessageDialog(this, "Enter a MAC address as xx:xx:xx:xx:xx:xx.");
			return;
		}
		mac = m;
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
		canceled = true;
	}//GEN-LAST:event_formWindowClosing

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btn_cancel;
	private javax.swing.JButton btn_ok;
	private javax.swing.JLabel lbl_mac;
	private javax.swing.JTextField txt_mac;
	// End of variables declaration//GEN-END:variables
}
