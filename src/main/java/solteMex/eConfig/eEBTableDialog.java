package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import solteMex.eNetworkFrame;

import java.util.Objects;

import javax.swing.JOptionPane;

public class eEBTableDialog extends javax.swing.JDialog
{
	public boolean canceled = true;
	public String entry = "";

	/** Creates new form eEBTableDialog: a new rule */
	public eEBTableDialog(eNetworkFrame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);
	}

	/** An existing rule */
	public eEBTableDialog(eNetworkFrame parent, boolean modal, String _entry)
	{
		this(parent, modal);
		entry = _entry;
		txt_entry.setText(entry);
	}

	@Override
	public boolean equals(Object obj)
	{
		return (obj instanceof eEBTableDialog) && ((eEBTableDialog) obj).entry.equals(entry);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(entry);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		lbl_entry = new javax.swing.JLabel();
		txt_entry = new javax.swing.JTextField();
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Ebtables");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(null);

		lbl_entry.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_entry.setText("Ebtables Rule:");
		getContentPane().add(lbl_entry);
		lbl_entry.setBounds(10, 10, 190, 25);
		getContentPane().add(txt_entry);
		txt_entry.setBounds(10, 40, 460, 25);

		btn_ok.setText("OK");
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(380, 85, 90, 27);

		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_cancelActionPerformed(evt);
			}
		});
		getContentPane().add(btn_cancel);
		btn_cancel.setBounds(10, 85, 90, 27);

		setSize(new java.awt.Dimension(490, 160));
	}// </editor-fold>//GEN-END:initComponents

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		String e = txt_entry.getText().trim();
		if (e.equals(""))
		{
			JOptionPane.showMessageDialog(this, "Enter a rule.");
			return;
		}
		entry = e;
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
	protected javax.swing.JLabel lbl_entry;
	protected javax.swing.JTextField txt_entry;
	// End of variables declaration//GEN-END:variables
}
