package solteMex;

import com.seltemex.estUtils.estUtils;

import java.text.ParseException;

import javax.swing.JOptionPane;

public class eMonitorSetup extends javax.swing.JDialog
{
	public boolean canceled = true;
	public int delay;

	/** Creates new form eMonitorSetup; seconds is the current monitor period */
	public eMonitorSetup(eNetworkFrame parent, boolean modal, int seconds)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);

		delay = seconds;
		spn_delay.setValue(Math.max(1, Math.min(3600, seconds)));
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		lbl_delay = new javax.swing.JLabel();
		spn_delay = new javax.swing.JSpinner();
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Monitor Setup");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(null);

		lbl_delay.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_delay.setText("Monitor period (seconds):");
		getContentPane().add(lbl_delay);
		lbl_delay.setBounds(20, 20, 190, 25);

		spn_delay.setModel(new javax.swing.SpinnerNumberModel(30, 1, 3600, 1));
		getContentPane().add(spn_delay);
		spn_delay.setBounds(210, 20, 80, 25);

		btn_ok.setText("OK");
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(200, 70, 90, 27);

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

		setSize(new java.awt.Dimension(320, 145));
	}// </editor-fold>//GEN-END:initComponents

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		try
		{
			spn_delay.commitEdit();
		}
		catch (ParseException e)
		{
			JOptionPane.showMessageDialog(this, "The monitor period must be 1 to 3600 seconds.");
			return;
		}
		delay = (Integer) spn_delay.getValue();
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
	private javax.swing.JLabel lbl_delay;
	private javax.swing.JSpinner spn_delay;
	// End of variables declaration//GEN-END:variables
}
