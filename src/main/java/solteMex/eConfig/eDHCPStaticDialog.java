package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import solteMex.eNetworkFrame;

import java.util.Objects;

import javax.swing.JOptionPane;

public class eDHCPStaticDialog extends javax.swing.JDialog
{
	public boolean canceled = true;
	public String mac = "";
	public String ip = "";

	/** Creates new form eDHCPStaticDialog: a new static DHCP entry */
	public eDHCPStaticDialog(eNetworkFrame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);
	}

	/** An existing static DHCP entry */
	public eDHCPStaticDialog(eNetworkFrame parent, boolean modal, String _mac, String _ip)
	{
		this(parent, modal);
		mac = _mac;
		ip = _ip;
		txt_mac.setText(mac);
		txt_ip.setText(ip);
	}

	/* two entries are the same if they give an address to the same MAC or the same address */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof eDHCPStaticDialog))
			return false;
		eDHCPStaticDialog e = (eDHCPStaticDialog) obj;
		return e.mac.equals(mac) || e.ip.equals(ip);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(mac);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		lbl_title = new javax.swing.JLabel();
		lbl_mac = new javax.swing.JLabel();
		txt_mac = new javax.swing.JTextField();
		lbl_ip = new javax.swing.JLabel();
		txt_ip = new javax.swing.JTextField();
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("DHCP Static");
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
		lbl_title.setText("DHCP Static Entry:");
		getContentPane().add(lbl_title);
		lbl_title.setBounds(10, 10, 190, 25);

		lbl_mac.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_mac.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_mac.setText("MAC:");
		getContentPane().add(lbl_mac);
		lbl_mac.setBounds(0, 40, 110, 25);
		getContentPane().add(txt_mac);
		txt_mac.setBounds(120, 40, 160, 25);

		lbl_ip.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_ip.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_ip.setText("IP:");
		getContentPane().add(lbl_ip);
		lbl_ip.setBounds(0, 70, 110, 25);
		getContentPane().add(txt_ip);
		txt_ip.setBounds(120, 70, 160, 25);

		btn_ok.setText("OK");
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(160, 115, 90, 27);

		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_cancelActionPerformed(evt);
			}
		});
		getContentPane().add(btn_cancel);
		btn_cancel.setBounds(50, 115, 90, 27);

		setSize(new java.awt.Dimension(299, 185));
	}// </editor-fold>//GEN-END:initComponents

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		String m = txt_mac.getText().trim().toLowerCase();
		String i = txt_ip.getText().trim();
		if (!estUtils.is_valid_mac(m))
		{
			JOptionPane.showMessageDialog(this, "Enter a MAC address as xx:xx:xx:xx:xx:xx.");
			return;
		}
		if (!estUtils.is_valid_ip(i, false))
		{
			JOptionPane.showMessageDialog(this, "Enter a valid IP address.");
			return;
		}
		mac = m;
		ip = i;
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
	private javax.swing.JLabel lbl_ip;
	private javax.swing.JLabel lbl_mac;
	private javax.swing.JLabel lbl_title;
	private javax.swing.JTextField txt_ip;
	private javax.swing.JTextField txt_mac;
	// End of variables declaration//GEN-END:variables
}
