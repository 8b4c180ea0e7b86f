package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import solteMex.eNetworkFrame;

import javax.swing.JOptionPane;

public class eRadioPasswordDialog extends javax.swing.JDialog
{
	public boolean canceled = true;
	public String password = "";
	public String admin_lock_password = "false";

	/** Creates new form eRadioPasswordDialog; _admin_lock_password is the radio's "true"/"false" remote password lock */
	public eRadioPasswordDialog(eNetworkFrame parent, boolean modal, String _admin_lock_password)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);

		admin_lock_password = "true".equals(_admin_lock_password) ? "true" : "false";
		cb_lock.setSelected(admin_lock_password.equals("true"));
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		lbl_title = new javax.swing.JLabel();
		lbl_password = new javax.swing.JLabel();
		txt_password = new javax.swing.JPasswordField();
		lbl_confirm = new javax.swing.JLabel();
		txt_confirm = new javax.swing.JPasswordField();
		lbl_lock = new javax.swing.JLabel();
		cb_lock = new javax.swing.JCheckBox();
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Bulk Password Settings");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(null);

		lbl_title.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_title.setText("Radio Password:");
		getContentPane().add(lbl_title);
		lbl_title.setBounds(10, 10, 190, 25);

		lbl_password.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_password.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_password.setText("Password:");
		getContentPane().add(lbl_password);
		lbl_password.setBounds(0, 40, 180, 25);
		getContentPane().add(txt_password);
		txt_password.setBounds(190, 40, 160, 25);

		lbl_confirm.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_confirm.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_confirm.setText("Confirm Password:");
		getContentPane().add(lbl_confirm);
		lbl_confirm.setBounds(0, 70, 180, 25);
		getContentPane().add(txt_confirm);
		txt_confirm.setBounds(190, 70, 160, 25);

		lbl_lock.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_lock.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_lock.setText("Remote Password Lock:");
		getContentPane().add(lbl_lock);
		lbl_lock.setBounds(0, 100, 180, 25);
		getContentPane().add(cb_lock);
		cb_lock.setBounds(190, 100, 30, 25);

		btn_ok.setText("OK");
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(260, 145, 90, 27);

		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_cancelActionPerformed(evt);
			}
		});
		getContentPane().add(btn_cancel);
		btn_cancel.setBounds(20, 145, 90, 27);

		setSize(new java.awt.Dimension(380, 215));
	}// </editor-fold>//GEN-END:initComponents

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		String p = new String(txt_password.getPassword());
		if (p.equals(""))
		{
			JOptionPane.showMessageDialog(this, "Enter a password.");
			return;
		}
		if (!p.equals(new String(txt_confirm.getPassword())))
		{
			JOptionPane.showMessageDialog(this, "The passwords do not match.");
			return;
		}
		password = p;
		admin_lock_password = cb_lock.isSelected() ? "true" : "false";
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
	private javax.swing.JCheckBox cb_lock;
	private javax.swing.JLabel lbl_confirm;
	private javax.swing.JLabel lbl_lock;
	private javax.swing.JLabel lbl_password;
	private javax.swing.JLabel lbl_title;
	private javax.swing.JPasswordField txt_confirm;
	private javax.swing.JPasswordField txt_password;
	// End of variables declaration//GEN-END:variables
}
