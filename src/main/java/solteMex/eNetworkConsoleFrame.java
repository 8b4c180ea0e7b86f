/*
 * Runs a text console window over the network frame's radio and peer data. Enter in txt_cmd or the
 * CMD button hands the typed line to cmd. cmd records the line in eConsoleHistory, echoes it,
 * splits it on single spaces and dispatches on the first word, appending all output to
 * txta_console. The list and radio commands hold network_frame.mutex while they walk
 * network.radios or network.plinks. Up and Down keys in the input field step through the same
 * history object, and resizing the window re-lays the null-layout components by hand.
 */
package solteMex;

import com.seltemex.estUtils.estUtils;

import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioConfig;
import solteMex.eRadio.eRadioIcon;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.Iterator;

public class eNetworkConsoleFrame extends javax.swing.JFrame {

    /**
     * Source of the state cmd reads: network.radios, network.plinks and the mutex that guards
     * walks over them; set once in the constructor.
     */
    eNetworkFrame network_frame;
    /**
     * One history shared by cmd (update, get_list, get, clear) and by the Up/Down key handler
     * (prev, next), so browsed and replayed commands come from the same list.
     */
    eConsoleHistory history = new eConsoleHistory();

    public eNetworkConsoleFrame(eNetworkFrame networkframe) {
        // Must run first: it creates scr_console, txta_console and txt_cmd, which the next lines
        // and every handler use; before this call they are null.
        initComponents();
        estUtils.showOnScreenOfMouse(this, true);
        this.network_frame = networkframe;
        eScrollPane e = new eScrollPane(this.scr_console);
        e.setAutoScrollTextArea(txta_console);
    }

    /**
     * Appends text exactly as given with no newline added; callers put their own \n at line ends,
     * so several echo calls can build one line.
     */
    private void echo(String v) {
        txta_console.append(v);
    }

    /**
     * split with limit -1 keeps empty tokens, so extra spaces count: "list radios " gives [list,
     * radios, ""] (length 3), and "list  radios" gives [list, "", radios], whose second word
     * matches no subcommand and prints nothing. An empty line gives [""] and falls to the default
     * listing.
     */
    private void cmd(String cmd) {
        // Recorded before parsing, so every line is stored whether or not it is a known command,
        // and a line replayed by history N is stored again when it comes back through here.
        history.update(cmd);

        echo(cmd + "\n");
        String[] cmda = cmd.split(" ", -1);
        switch (cmda[0]) {
            // With no second word, or with help, a one-element ["help"] array and a null db go to
            // eConsoleDB; otherwise the second word picks a radio and the remaining words become
            // the db arguments.
            case "db":
                {
                    String[] cmda2 = new String[1];
                    if (cmda.length < 2) {
                        cmda2[0] = "help";
                        eConsoleDB.handle_db_cmd(txta_console,
                                null,
                                cmda2);
                        break;
                    }

                    if (cmda[1].equalsIgnoreCase("help")) {
                        cmda2[0] = "help";
                        eConsoleDB.handle_db_cmd(txta_console,
                                null,
                                cmda2);
                        break;
                    }

                    // The MAC text is converted by estUtils.string2mac and used as the radios key;
                    // an unknown MAC only prints to standard output, not to the console, and no db
                    // command runs.
                    eRadioIcon rii = network_frame.network.radios.get(estUtils.string2mac(cmda[1]));
                    if (rii == null) {
                        System.out.println("rii is null");
                        break;
                    }

                    // Drops "db" and the MAC: "db <mac> get X" (length 4) gives [get, X]. Plain
                    // "db <mac>" gives length 0, so a single empty-string argument is sent in
                    // place of an empty array.
                    cmda2 = new String[cmda.length - 2];
                    if ((cmda2 != null) && (cmda2.length != 0)) {
                        System.arraycopy(cmda, 2, cmda2, 0, cmda2.length);
                    } else {
                        cmda2 = new String[1];
                        cmda2[0] = "";
                    }
                    eConsoleDB.handle_db_cmd(txta_console,
                            rii.config_get_db(),
                            cmda2);
                    break;
                }

            // details and states print every radio, or, given a third word, only a radio whose
            // eth0_mac text equals it; that filtered form prints the first match with no header,
            // stops, and prints nothing when none matches.
            case "radio":
                if (cmda.length < 2) {
                    break;
                }
                switch (cmda[1]) {
                    case "details":
                        synchronized (network_frame.mutex) {
                            Iterator<eRadioIcon> i = network_frame.network.radios.values().iterator();
                            while (i.hasNext()) {
                                eRadioIcon ri = i.next();
                                if (cmda.length == 3) {
                                    // Compares against the text mac2string produces, so the third
                                    // word must be written in exactly that format; unlike db, the
                                    // input is not parsed with string2mac.
                                    if (estUtils.mac2string(ri.detail_get_mac("eth0_mac")).equals(cmda[2])) {
                                        echo(ri.detail_dump());
                                        break;
                                    }
                                    continue;
                                }
                                echo("Radio:\n");
                                echo(ri.detail_dump());
                                echo("\n");
                            }
                            // Leaves the inner switch after the synchronized block, so details
                            // never runs on into states.
                            break;
                        }
                    case "states":
                        synchronized (network_frame.mutex) {
                            Iterator<eRadioIcon> i = network_frame.network.radios.values().iterator();
                            while (i.hasNext()) {
                                eRadioIcon ri = i.next();
                                if (cmda.length == 3) {
                                    if (estUtils.mac2string(ri.detail_get_mac("eth0_mac")).equals(cmda[2])) {
                                        echo(ri.get_states());
                                        break;
                                    }
                                    continue;
                                }
                                echo("Radio: " + estUtils.mac2string(ri.detail_get_mac("eth0_mac")) + "\n");
                                echo(ri.get_states());
                                echo("\n\n");
                            }
                            break;
                        }
                }
                break;

            // Alone, prints get_list (nothing when it returns null); with clear, empties the
            // history; with a digit string, runs that entry. Any other second word does nothing.
            case "history":
                if (cmda.length == 1) {
                    String list = history.get_list();
                    if (list != null) {
                        echo(list);
                    }
                    break;
                }

                switch (cmda[1]) {
                    case "clear":
                        history.clear();
                        break;
                    default:
                        // Only plain digit strings reach Integer.valueOf; one too large for an int
                        // still makes it throw NumberFormatException out of cmd.
                        if (cmda[1].matches("^[0-9]+$")) {
                            String h = history.get(Integer.valueOf(cmda[1]));
                            if (h != null) {
                                // The replayed line goes through cmd like a typed one: it is
                                // recorded, echoed and dispatched, and if it is itself a history N
                                // line, cmd recurses again.
                                cmd(h);
                            }
                        }
                        break;
                }
                break;

            // Wipes only the console text; the command history is untouched.
            case "clear":
                txta_console.setText("");
                break;

            // Only peers, radios and states produce output; any other second word, or none, prints
            // nothing.
            case "list":
                if (cmda.length < 2) {
                    break;
                }
                switch (cmda[1]) {
                    case "peers":
                        synchronized (network_frame.mutex) {
                            Iterator<ePeerLink> i = network_frame.network.plinks.iterator();
                            // The count prints even for zero links, the column header only when
                            // there is at least one; the last column is true when the link's peer2
                            // object is set.
                            echo(String.format("Peers Count: %d\n", network_frame.network.plinks.size()));
                            if (i.hasNext()) {
                                echo(String.format("%-18s: %-18s: %s\n", "MAC 1", "MAC 2", "Has Peer 2"));
                            }
                            while (i.hasNext()) {
                                ePeerLink pl = i.next();
                                echo(String.format("%-18s: %-18s: %s\n",
                                        estUtils.mac2string(pl.peer1_mac),
                                        estUtils.mac2string(pl.peer2_mac),
                                        pl.peer2 != null));
                            }
                            break;
                        }
                    case "radios":
                        synchronized (network_frame.mutex) {
                            // Rows key on detail_get_pcap_mac rather than the eth0_mac the radio
                            // commands match on. Wired and wireless IPs are looked up using the
                            // radio's own AVS_MODE config value.
                            Iterator<eRadioIcon> i = network_frame.network.radios.values().iterator();
                            if (i.hasNext()) {
                                echo("MAC ID            : MODEL : WIRED IP : WIRELESS IP : RADIO ID : HOPS\n");
                            }
                            while (i.hasNext()) {
                                eRadioIcon ri = i.next();
                                echo(String.format("%-18s : %-7s : %-10s : %-13s : %-10s : %s\n",
                                        estUtils.mac2string(ri.detail_get_pcap_mac()),
                                        ri.detail_model(),
                                        ri.config_get_wired_ip_inradio(ri.config_get_inradio(eRadioConfig.AVS_MODE)),
                                        ri.config_get_wireless_ip_inradio(ri.config_get_inradio(eRadioConfig.AVS_MODE)),
                                        ri.config_get_inradio("ADMIN_NICKNAME"),
                                        ri.detail_get_string("hops")));
                            }
                            break;
                        }
                    case "states":
                        synchronized (network_frame.mutex) {
                            Iterator<eRadioIcon> i = network_frame.network.radios.values().iterator();
                            while (i.hasNext()) {
                                eRadioIcon ri = i.next();
                                // One line per radio: its serial detail, then get_states.
                                echo("  " + ri.detail_get_string("serial") + ": " + ri.get_states() + "\n");
                            }
                            break;
                        }
                }
                break;

            // Any unrecognised first word, including an empty line, prints this command list.
            default:
                echo("list radios\n");
                echo("list peers\n");
                echo("db help\n");
                echo("db macid cmd\n");
                echo("history\n");
                echo("history clear\n");
                echo("clear\n");
                break;
        }
    }

    @Override
    public void setVisible(boolean b) {
        // After the frame is shown, focus moves to the input field so typing starts at once;
        // hiding leaves focus alone.
        super.setVisible(b);
        if (b) {
            txt_cmd.requestFocus();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        scr_console = new javax.swing.JScrollPane();
        txta_console = new javax.swing.JTextArea();
        pnl_cmd = new javax.swing.JPanel();
        txt_cmd = new javax.swing.JTextField();
        btn_cmd = new javax.swing.JButton();

        setTitle("Network Console");
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        // Null layout: every component keeps absolute bounds, so these starting bounds hold only
        // until formComponentResized recomputes them.
        getContentPane().setLayout(null);

        scr_console.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scr_console.setToolTipText("");
        scr_console.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scr_console.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        scr_console.setDoubleBuffered(true);
        scr_console.setPreferredSize(new java.awt.Dimension(1009, 570));
        scr_console.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                scr_consoleMousePressed(evt);
            }
        });

        txta_console.setEditable(false);
        txta_console.setBackground(new java.awt.Color(0, 0, 0));
        txta_console.setColumns(20);
        txta_console.setFont(new java.awt.Font("Monospaced", 0, 14));
        txta_console.setForeground(new java.awt.Color(255, 255, 255));
        txta_console.setLineWrap(true);
        txta_console.setRows(5);
        txta_console.setTabSize(2);
        txta_console.setWrapStyleWord(true);
        txta_console.setCaretColor(new java.awt.Color(255, 255, 255));
        txta_console.setDisabledTextColor(new java.awt.Color(204, 204, 204));
        txta_console.setDoubleBuffered(true);
        txta_console.setInheritsPopupMenu(true);
        txta_console.setSelectionColor(new java.awt.Color(51, 255, 51));
        scr_console.setViewportView(txta_console);

        getContentPane().add(scr_console);
        scr_console.setBounds(0, 0, 790, 540);

        pnl_cmd.setBackground(new java.awt.Color(0, 0, 0));
        pnl_cmd.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        pnl_cmd.setMaximumSize(new java.awt.Dimension(32767, 20));
        pnl_cmd.setMinimumSize(new java.awt.Dimension(0, 20));
        pnl_cmd.setPreferredSize(new java.awt.Dimension(1009, 20));
        pnl_cmd.setLayout(null);

        txt_cmd.setBackground(new java.awt.Color(0, 0, 0));
        txt_cmd.setFont(new java.awt.Font("Monospaced", 0, 14));
        txt_cmd.setForeground(new java.awt.Color(255, 255, 255));
        txt_cmd.setBorder(null);
        txt_cmd.setCaretColor(new java.awt.Color(255, 255, 255));
        txt_cmd.setDoubleBuffered(true);
        txt_cmd.setSelectionColor(new java.awt.Color(51, 255, 51));
        txt_cmd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txt_cmdActionPerformed(evt);
            }
        });
        txt_cmd.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txt_cmdKeyReleased(evt);
            }
        });
        pnl_cmd.add(txt_cmd);
        txt_cmd.setBounds(1, 1, 700, 24);

        btn_cmd.setBackground(java.awt.Color.black);
        btn_cmd.setFont(new java.awt.Font("Tahoma", 1, 11));
        btn_cmd.setForeground(new java.awt.Color(255, 255, 255));
        btn_cmd.setText("CMD");
        btn_cmd.setBorder(null);
        btn_cmd.setDoubleBuffered(true);
        btn_cmd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cmdActionPerformed(evt);
            }
        });
        pnl_cmd.add(btn_cmd);
        btn_cmd.setBounds(700, 0, 90, 24);

        getContentPane().add(pnl_cmd);
        pnl_cmd.setBounds(0, 538, 790, 24);

        setSize(new java.awt.Dimension(800, 594));
        setLocationRelativeTo(null);
    }//GEN-END:initComponents

    private void scr_consoleMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_scr_consoleMousePressed
    }//GEN-LAST:event_scr_consoleMousePressed

    /**
     * Runs the typed line, then empties the field; btn_cmdActionPerformed does the same, so Enter
     * and the CMD button behave alike.
     */
    private void txt_cmdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txt_cmdActionPerformed
        cmd(txt_cmd.getText());
        txt_cmd.setText("");
    }//GEN-LAST:event_txt_cmdActionPerformed

    private void btn_cmdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_cmdActionPerformed
        cmd(txt_cmd.getText());
        txt_cmd.setText("");
    }//GEN-LAST:event_btn_cmdActionPerformed

    /**
     * Pins the command panel to the bottom at full width and gives the console everything above
     * it. Example: a 790 by 560 content pane with the 24-high panel gives panel y 536, console 790
     * by 536, button x 790 - 90 = 700 and field width 700.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        Container cp = this.getContentPane();
        pnl_cmd.setBounds(0, cp.getHeight() - pnl_cmd.getHeight(), cp.getWidth(), pnl_cmd.getHeight());
        // Must follow the panel's move, because its height is the panel's new y.
        scr_console.setBounds(0, 0, cp.getWidth(), pnl_cmd.getY());
        txta_console.setBounds(scr_console.getBounds());
        btn_cmd.setBounds(pnl_cmd.getWidth() - btn_cmd.getWidth(), 0, btn_cmd.getWidth(), btn_cmd.getHeight());
        // Uses the button's new x, so the button has to be placed first.
        txt_cmd.setBounds(0, 0, btn_cmd.getX(), txt_cmd.getHeight());
    }//GEN-LAST:event_formComponentResized

    /**
     * Up asks history.prev and Down asks history.next, each given the field's current text; a null
     * answer leaves the field unchanged.
     */
    private void txt_cmdKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_cmdKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            String h;
            if ((h = history.prev(txt_cmd.getText())) != null) {
                txt_cmd.setText(h);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            String h;
            if ((h = history.next(txt_cmd.getText())) != null) {
                txt_cmd.setText(h);
            }
        }
    }//GEN-LAST:event_txt_cmdKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btn_cmd;
    private javax.swing.JPanel pnl_cmd;
    private javax.swing.JScrollPane scr_console;
    private javax.swing.JTextField txt_cmd;
    private javax.swing.JTextArea txta_console;
    // End of variables declaration//GEN-END:variables

}
