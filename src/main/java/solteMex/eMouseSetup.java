package solteMex;

import com.seltemex.estUtils.estUtils;

import javax.swing.JOptionPane;

public class eMouseSetup extends javax.swing.JDialog
{
	public boolean canceled = true;

	/* the buttons offered for scrolling: none (-1) or the extra buttons 4 to 9 */
	private static final String[] buttons = { "None", "Button 4", "Button 5", "Button 6", "Button 7", "Button 8", "Button 9" };

	private static int to_index(int button)
	{
		return (button >= 4 && button <= 9) ? button - 3 : 0;
	}

	private static int to_button(int index)
	{
		return index <= 0 ? -1 : index + 3;
	}

	/** Creates new form eMouseSetup: which mouse buttons scroll the canvas left and right */
	public eMouseSetup(eNetworkFrame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);

		cb_left.setSelectedIndex(to_index(eNetworkFrame.mouse_left_scroll));
		cb_right.setSelectedIndex(to_index(eNetworkFrame.mouse_right_scroll));
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		lbl_left = new javax.swing.JLabel();
		cb_left = new javax.swing.JComboBox<String>();
		lbl_right = new javax.swing.JLabel();
		cb_right = new javax.swing.JComboBox<String>();
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Mouse Setup");
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(null);

		lbl_left.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_left.setText("Scroll left button:");
		getContentPane().add(lbl_left);
		lbl_left.setBounds(20, 20, 150, 25);
		cb_left.setModel(new javax.swing.DefaultComboBoxModel<String>(buttons));
		getContentPane().add(cb_left);
		cb_left.setBounds(170, 20, 120, 26);

		lbl_right.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_right.setText("Scroll right button:");
		getContentPane().add(lbl_right);
		lbl_right.setBounds(20, 55, 150, 25);
		cb_right.setModel(new javax.swing.DefaultComboBoxModel<String>(buttons));
		getContentPane().add(cb_right);
		cb_right.setBounds(170, 55, 120, 26);

		btn_ok.setText("OK");
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(200, 100, 90, 27);

		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_cancelActionPerformed(evt);
			}
		});
		getContentPane().add(btn_cancel);
		btn_cancel.setBounds(20, 100, 90, 27);

		setSize(new java.awt.Dimension(320, 175));
	}// </editor-fold>//GEN-END:initComponents

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		int left = to_button(cb_left.getSelectedIndex());
		int right = to_button(cb_right.getSelectedIndex());
		if (left != -1 && left == right)
		{
			JOptionPane.showMessageDialog(this, "Scrolling left and right need different buttons.");
			return;
		}
		eNetworkFrame.mouse_left_scroll = left;
		eNetworkFrame.mouse_right_scroll = right;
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
	private javax.swing.JComboBox<String> cb_left;
	private javax.swing.JComboBox<String> cb_right;
	private javax.swing.JLabel lbl_left;
	private javax.swing.JLabel lbl_right;
	// End of variables declaration//GEN-END:variables
}
