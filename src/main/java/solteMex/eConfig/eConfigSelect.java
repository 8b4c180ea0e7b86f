package solteMex.eConfig;

import solteMex.eRadio.eRadioIcon;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class eConfigSelect extends eConfig {

    eRadioIcon ri;

    /** Creates new form eConfigSelect */
    public eConfigSelect(eRadioIcon rii, String name) {
        ri = rii;
        initComponents();
        setName(name);
        this.name = name;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        rb_wizard = new JRadioButton();
        rb_advanced = new JRadioButton();

        setLayout(null);

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel1.setText("Select the type of configuration:");
        add(jLabel1);
        jLabel1.setBounds(10, 10, 300, 20);

        buttonGroup1.add(rb_wizard);
        rb_wizard.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        rb_wizard.setSelected(true);
        rb_wizard.setText("Configuration Wizard");
        add(rb_wizard);
        rb_wizard.setBounds(50, 40, 260, 23);

        buttonGroup1.add(rb_advanced);
        rb_advanced.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        rb_advanced.setText("Advanced Settings");
        add(rb_advanced);
        rb_advanced.setBounds(50, 65, 260, 23);
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void init() {
        rb_wizard.setSelected(true);
    }

    /**
     * @return "mode" for the wizard, "adv_select" for the advanced settings.
     */
    @Override
    public String next() {
        return rb_advanced.isSelected() ? "adv_select" : "mode";
    }

    @Override
    public void config_acquire() {
    }

    @Override
    public boolean config_commit(StringBuilder sbi) {
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JLabel jLabel1;
    private JRadioButton rb_advanced;
    private JRadioButton rb_wizard;
    // End of variables declaration//GEN-END:variables
}
