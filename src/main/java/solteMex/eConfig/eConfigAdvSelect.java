/*
 * Offers a single-choice list of advanced configuration pages as radio buttons and reports the key
 * of the chosen page. Every button belongs to one ButtonGroup, so only one can be selected at a
 * time, and its action handler writes its own index into config_select; next() then looks that
 * index up in flowtable. The preselected rb_0 and the initial config_select of 0 agree, so next()
 * gives the first key even if the user never clicks. config_acquire and config_commit do no work
 * here: nothing is loaded or saved, and commit always reports success.
 */
package solteMex.eConfig;

import solteMex.eRadio.eRadioIcon;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class eConfigAdvSelect extends eConfig
{
	eRadioIcon ri;
	/**
	 * Index into flowtable of the selected page. Only the rb_N handlers set it, each writing its
	 * own N, so it stays in 0..14. It starts at 0 to match rb_0 being preselected.
	 */
	int config_select = 0;
	/**
	 * Page keys returned by next(), indexed by config_select. Entry N belongs to button rb_N, so
	 * inserting, removing or reordering an entry shifts the target of every later button. For
	 * example rb_7 selects index 7, "adv_wlan0", while rb_4, also labelled as a wlan0 device,
	 * selects index 4, "adv_wlan0_rf".
	 */
	String[] flowtable = 
	{
		"adv_global",
		"adv_remote",
		"adv_iptables",
		"adv_ebtables",
		"adv_wlan0_rf",
		"adv_eth0",
		"adv_eth1",
		"adv_wlan0",
		"adv_br0",
		"adv_br1",
		"adv_br2",
		"adv_tcp",
		"adv_dhcp_static",
		"adv_static_ip",
		"adv_rs232"
	};
	/**
	 * Holds all fifteen radio buttons, which makes their selection mutually exclusive. A button
	 * left out of the group could be selected alongside another without clearing it.
	 */
	private ButtonGroup buttonGroup1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JRadioButton rb_0;
	private JRadioButton rb_1;
	private JRadioButton rb_10;
	private JRadioButton rb_11;
	private JRadioButton rb_12;
	private JRadioButton rb_13;
	private JRadioButton rb_14;
	private JRadioButton rb_2;
	private JRadioButton rb_3;
	private JRadioButton rb_4;
	private JRadioButton rb_5;
	private JRadioButton rb_6;
	private JRadioButton rb_7;
	private JRadioButton rb_8;
	private JRadioButton rb_9;
	/** Creates new form eConfigAdvSelect */
	public eConfigAdvSelect(eRadioIcon rii, String name)
	{
		// Builds the widgets first, then gives the panel the caller's name twice: as its Swing
		// component name and in the name field taken from the eConfig base.
		ri = rii;
		initComponents();
		setName(name);
		this.name = name;
	}

	/**
	 * Lays out the panel with absolute positions (null layout), so every label and button needs
	 * explicit bounds. Buttons sit at x=50 in 20-pixel rows under labels at x=10: rb_0..rb_3 at y
	 * 30..90, rb_4 at 140, rb_5..rb_13 at 190..350, and rb_14 last at 400 under the serial label.
	 * Creation order differs from on-screen order.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		buttonGroup1 = new ButtonGroup();
		jLabel1 = new JLabel();
		rb_0 = new JRadioButton();
		rb_1 = new JRadioButton();
		rb_2 = new JRadioButton();
		rb_3 = new JRadioButton();
		jLabel2 = new JLabel();
		rb_4 = new JRadioButton();
		jLabel3 = new JLabel();
		rb_5 = new JRadioButton();
		rb_6 = new JRadioButton();
		rb_7 = new JRadioButton();
		rb_8 = new JRadioButton();
		rb_9 = new JRadioButton();
		jLabel4 = new JLabel();
		rb_14 = new JRadioButton();
		rb_10 = new JRadioButton();
		rb_11 = new JRadioButton();
		rb_12 = new JRadioButton();
		rb_13 = new JRadioButton();
		setLayout(null);
		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14));
		jLabel1.setText("Global Settings:");
		add(jLabel1);
		jLabel1.setBounds(10, 10, 160, 20);
		buttonGroup1.add(rb_0);
		rb_0.setFont(new Font("Dialog", Font.PLAIN, 14));
		// Preselected so the group never starts with nothing chosen; this must agree with the
		// initial config_select of 0.
		rb_0.setSelected(true);
		rb_0.setText("Global Variables");
		// Each button's listener forwards to its own handler, which records that button's index;
		// the same pattern repeats for every button below.
		rb_0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_0ActionPerformed(evt);
			}
		});

		add(rb_0);
		rb_0.setBounds(50, 30, 240, 23);
		buttonGroup1.add(rb_1);
		rb_1.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_1.setText("Remote Access & Services");
		rb_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_1ActionPerformed(evt);
			}
		});

		add(rb_1);
		rb_1.setBounds(50, 50, 240, 23);
		buttonGroup1.add(rb_2);
		rb_2.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_2.setText("Iptables Setup");
		rb_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_2ActionPerformed(evt);
			}
		});

		add(rb_2);
		rb_2.setBounds(50, 70, 240, 23);
		buttonGroup1.add(rb_3);
		rb_3.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_3.setText("Ebtables Setup");
		rb_3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_3ActionPerformed(evt);
			}
		});

		add(rb_3);
		rb_3.setBounds(50, 90, 240, 23);
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 14));
		jLabel2.setText("Wireless LAN Settings:");
		add(jLabel2);
		jLabel2.setBounds(10, 120, 160, 20);
		buttonGroup1.add(rb_4);
		rb_4.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_4.setText("wlan0 device");
		rb_4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_4ActionPerformed(evt);
			}
		});

		add(rb_4);
		rb_4.setBounds(50, 140, 240, 23);
		jLabel3.setFont(new Font("Dialog", Font.PLAIN, 14));
		jLabel3.setText("Network Settings:");
		add(jLabel3);
		jLabel3.setBounds(10, 170, 160, 20);
		buttonGroup1.add(rb_5);
		rb_5.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_5.setText("eth0 device");
		rb_5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_5ActionPerformed(evt);
			}
		});

		add(rb_5);
		rb_5.setBounds(50, 190, 240, 23);
		buttonGroup1.add(rb_6);
		rb_6.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_6.setText("eth1 device");
		rb_6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_6ActionPerformed(evt);
			}
		});

		add(rb_6);
		rb_6.setBounds(50, 210, 240, 23);
		buttonGroup1.add(rb_7);
		rb_7.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_7.setText("wlan0 device");
		rb_7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_7ActionPerformed(evt);
			}
		});

		add(rb_7);
		rb_7.setBounds(50, 230, 240, 23);
		buttonGroup1.add(rb_8);
		rb_8.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_8.setText("br0 device");
		rb_8.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_8ActionPerformed(evt);
			}
		});

		add(rb_8);
		rb_8.setBounds(50, 250, 240, 23);
		buttonGroup1.add(rb_9);
		rb_9.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_9.setText("br1 device");
		rb_9.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_9ActionPerformed(evt);
			}
		});

		add(rb_9);
		rb_9.setBounds(50, 270, 240, 23);
		jLabel4.setFont(new Font("Dialog", Font.PLAIN, 14));
		jLabel4.setText("Serial Port Settings:");
		add(jLabel4);
		// The serial label sits at y=380, below the last network button at 350, even though its
		// code comes before rb_10..rb_13.
		jLabel4.setBounds(10, 380, 160, 20);
		// rb_14 is created before rb_10..rb_13 but maps to the last flowtable entry, "adv_rs232".
		buttonGroup1.add(rb_14);
		rb_14.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_14.setText("RS-232");
		rb_14.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_14ActionPerformed(evt);
			}
		});

		add(rb_14);
		rb_14.setBounds(50, 400, 240, 23);
		buttonGroup1.add(rb_10);
		rb_10.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_10.setText("br2 device");
		rb_10.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_10ActionPerformed(evt);
			}
		});

		add(rb_10);
		rb_10.setBounds(50, 290, 240, 23);
		buttonGroup1.add(rb_11);
		rb_11.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_11.setText("TCP");
		rb_11.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_11ActionPerformed(evt);
			}
		});

		add(rb_11);
		rb_11.setBounds(50, 310, 240, 23);
		buttonGroup1.add(rb_12);
		rb_12.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_12.setText("DHCP Static IP(s)");
		rb_12.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_12ActionPerformed(evt);
			}
		});

		add(rb_12);
		rb_12.setBounds(50, 330, 240, 23);
		buttonGroup1.add(rb_13);
		rb_13.setFont(new Font("Dialog", Font.PLAIN, 14));
		rb_13.setText("Static IP routes");
		rb_13.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				rb_13ActionPerformed(evt);
			}
		});

		add(rb_13);
		rb_13.setBounds(50, 350, 240, 23);
	}//GEN-END:initComponents

	/**
	 * Each selection handler sets config_select to the number in its button's name. That number
	 * must match the button's position in flowtable.
	 */
	private void rb_0ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_0ActionPerformed
	{//GEN-HEADEREND:event_rb_0ActionPerformed
		config_select = 0;
	}//GEN-LAST:event_rb_0ActionPerformed

	private void rb_1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_1ActionPerformed
	{//GEN-HEADEREND:event_rb_1ActionPerformed
		config_select = 1;
	}//GEN-LAST:event_rb_1ActionPerformed

	private void rb_2ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_2ActionPerformed
	{//GEN-HEADEREND:event_rb_2ActionPerformed
		config_select = 2;
	}//GEN-LAST:event_rb_2ActionPerformed

	private void rb_3ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_3ActionPerformed
	{//GEN-HEADEREND:event_rb_3ActionPerformed
		config_select = 3;
	}//GEN-LAST:event_rb_3ActionPerformed

	private void rb_4ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_4ActionPerformed
	{//GEN-HEADEREND:event_rb_4ActionPerformed
		config_select = 4;
	}//GEN-LAST:event_rb_4ActionPerformed

	private void rb_5ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_5ActionPerformed
	{//GEN-HEADEREND:event_rb_5ActionPerformed
		config_select = 5;
	}//GEN-LAST:event_rb_5ActionPerformed

	private void rb_6ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_6ActionPerformed
	{//GEN-HEADEREND:event_rb_6ActionPerformed
		config_select = 6;
	}//GEN-LAST:event_rb_6ActionPerformed

	private void rb_7ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_7ActionPerformed
	{//GEN-HEADEREND:event_rb_7ActionPerformed
		config_select = 7;
	}//GEN-LAST:event_rb_7ActionPerformed

	private void rb_8ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_8ActionPerformed
	{//GEN-HEADEREND:event_rb_8ActionPerformed
		config_select = 8;
	}//GEN-LAST:event_rb_8ActionPerformed

	private void rb_9ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_9ActionPerformed
	{//GEN-HEADEREND:event_rb_9ActionPerformed
		config_select = 9;
	}//GEN-LAST:event_rb_9ActionPerformed

	/**
	 * The handler for index 14 appears out of numeric order. This has no effect, because each
	 * handler writes a fixed value.
	 */
	private void rb_14ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_14ActionPerformed
	{//GEN-HEADEREND:event_rb_14ActionPerformed
		config_select = 14;
	}//GEN-LAST:event_rb_14ActionPerformed

	private void rb_10ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_10ActionPerformed
	{//GEN-HEADEREND:event_rb_10ActionPerformed
		config_select = 10;
	}//GEN-LAST:event_rb_10ActionPerformed

	private void rb_11ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_11ActionPerformed
	{//GEN-HEADEREND:event_rb_11ActionPerformed
		config_select = 11;
	}//GEN-LAST:event_rb_11ActionPerformed

	private void rb_12ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_12ActionPerformed
	{//GEN-HEADEREND:event_rb_12ActionPerformed
		config_select = 12;
	}//GEN-LAST:event_rb_12ActionPerformed

	private void rb_13ActionPerformed(ActionEvent evt)//GEN-FIRST:event_rb_13ActionPerformed
	{//GEN-HEADEREND:event_rb_13ActionPerformed
		config_select = 13;
	}//GEN-LAST:event_rb_13ActionPerformed

	/**
	 * The page choice is not read from stored configuration, so the current selection is kept as
	 * is.
	 */
	public void config_acquire()
	{
	}

	/**
	 * Returns the key of the selected page, e.g. "adv_tcp" after rb_11 was clicked. The index
	 * stays in range because config_select only ever receives 0..14.
	 */
	public String next()
	{
		return(flowtable[config_select]);
	}

	/**
	 * Nothing is stored for this panel, so commit always succeeds and never appends to sbi.
	 */
	public boolean config_commit(StringBuilder sbi)
	{
		return(true);
	}
}
