package solteMex;

import com.seltemex.estModelInfo.estModelInfo;
import com.seltemex.estUtils.estUtils;

public class eNetworkAddDialog extends javax.swing.JDialog
{
	public boolean canceled = true;
	public String selected = null;

	/* the 216 series models a new network can hold, by branding */
	private static final String[] models_esteem = { "216An", "216An-lp", "216An-mm", "216Ad", "216Ap", "216Aa-lp" };
	private static final String[] models_molex = { "216Mn", "216Mn-lp", "216Md", "216Mp", "216Ma-lp" };

	/* a combo box item: the model name shown with its long display name */
	private static class ModelItem
	{
		String model;
		String display;

		ModelItem(String model)
		{
			this.model = model;
			this.display = estModelInfo.get_model_info(model).model_display_long + " (" + model + ")";
		}

		@Override
		public String toString()
		{
			return display;
		}
	}

	/** Creates new form eNetworkAddDialog */
	public eNetworkAddDialog(eMainFrame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);

		for (String m : "molex".equals(eMainFrame.branding) ? models_molex : models_esteem)
			cb_model.addItem(new ModelItem(m));
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		lbl_model = new javax.swing.JLabel();
		cb_model = new javax.swing.JComboBox<ModelItem>();
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("New Network");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(null);

		lbl_model.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_model.setText("Model:");
		getContentPane().add(lbl_model);
		lbl_model.setBounds(20, 20, 70, 25);
		getContentPane().add(cb_model);
		cb_model.setBounds(90, 20, 230, 26);

		btn_ok.setText("OK");
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(230, 70, 90, 27);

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

		setSize(new java.awt.Dimension(350, 145));
	}// </editor-fold>//GEN-END:initComponents

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		ModelItem mi = (ModelItem) cb_model.getSelectedItem();
		if (mi == null)
			return;
		selected = mi.model;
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
	private javax.swing.JComboBox<ModelItem> cb_model;
	private javax.swing.JLabel lbl_model;
	// End of variables declaration//GEN-END:variables
}
