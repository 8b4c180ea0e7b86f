/*
 * Lets the user pick one of up to five IP addresses from radio buttons and reports the result
 * through the public canceled and selected_ip fields. The constructor drops null addresses, fills
 * the buttons in order with the rest, hides unused buttons and preselects the first. Each button's
 * action copies its text into selected_ip; OK clears canceled, while Cancel or closing the window
 * sets it. When exactly one address is given, setVisible never shows the dialog and marks it not
 * canceled.
 */
package solteMex;

import com.seltemex.estUtils.estUtils;

import java.awt.Dimension;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class eOpenInBrowserDialog extends javax.swing.JDialog {

	public eOpenInBrowserDialog(java.awt.Frame parent, boolean modal, String ip_1, String ip_2, String ip_3, String ip_4, String ip_5) {
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);
		Dimension d = getSize();

		// ips is filled in the same order from the non-null arguments only, so the k-th address
		// goes to the k-th button whichever argument slots were null.
		rbs.add(rb_ip_1);
		rbs.add(rb_ip_2);
		rbs.add(rb_ip_3);
		rbs.add(rb_ip_4);
		rbs.add(rb_ip_5);

		if(ip_1 == null) {
			d.height -= 30;
		} else {
			ips.add(ip_1);
		}

		if(ip_2 == null) {
			d.height -= 30;
		} else {
			ips.add(ip_2);
		}

		if(ip_3 == null) {
			d.height -= 30;
		} else {
			ips.add(ip_3);
		}

		if(ip_4 == null) {
			d.height -= 30;
		} else {
			ips.add(ip_4);
		}

		if(ip_5 == null) {
			d.height -= 30;
		} else {
			ips.add(ip_5);
		}

		// Example: ip_1 null, ip_2 A, ip_3 B, rest null gives ips [A, B]; rb_ip_1 shows A and sets
		// selected_ip, rb_ip_2 shows B, the other three are hidden. With all five null, every
		// button is hidden and selected_ip stays null.
		for(int idx = 0; idx < rbs.size(); idx ++) {
			JRadioButton rb = rbs.get(idx);
			if(idx < ips.size()) {
				rb.setText(ips.get(idx));
				// Matches rb_ip_1.setSelected(true) in initComponents, so the default choice is
				// readable without any click.
				if(idx == 0) {
					this.selected_ip = rb.getText();
				}
			} else {
				rb.setVisible(false);
			}
		}
	}

	@Override
	public void setVisible(boolean b) {
		// Off Windows, queues an event-thread task that makes the dialog resizable, shrinks it one
		// pixel, restores the size and locks it again; it is queued on every call, including
		// setVisible(false) from OK and Cancel.
		if(!estUtils.isWindows()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setResizable(true);
					Dimension d1 = getSize();
					Dimension d2 = getSize();
					d2.height--;
					setSize(d2);
					setSize(d1);
					setResizable(false);
				}
			});
		}
		// With one address there is nothing to choose, so the dialog stays hidden and canceled
		// becomes false. With zero or several addresses it is shown normally; when modal,
		// super.setVisible(true) returns only after the dialog is hidden.
		if(ips.size() == 1) {
			this.canceled = false;
		} else {
			super.setVisible(b);
		}
	}

	/**
	 * Starts true, so any exit other than OK or the one-address path reads as canceled.
	 */
	public boolean canceled = true;
	public String selected_ip;

	List<JRadioButton> rbs = new LinkedList<JRadioButton>();
	List<String> ips = new LinkedList<String>();

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {//GEN-BEGIN:initComponents
		buttonGroup1 = new javax.swing.ButtonGroup();
		lbl_serial = new javax.swing.JLabel();
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();
		rb_ip_1 = new javax.swing.JRadioButton();
		rb_ip_2 = new javax.swing.JRadioButton();
		rb_ip_3 = new javax.swing.JRadioButton();
		rb_ip_4 = new javax.swing.JRadioButton();
		rb_ip_5 = new javax.swing.JRadioButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setPreferredSize(new java.awt.Dimension(239, 269));
		setSize(new java.awt.Dimension(239, 269));
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		getContentPane().setLayout(null);

		lbl_serial.setFont(new java.awt.Font("Dialog", 0, 14));
		lbl_serial.setText("Select IP:");
		getContentPane().add(lbl_serial);
		lbl_serial.setBounds(20, 20, 70, 25);

		btn_ok.setText("OK");
		btn_ok.setToolTipText("");
		btn_ok.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(130, 200, 90, 25);

		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btn_cancelActionPerformed(evt);
			}
		});
		getContentPane().add(btn_cancel);
		btn_cancel.setBounds(10, 200, 90, 25);

		// All five buttons share one ButtonGroup, so only one is selected at a time.
		buttonGroup1.add(rb_ip_1);
		rb_ip_1.setSelected(true);
		rb_ip_1.setText("IP 1");
		rb_ip_1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rb_ip_1ActionPerformed(evt);
			}
		});
		getContentPane().add(rb_ip_1);
		rb_ip_1.setBounds(30, 50, 190, 23);

		buttonGroup1.add(rb_ip_2);
		rb_ip_2.setText("IP 2");
		rb_ip_2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rb_ip_2ActionPerformed(evt);
			}
		});
		getContentPane().add(rb_ip_2);
		rb_ip_2.setBounds(30, 80, 190, 23);

		buttonGroup1.add(rb_ip_3);
		rb_ip_3.setText("IP 3");
		rb_ip_3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rb_ip_3ActionPerformed(evt);
			}
		});
		getContentPane().add(rb_ip_3);
		rb_ip_3.setBounds(30, 110, 190, 23);

		buttonGroup1.add(rb_ip_4);
		rb_ip_4.setText("IP 4");
		rb_ip_4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rb_ip_4ActionPerformed(evt);
			}
		});
		getContentPane().add(rb_ip_4);
		rb_ip_4.setBounds(30, 140, 190, 23);

		buttonGroup1.add(rb_ip_5);
		rb_ip_5.setText("IP 5");
		rb_ip_5.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rb_ip_5ActionPerformed(evt);
			}
		});
		getContentPane().add(rb_ip_5);
		rb_ip_5.setBounds(30, 170, 190, 23);

		pack();
	}//GEN-END:initComponents

	/**
	 * canceled is set before hiding because a modal caller resumes once the dialog hides and reads
	 * it then.
	 */
	private void btn_okActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_okActionPerformed

		canceled = false;
		setVisible(false);
	}//GEN-LAST:event_btn_okActionPerformed

	private void btn_cancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_cancelActionPerformed

		canceled = true;
		setVisible(false);
	}//GEN-LAST:event_btn_cancelActionPerformed

	/**
	 * Closing by the window control counts as cancel; DISPOSE_ON_CLOSE then disposes the dialog.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing

		canceled = true;
	}//GEN-LAST:event_formWindowClosing

	private void rb_ip_1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_ip_1ActionPerformed
		selected_ip = rb_ip_1.getText();
	}//GEN-LAST:event_rb_ip_1ActionPerformed

	private void rb_ip_2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_ip_2ActionPerformed
		selected_ip = rb_ip_2.getText();
	}//GEN-LAST:event_rb_ip_2ActionPerformed

	private void rb_ip_3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_ip_3ActionPerformed
		selected_ip = rb_ip_3.getText();
	}//GEN-LAST:event_rb_ip_3ActionPerformed

	private void rb_ip_4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_ip_4ActionPerformed
		selected_ip = rb_ip_4.getText();
	}//GEN-LAST:event_rb_ip_4ActionPerformed

	private void rb_ip_5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rb_ip_5ActionPerformed
		selected_ip = rb_ip_5.getText();
	}//GEN-LAST:event_rb_ip_5ActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btn_cancel;
	private javax.swing.JButton btn_ok;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JLabel lbl_serial;
	private javax.swing.JRadioButton rb_ip_1;
	private javax.swing.JRadioButton rb_ip_2;
	private javax.swing.JRadioButton rb_ip_3;
	private javax.swing.JRadioButton rb_ip_4;
	private javax.swing.JRadioButton rb_ip_5;
	// End of variables declaration//GEN-END:variables

}
