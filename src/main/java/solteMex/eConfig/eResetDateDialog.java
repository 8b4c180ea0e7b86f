package solteMex.eConfig;

import com.seltemex.estUtils.estUtils;

import solteMex.eNetworkFrame;

import java.util.Objects;

public class eResetDateDialog extends javax.swing.JDialog
{
	public boolean canceled = true;
	public String enabled = "true";
	public String minute = "0";
	public String hour = "0";
	public String day_of_month = "EVERY";
	public String month = "EVERY";
	public String day_of_week = "EVERY";

	private static final String[] days = { "EVERY", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };

	/* "EVERY" and the numbers from first to last */
	private static String[] range(int first, int last)
	{
		String[] r = new String[last - first + 2];
		r[0] = "EVERY";
		for (int i = first; i <= last; i++)
			r[i - first + 1] = String.valueOf(i);
		return r;
	}

	private void init()
	{
		cb_enabled.setSelected(enabled.equals("true"));
		cb_minute.setSelectedItem(minute);
		cb_hour.setSelectedItem(hour);
		cb_day_of_month.setSelectedItem(day_of_month);
		cb_month.setSelectedItem(month);
		cb_day_of_week.setSelectedIndex(day_of_week.equals("EVERY") ? 0 : Integer.parseInt(day_of_week));
	}

	/** Creates new form eResetDateDialog: a new reset date */
	public eResetDateDialog(eNetworkFrame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		estUtils.showOnScreenOfMouse(this, true);
		init();
	}

	/** An existing reset date; day of week is EVERY or 1 (Monday) to 7 (Sunday) */
	public eResetDateDialog(eNetworkFrame parent, boolean modal, String _minute, String _hour, String _day_of_month, String _month, String _day_of_week, String _enabled)
	{
		this(parent, modal);
		minute = _minute;
		hour = _hour;
		day_of_month = _day_of_month;
		month = _month;
		day_of_week = _day_of_week;
		enabled = _enabled;
		init();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof eResetDateDialog))
			return false;
		eResetDateDialog e = (eResetDateDialog) obj;
		return e.minute.equals(minute) && e.hour.equals(hour) && e.day_of_month.equals(day_of_month)
				&& e.month.equals(month) && e.day_of_week.equals(day_of_week);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(minute, hour, day_of_month, month, day_of_week);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		lbl_title = new javax.swing.JLabel();
		lbl_minute = new javax.swing.JLabel();
		cb_minute = new javax.swing.JComboBox<String>();
		lbl_hour = new javax.swing.JLabel();
		cb_hour = new javax.swing.JComboBox<String>();
		lbl_day_of_month = new javax.swing.JLabel();
		cb_day_of_month = new javax.swing.JComboBox<String>();
		lbl_month = new javax.swing.JLabel();
		cb_month = new javax.swing.JComboBox<String>();
		lbl_day_of_week = new javax.swing.JLabel();
		cb_day_of_week = new javax.swing.JComboBox<String>();
		lbl_enabled = new javax.swing.JLabel();
		cb_enabled = new javax.swing.JCheckBox();
		btn_ok = new javax.swing.JButton();
		btn_cancel = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Reset Date");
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
		lbl_title.setText("Reset Date Entry:");
		getContentPane().add(lbl_title);
		lbl_title.setBounds(10, 10, 190, 25);

		lbl_minute.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_minute.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_minute.setText("Minute:");
		getContentPane().add(lbl_minute);
		lbl_minute.setBounds(0, 40, 120, 25);
		cb_minute.setModel(new javax.swing.DefaultComboBoxModel<String>(range(0, 59)));
		getContentPane().add(cb_minute);
		cb_minute.setBounds(130, 40, 140, 26);

		lbl_hour.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_hour.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_hour.setText("Hour:");
		getContentPane().add(lbl_hour);
		lbl_hour.setBounds(0, 70, 120, 25);
		cb_hour.setModel(new javax.swing.DefaultComboBoxModel<String>(range(0, 23)));
		getContentPane().add(cb_hour);
		cb_hour.setBounds(130, 70, 140, 26);

		lbl_day_of_month.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_day_of_month.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_day_of_month.setText("Day of Month:");
		getContentPane().add(lbl_day_of_month);
		lbl_day_of_month.setBounds(0, 100, 120, 25);
		cb_day_of_month.setModel(new javax.swing.DefaultComboBoxModel<String>(range(1, 31)));
		getContentPane().add(cb_day_of_month);
		cb_day_of_month.setBounds(130, 100, 140, 26);

		lbl_month.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_month.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_month.setText("Month:");
		getContentPane().add(lbl_month);
		lbl_month.setBounds(0, 130, 120, 25);
		cb_month.setModel(new javax.swing.DefaultComboBoxModel<String>(range(1, 12)));
		getContentPane().add(cb_month);
		cb_month.setBounds(130, 130, 140, 26);

		lbl_day_of_week.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_day_of_week.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_day_of_week.setText("Day of Week:");
		getContentPane().add(lbl_day_of_week);
		lbl_day_of_week.setBounds(0, 160, 120, 25);
		cb_day_of_week.setModel(new javax.swing.DefaultComboBoxModel<String>(days));
		getContentPane().add(cb_day_of_week);
		cb_day_of_week.setBounds(130, 160, 140, 26);

		lbl_enabled.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
		lbl_enabled.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		lbl_enabled.setText("Enabled:");
		getContentPane().add(lbl_enabled);
		lbl_enabled.setBounds(0, 190, 120, 25);
		getContentPane().add(cb_enabled);
		cb_enabled.setBounds(130, 190, 30, 25);

		btn_ok.setText("OK");
		btn_ok.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_okActionPerformed(evt);
			}
		});
		getContentPane().add(btn_ok);
		btn_ok.setBounds(180, 235, 90, 27);

		btn_cancel.setText("Cancel");
		btn_cancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btn_cancelActionPerformed(evt);
			}
		});
		getContentPane().add(btn_cancel);
		btn_cancel.setBounds(30, 235, 90, 27);

		setSize(new java.awt.Dimension(300, 305));
	}// </editor-fold>//GEN-END:initComponents

	private void btn_okActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btn_okActionPerformed
	{
		minute = (String) cb_minute.getSelectedItem();
		hour = (String) cb_hour.getSelectedItem();
		day_of_month = (String) cb_day_of_month.getSelectedItem();
		month = (String) cb_month.getSelectedItem();
		int dow = cb_day_of_week.getSelectedIndex();
		day_of_week = dow <= 0 ? "EVERY" : String.valueOf(dow);
		enabled = cb_enabled.isSelected() ? "true" : "false";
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
	private javax.swing.JComboBox<String> cb_day_of_month;
	private javax.swing.JComboBox<String> cb_day_of_week;
	private javax.swing.JCheckBox cb_enabled;
	private javax.swing.JComboBox<String> cb_hour;
	private javax.swing.JComboBox<String> cb_minute;
	private javax.swing.JComboBox<String> cb_month;
	private javax.swing.JLabel lbl_day_of_month;
	private javax.swing.JLabel lbl_day_of_week;
	private javax.swing.JLabel lbl_enabled;
	private javax.swing.JLabel lbl_hour;
	private javax.swing.JLabel lbl_minute;
	private javax.swing.JLabel lbl_month;
	private javax.swing.JLabel lbl_title;
	// End of variables declaration//GEN-END:variables
}
