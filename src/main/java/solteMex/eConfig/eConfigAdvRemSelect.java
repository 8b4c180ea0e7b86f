/*
 * A panel that offers one choice among thirteen remote services plus a way back, and edits one
 * setting, the remote assist flag. Each radio button's listener records its index in
 * config_select, and next() turns that index into a flow name by looking it up in flowtable, so
 * button N, handler N and table entry N must stay in step. config_acquire loads the checkbox from
 * the eRadioIcon given to the constructor, and config_commit writes it back as "true" or "false".
 * The chosen index is kept apart from the checkbox and is not stored by config_commit.
 */
package solteMex.eConfig;

import solteMex.eRadio.eRadioIcon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class eConfigAdvRemSelect extends eConfig
{
	/**
	 * Every read and write of the remote assist setting in this panel goes through this object's
	 * config_get and config_set.
	 */
	eRadioIcon ri;
	
	/**
	 * Index into flowtable of the current choice, 0 to 13; it starts at 0 to match rb_0, which
	 * initComponents selects without firing its listener.
	 */
	int 	config_select=0;
	
	/**
	 * Flow names returned by next(), indexed by config_select; entry N belongs to rb_N, so a new
	 * button needs an entry at the same index, or next() returns the wrong name or throws
	 * ArrayIndexOutOfBoundsException.
	 */
	String [] flowtable=
	{
		"adv_rem_discover",		//0
		"adv_rem_dns",			//1
		"adv_rem_http",			//2
		"adv_rem_https",		//3
		"adv_rem_igmp_snoop",	//4
		"adv_rem_iperf",		//5
		"adv_rem_modbus",		//6
		"adv_rem_ntp",			//7
		"adv_rem_syslog",		//8
		"adv_rem_reset_date",	//9
		"adv_rem_ssh",			//10
		"adv_rem_stp",			//11
		"adv_rem_telnet",		//12
		"adv_select",			//13
	};
	
    /**
     * Keeps the eRadioIcon for config_acquire and config_commit; the name is set both as the Swing
     * component name and in the name field inherited from eConfig.
     */
    public eConfigAdvRemSelect(eRadioIcon rii,String name)
    {
    	ri=rii;
        initComponents();
        this.setName(name);
        this.name=name;  
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        cb_remote_assist_enabled = new JCheckBox();
        jLabel2 = new JLabel();
        rb_0 = new JRadioButton();
        rb_1 = new JRadioButton();
        rb_2 = new JRadioButton();
        rb_3 = new JRadioButton();
        rb_4 = new JRadioButton();
        rb_5 = new JRadioButton();
        rb_6 = new JRadioButton();
        rb_7 = new JRadioButton();
        rb_8 = new JRadioButton();
        rb_9 = new JRadioButton();
        rb_10 = new JRadioButton();
        rb_11 = new JRadioButton();
        rb_12 = new JRadioButton();
        rb_13 = new JRadioButton();

        // With no layout manager, a component appears only where its setBounds call puts it; one
        // added without setBounds keeps zero size and stays invisible.
        setLayout(null);

        // Style 0 is Font.PLAIN, so labels and buttons use plain 14-point Dialog.
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Remote Assist Account:");
        add(jLabel1);
        jLabel1.setBounds(10, 10, 160, 20);

        // The checkbox has no text of its own; jLabel1, which ends at x 170, sits just left of it
        // at x 180 on the same row.
        add(cb_remote_assist_enabled);
        cb_remote_assist_enabled.setBounds(180, 10, 20, 21);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 14));
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Setup:");
        add(jLabel2);
        jLabel2.setBounds(10, 40, 60, 20);

        buttonGroup1.add(rb_0);
        rb_0.setFont(new java.awt.Font("Dialog", 0, 14));
        // setSelected does not fire an ActionEvent, so rb_0ActionPerformed does not run here;
        // config_select relies on its initial value of 0 instead.
        rb_0.setSelected(true);
        rb_0.setText("Discovery Service");
        rb_0.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_0ActionPerformed(evt);
            }
        });
        add(rb_0);
        // Buttons are stacked 20 pixels apart at y = 60 + 20 * N, so rb_7 sits at 200 and rb_13 at
        // 320.
        rb_0.setBounds(50, 60, 240, 23);

        buttonGroup1.add(rb_1);
        rb_1.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_1.setText("DNS Service");
        rb_1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_1ActionPerformed(evt);
            }
        });
        add(rb_1);
        rb_1.setBounds(50, 80, 240, 23);

        buttonGroup1.add(rb_2);
        rb_2.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_2.setText("HTTP Service");
        rb_2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_2ActionPerformed(evt);
            }
        });
        add(rb_2);
        rb_2.setBounds(50, 100, 240, 23);

        buttonGroup1.add(rb_3);
        rb_3.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_3.setText("HTTPS Service");
        rb_3.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_3ActionPerformed(evt);
            }
        });
        add(rb_3);
        rb_3.setBounds(50, 120, 240, 23);

        buttonGroup1.add(rb_4);
        rb_4.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_4.setText("IGMP Snoop Service");
        rb_4.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_4ActionPerformed(evt);
            }
        });
        add(rb_4);
        rb_4.setBounds(50, 140, 240, 23);

        buttonGroup1.add(rb_5);
        rb_5.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_5.setText("IPerf Service");
        rb_5.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_5ActionPerformed(evt);
            }
        });
        add(rb_5);
        rb_5.setBounds(50, 160, 240, 23);

        buttonGroup1.add(rb_6);
        rb_6.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_6.setText("Modbus Service");
        rb_6.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_6ActionPerformed(evt);
            }
        });
        add(rb_6);
        rb_6.setBounds(50, 180, 240, 23);

        buttonGroup1.add(rb_7);
        rb_7.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_7.setText("NTP Service");
        rb_7.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_7ActionPerformed(evt);
            }
        });
        add(rb_7);
        rb_7.setBounds(50, 200, 240, 23);

        buttonGroup1.add(rb_8);
        rb_8.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_8.setText("Remote Syslog Service");
        rb_8.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_8ActionPerformed(evt);
            }
        });
        add(rb_8);
        rb_8.setBounds(50, 220, 240, 23);

        buttonGroup1.add(rb_9);
        rb_9.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_9.setText("Reset Date Service");
        rb_9.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_9ActionPerformed(evt);
            }
        });
        add(rb_9);
        rb_9.setBounds(50, 240, 240, 23);

        buttonGroup1.add(rb_10);
        rb_10.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_10.setText("SSH Service");
        rb_10.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_10ActionPerformed(evt);
            }
        });
        add(rb_10);
        rb_10.setBounds(50, 260, 240, 23);

        buttonGroup1.add(rb_11);
        rb_11.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_11.setText("STP Daemon Service");
        rb_11.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_11ActionPerformed(evt);
            }
        });
        add(rb_11);
        rb_11.setBounds(50, 280, 240, 23);

        buttonGroup1.add(rb_12);
        rb_12.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_12.setText("Telnet Service");
        rb_12.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_12ActionPerformed(evt);
            }
        });
        add(rb_12);
        rb_12.setBounds(50, 300, 240, 23);

        // The last choice leads back rather than to a service: it maps to flowtable[13],
        // "adv_select".
        buttonGroup1.add(rb_13);
        rb_13.setFont(new java.awt.Font("Dialog", 0, 14));
        rb_13.setText("Retun to Advanced Selection");
        rb_13.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rb_13ActionPerformed(evt);
            }
        });
        add(rb_13);
        rb_13.setBounds(50, 320, 240, 23);
    }

    /**
     * Each handler only stores its button's index; nothing is read or written to the configuration
     * until next() or config_commit is called. Example: clicking "Modbus Service" runs
     * rb_6ActionPerformed, sets config_select to 6, and next() then returns "adv_rem_modbus".
     */
    private void rb_0ActionPerformed(ActionEvent evt)
    {                                          
        config_select=0;
    }                                         

    private void rb_1ActionPerformed(ActionEvent evt)
    {                                          
        config_select=1;
    }                                         

    private void rb_2ActionPerformed(ActionEvent evt)
    {                                          
        config_select=2;
    }                                         

    private void rb_3ActionPerformed(ActionEvent evt)
    {                                          
        config_select=3;
    }                                         

    private void rb_5ActionPerformed(ActionEvent evt)
    {                                          
        config_select=5;
    }                                         

    private void rb_6ActionPerformed(ActionEvent evt)
    {                                          
        config_select=6;
    }                                         

    private void rb_7ActionPerformed(ActionEvent evt)
    {                                          
        config_select=7;
    }                                         

    private void rb_8ActionPerformed(ActionEvent evt)
    {                                          
        config_select=8;
    }                                         

    private void rb_9ActionPerformed(ActionEvent evt)
    {                                          
        config_select=9;
    }                                         

    private void rb_10ActionPerformed(ActionEvent evt)
    {                                          
        config_select=10;
    }                                         

    private void rb_11ActionPerformed(ActionEvent evt)
    {                                          
        config_select=11;
    }                                         

    private void rb_12ActionPerformed(ActionEvent evt)
    {                                          
        config_select=12;
    }                                         

    private void rb_13ActionPerformed(ActionEvent evt)
    {                                          
        config_select=13;
    }                                         

    /**
     * The mapping comes from the number in the body, not the handler's position in the file; this
     * one still sets 4, for "IGMP Snoop Service" and "adv_rem_igmp_snoop".
     */
    private void rb_4ActionPerformed(ActionEvent evt)
    {                                          
        config_select=4;
    }                                       

    /**
     * Refreshes only the checkbox; the radio selection stays as the user last left it.
     */
    @Override
    public void config_acquire()  
	{
		// The box is checked only when the stored value equals exactly "true"; any other text,
		// such as "TRUE" or "1", leaves it cleared.
		cb_remote_assist_enabled.setSelected(ri.config_get("security_remote_assist_enabled").equals("true"));
	}	
	
    @Override
    public String next() {return flowtable[config_select];}
    
	@Override
    public boolean config_commit(StringBuilder sbi)
	{
		boolean status=true;
		if(status)status=ri.config_set("security_remote_assist_enabled",cb_remote_assist_enabled.isSelected()?"true":"false");
		return status;
	}

    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    /**
     * Bound to security_remote_assist_enabled through config_acquire and config_commit.
     */
    private JCheckBox cb_remote_assist_enabled;
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * rb_0 to rb_13 each map to the flowtable entry with the same number.
     */
    private JRadioButton rb_0;
    private JRadioButton rb_1;
    private JRadioButton rb_10;
    private JRadioButton rb_11;
    private JRadioButton rb_12;
    private JRadioButton rb_13;
    private JRadioButton rb_2;
    private JRadioButton rb_3;
    private JRadioButton rb_4;
    private JRadioButton rb_5;
    private JRadioButton rb_6;
    private JRadioButton rb_7;
    private JRadioButton rb_8;
    private JRadioButton rb_9;
    // End of variables declaration

}
