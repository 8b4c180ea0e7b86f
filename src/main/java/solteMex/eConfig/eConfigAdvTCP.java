/*
 * Builds a small Swing panel with absolute positions for two TCP settings and moves those settings
 * between the widgets and the radio configuration through ri. config_acquire reads both keys into
 * the checkbox and the text field. config_commit writes them back, storing the checkbox as the
 * string "true" or "false". The constructor runs initComponents before anything else touches the
 * widgets.
 */
package solteMex.eConfig;

import com.seltemex.cfgdb.cfgdb;

import solteMex.eRadio.eRadioIcon;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class eConfigAdvTCP extends eConfig {
  /**
   * Configuration store shared by config_commit and config_acquire for the panel's whole lifetime.
   */
  eRadioIcon ri;
  
  public eConfigAdvTCP(eRadioIcon ri, String name){
    this.ri = ri;
    initComponents();
    setName(name);
    this.name = name;
  }

  @SuppressWarnings("unchecked")
  private void initComponents() {
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    txt_tcp_window_size = new JTextField();
    cb_tcp_keepalive_proxy_on = new JCheckBox();
    // With a null layout each component appears only where its own setBounds call puts it: labels
    // span x 0 to 180 and inputs start at x 190, on rows 30 pixels apart.
    setLayout(null);
    jLabel1.setFont(new Font("Dialog", 0, 14));
    jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel1.setText("TCP Windows Size:");
    add(jLabel1);
    jLabel1.setBounds(0, 30, 180, 25);
    jLabel2.setFont(new Font("Dialog", 0, 14));
    jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabel2.setText("TCP Keepalive Proxy On:");
    add(jLabel2);
    jLabel2.setBounds(0, 60, 180, 25);
    add(txt_tcp_window_size);
    txt_tcp_window_size.setBounds(190, 30, 125, 25);
    cb_tcp_keepalive_proxy_on.setFont(new Font("Dialog", 0, 14));
    cb_tcp_keepalive_proxy_on.setHorizontalAlignment(SwingConstants.TRAILING);
    cb_tcp_keepalive_proxy_on.setHorizontalTextPosition(SwingConstants.LEADING);
    add(cb_tcp_keepalive_proxy_on);
    cb_tcp_keepalive_proxy_on.setBounds(190, 60, 20, 25);
  }

  // Variables declaration - do not modify
  private JCheckBox cb_tcp_keepalive_proxy_on;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JTextField txt_tcp_window_size;
  // End of variables declaration

  @Override
  public boolean config_commit(StringBuilder err_msg){
    boolean status = true;
    // The window-size write runs only if the keepalive write succeeded, so a failure there leaves
    // the old window size stored.
    if(status)status = ri.config_set("netfilter_tcp_keepalive_proxy", cb_tcp_keepalive_proxy_on.isSelected() ? "true" : "false");
    if(status)status = ri.config_set("netfilter_tcp_window_size", txt_tcp_window_size.getText());
    if(err_msg != null){
      if(!status)err_msg.append(cfgdb.get_error());
    }
    return(status);
  }
  
  @Override
  public void config_acquire(){
    // Only the exact stored string "true" ticks the checkbox; any other text clears it.
    cb_tcp_keepalive_proxy_on.setSelected(ri.config_get("netfilter_tcp_keepalive_proxy").equals("true"));
    txt_tcp_window_size.setText(ri.config_get("netfilter_tcp_window_size"));
    repaint();
  }

}
