/*
 * A panel that edits three remote syslog settings, on/off, server and port, and moves them between
 * its widgets and the eRadioIcon passed to the constructor. config_acquire fills the widgets from
 * stored values; config_commit writes them back in a fixed order and stops at the first failure.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class eConfigAdvRemSyslog extends eConfig {

	eRadioIcon ri;
	
    public eConfigAdvRemSyslog(eRadioIcon rii,String name)
    {
    	ri=rii;
        initComponents();
        this.setName(name);
        this.name=name;
     
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txt_server = new JTextField();
        cb_enable = new JCheckBox();
        jLabel4 = new JLabel();
        txt_port = new JTextField();

        setLayout(null);

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Remote Syslog Server:");
        add(jLabel1);
        // Rows use fixed bounds: on/off at y 20, server at 50, port at 80, with right-aligned
        // labels ending at x 160 and inputs starting at x 170.
        jLabel1.setBounds(0, 50, 160, 25);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Remote Syslog On:");
        add(jLabel2);
        jLabel2.setBounds(0, 20, 160, 25);

        add(txt_server);
        txt_server.setBounds(170, 50, 125, 25);

        cb_enable.setFont(new java.awt.Font("Dialog", 0, 14));
        cb_enable.setHorizontalAlignment(SwingConstants.TRAILING);
        cb_enable.setHorizontalTextPosition(SwingConstants.LEADING);
        add(cb_enable);
        cb_enable.setBounds(170, 20, 20, 25);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("Remote Syslog Port:");
        add(jLabel4);
        jLabel4.setBounds(0, 80, 160, 25);

        add(txt_port);
        txt_port.setBounds(170, 80, 125, 25);

    }

	/**
	 * Writes enable, server and port in that order; each config_set runs only if every earlier one
	 * succeeded, so a failed server write leaves the port untouched. Server and port go in exactly
	 * as typed, with no checks here. When a write fails and sbi is not null, the text from
	 * cfgdb.get_error() is appended for the caller.
	 */
	@Override
    public boolean config_commit(StringBuilder sbi)
	{
		boolean status=true;
		if(status)status=ri.config_set("SYSLOG_REMOTE_ENABLE",cb_enable.isSelected()?"true":"false");
		if(status)status=ri.config_set("SYSLOG_REMOTE_SERVER",txt_server.getText());
		if(status)status=ri.config_set("SYSLOG_REMOTE_PORT",txt_port.getText());
		if(sbi!=null && !status)sbi.append(cfgdb.get_error());
		return(status);
	}
	
	@Override
	public void config_acquire()  
	{
		// Checked only when the stored value equals exactly "true".
		cb_enable.setSelected(ri.config_get("SYSLOG_REMOTE_ENABLE").equals("true"));
		txt_server.setText(ri.config_get("SYSLOG_REMOTE_SERVER"));
		txt_port.setText(ri.config_get("SYSLOG_REMOTE_PORT"));
        // Asks Swing to redraw the panel with the values just set.
        this.repaint();
	}	
    // Variables declaration - do not modify
    private JCheckBox cb_enable;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JTextField txt_server;
    private JTextField txt_port;
    // End of variables declaration

}
