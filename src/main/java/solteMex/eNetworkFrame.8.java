package solteMex;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class eNetworkFrame extends JFrame 
        implements MouseMotionListener, MouseListener, MouseWheelListener, KeyListener{

    private JMenuItem enf_menu_setup_mouse;
    private JMenuItem enf_mnu_auto_place_radios;
    private JMenuItem enf_mnu_change_serial;
    private JMenuItem enf_mnu_delete_selected_item;
    private JMenuItem enf_mnu_discover;
    private JMenu enf_mnu_edit;
    private JMenuItem enf_mnu_edit_radio_config;
    private JMenuItem enf_mnu_edit_selected_item;
    private JMenuItem enf_mnu_exit_application;
    private JMenuItem enf_mnu_exit_network;
    private JMenuItem enf_mnu_factory_default_selected;
    private JMenu enf_mnu_file;
    private JMenuItem enf_mnu_find;
    private JMenuItem enf_mnu_find_next;
    private JMenuItem enf_mnu_get_radio_config;
    private JMenuItem enf_mnu_global;
    private JMenu enf_mnu_help;
    private JMenuItem enf_mnu_legend;
    private JMenu enf_mnu_monitor;
    private JMenu enf_mnu_networks;
    private JMenuItem enf_mnu_new_dummy_radio;
    private JMenuItem enf_mnu_new_network;
    private JMenuItem enf_mnu_new_networkconsole;
    private JMenuItem enf_mnu_new_radio;
    private JMenuItem enf_mnu_open_network;
    private JMenuItem enf_mnu_origin;
    private JMenu enf_mnu_radio;
    private JMenuItem enf_mnu_radio_export;
    private JMenuItem enf_mnu_redo;
    private JMenuItem enf_mnu_save_network;
    private JMenuItem enf_mnu_select_all;
    private JMenuItem enf_mnu_select_all_plinks;
    private JMenuItem enf_mnu_send_config_to_selected_radio;
    private JMenuItem enf_mnu_setup_monitor;
    private JMenuItem enf_mnu_snapshot;
    private JMenuItem enf_mnu_software_update_selected_radio;
    private JMenuItem enf_mnu_toggle_monitor;
    private JMenuItem enf_mnu_tutorial;
    private JMenuItem enf_mnu_undo;
    private JMenuItem enf_mnu_version;
    private JMenuItem enf_pmnu_plink_bulk_edit;
    private JMenuItem enf_pmnu_plink_bulk_throttle;
    private JMenuItem enf_pmnu_plink_delete;
    private JMenuItem enf_pmnu_plink_edit;
    private JMenuItem enf_pmnu_plink_endis;
    private JMenu enf_pmnu_radio_bulk;
    private JMenuItem enf_pmnu_radio_bulk_beacon;
    private JMenuItem enf_pmnu_radio_bulk_password;
    private JMenuItem enf_pmnu_radio_delete;
    private JMenuItem enf_pmnu_radio_edit_config;
    private JMenuItem enf_pmnu_radio_export;
    private JMenuItem enf_pmnu_radio_get_config;
    private JMenuItem enf_pmnu_radio_openbrowser;
    private JMenuItem enf_pmnu_radio_send_config_to_selected_radio;
    private JMenu enf_pmnu_radio_sendto;
    private JMenuItem enf_pmnu_radio_software_update_radio;
    private JMenuItem enf_pmnu_radio_throughput;
    private JFileChooser fc_load_network;
    private JFileChooser fc_save_config_directory;
    private JFileChooser fc_save_network;
    private JFileChooser fc_snapshot;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator10;
    private JPopupMenu.Separator jSeparator11;
    private JPopupMenu.Separator jSeparator12;
    private JPopupMenu.Separator jSeparator13;
    private JPopupMenu.Separator jSeparator14;
    private JPopupMenu.Separator jSeparator15;
    private JPopupMenu.Separator jSeparator16;
    private JPopupMenu.Separator jSeparator17;
    private JPopupMenu.Separator jSeparator18;
    private JPopupMenu.Separator jSeparator19;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator20;
    private JPopupMenu.Separator jSeparator21;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator6;
    private JPopupMenu.Separator jSeparator7;
    private JPopupMenu.Separator jSeparator8;
    private JPopupMenu.Separator jSeparator9;
    private JMenuBar mbar_main;
    private JMenu mnu_bulk;
    public JPanel networkpanel;
    public JPopupMenu pmnu_plink;
    public JPopupMenu pmnu_radio;
    private JScrollPane scr_network;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        pmnu_plink = new javax.swing.JPopupMenu();
        enf_pmnu_plink_edit = new javax.swing.JMenuItem();
        jSeparator13 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_plink_endis = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_plink_delete = new javax.swing.JMenuItem();
        jSeparator16 = new javax.swing.JPopupMenu.Separator();
        mnu_bulk = new javax.swing.JMenu();
        enf_pmnu_plink_bulk_edit = new javax.swing.JMenuItem();
        enf_pmnu_plink_bulk_throttle = new javax.swing.JMenuItem();
        pmnu_radio = new javax.swing.JPopupMenu();
        enf_pmnu_radio_edit_config = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_get_config = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_send_config_to_selected_radio = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_delete = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_openbrowser = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_software_update_radio = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_bulk = new javax.swing.JMenu();
        enf_pmnu_radio_bulk_password = new javax.swing.JMenuItem();
        jSeparator19 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_bulk_beacon = new javax.swing.JMenuItem();
        jSeparator17 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_throughput = new javax.swing.JMenuItem();
        jSeparator18 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_sendto = new javax.swing.JMenu();
        jSeparator20 = new javax.swing.JPopupMenu.Separator();
        enf_pmnu_radio_export = new javax.swing.JMenuItem();
        fc_snapshot = new javax.swing.JFileChooser();
        fc_save_network = new javax.swing.JFileChooser();
        fc_load_network = new javax.swing.JFileChooser();
        fc_save_config_directory = new javax.swing.JFileChooser();
        scr_network = new javax.swing.JScrollPane();
        networkpanel = new eNetworkPanel(this);
        mbar_main = new javax.swing.JMenuBar();
        enf_mnu_file = new javax.swing.JMenu();
        enf_mnu_new_network = new javax.swing.JMenuItem();
        enf_mnu_open_network = new javax.swing.JMenuItem();
        enf_mnu_save_network = new javax.swing.JMenuItem();
        enf_mnu_exit_network = new javax.swing.JMenuItem();
        enf_mnu_exit_application = new javax.swing.JMenuItem();
        enf_mnu_edit = new javax.swing.JMenu();
        enf_mnu_edit_selected_item = new javax.swing.JMenuItem();
        enf_mnu_delete_selected_item = new javax.swing.JMenuItem();
        enf_mnu_auto_place_radios = new javax.swing.JMenuItem();
        enf_mnu_undo = new javax.swing.JMenuItem();
        enf_mnu_redo = new javax.swing.JMenuItem();
        enf_mnu_find = new javax.swing.JMenuItem();
        enf_mnu_find_next = new javax.swing.JMenuItem();
        enf_mnu_origin = new javax.swing.JMenuItem();
        enf_mnu_snapshot = new javax.swing.JMenuItem();
        enf_mnu_select_all = new javax.swing.JMenuItem();
        enf_mnu_select_all_plinks = new javax.swing.JMenuItem();
        enf_mnu_radio = new javax.swing.JMenu();
        enf_mnu_discover = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_new_radio = new javax.swing.JMenuItem();
        enf_mnu_new_dummy_radio = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_global = new javax.swing.JMenuItem();
        enf_mnu_edit_radio_config = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_change_serial = new javax.swing.JMenuItem();
        jSeparator15 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_factory_default_selected = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_get_radio_config = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_send_config_to_selected_radio = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_software_update_selected_radio = new javax.swing.JMenuItem();
        jSeparator21 = new javax.swing.JPopupMenu.Separator();
        enf_mnu_radio_export = new javax.swing.JMenuItem();
        enf_mnu_networks = new javax.swing.JMenu();
        enf_mnu_monitor = new javax.swing.JMenu();
        enf_mnu_toggle_monitor = new javax.swing.JMenuItem();
        enf_mnu_setup_monitor = new javax.swing.JMenuItem();
        enf_mnu_help = new javax.swing.JMenu();
        enf_menu_setup_mouse = new javax.swing.JMenuItem();
        enf_mnu_legend = new javax.swing.JMenuItem();
        enf_mnu_tutorial = new javax.swing.JMenuItem();
        enf_mnu_new_networkconsole = new javax.swing.JMenuItem();
        enf_mnu_version = new javax.swing.JMenuItem();

        enf_pmnu_plink_edit.setText("enf_pmnu_plink_edit");
        enf_pmnu_plink_edit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_editActionPerformed(evt);
            }
        });

        pmnu_plink.add(enf_pmnu_plink_edit);
        pmnu_plink.add(jSeparator13);

        enf_pmnu_plink_endis.setText("enf_pmnu_plink_endis");
        enf_pmnu_plink_endis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_endisActionPerformed(evt);
            }
        });

        pmnu_plink.add(enf_pmnu_plink_endis);
        pmnu_plink.add(jSeparator14);

        enf_pmnu_plink_delete.setText("enf_pmnu_plink_delete");
        enf_pmnu_plink_delete.setToolTipText("");
        enf_pmnu_plink_delete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_deleteActionPerformed(evt);
            }
        });

        pmnu_plink.add(enf_pmnu_plink_delete);
        pmnu_plink.add(jSeparator16);

        mnu_bulk.setText("Bulk");

        enf_pmnu_plink_bulk_edit.setText("Edit");
        enf_pmnu_plink_bulk_edit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_bulk_editActionPerformed(evt);
            }
        });

        mnu_bulk.add(enf_pmnu_plink_bulk_edit);

        enf_pmnu_plink_bulk_throttle.setText("Throttling");
        enf_pmnu_plink_bulk_throttle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_plink_bulk_throttleActionPerformed(evt);
            }
        });

        mnu_bulk.add(enf_pmnu_plink_bulk_throttle);

        pmnu_plink.add(mnu_bulk);

        enf_pmnu_radio_edit_config.setText("enf_pmnu_radio_edit_config");
        enf_pmnu_radio_edit_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_edit_configActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_edit_config);
        pmnu_radio.add(jSeparator6);

        enf_pmnu_radio_get_config.setText("enf_pmnu_radio_get_config");
        enf_pmnu_radio_get_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_get_configActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_get_config);
        pmnu_radio.add(jSeparator7);

        enf_pmnu_radio_send_config_to_selected_radio.setText("enf_pmnu_radio_send_config_to_selected_radio");
        enf_pmnu_radio_send_config_to_selected_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_send_config_to_selected_radioActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_send_config_to_selected_radio);
        pmnu_radio.add(jSeparator8);

        enf_pmnu_radio_delete.setText("enf_pmnu_radio_delete");
        enf_pmnu_radio_delete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_deleteActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_delete);
        pmnu_radio.add(jSeparator12);

        enf_pmnu_radio_openbrowser.setText("enf_pmnu_radio_openbrowser");
        enf_pmnu_radio_openbrowser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_openbrowserActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_openbrowser);
        pmnu_radio.add(jSeparator9);

        enf_pmnu_radio_software_update_radio.setText("enf_pmnu_radio_software_update_radio");
        enf_pmnu_radio_software_update_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_software_update_radioActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_software_update_radio);
        pmnu_radio.add(jSeparator10);

        enf_pmnu_radio_bulk.setText("Bulk");

        enf_pmnu_radio_bulk_password.setText("Password Settings");
        enf_pmnu_radio_bulk_password.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_bulk_passwordActionPerformed(evt);
            }
        });

        enf_pmnu_radio_bulk.add(enf_pmnu_radio_bulk_password);
        enf_pmnu_radio_bulk.add(jSeparator19);

        enf_pmnu_radio_bulk_beacon.setText("Beacon Settings");
        enf_pmnu_radio_bulk_beacon.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_bulk_beaconActionPerformed(evt);
            }
        });

        enf_pmnu_radio_bulk.add(enf_pmnu_radio_bulk_beacon);

        pmnu_radio.add(enf_pmnu_radio_bulk);
        pmnu_radio.add(jSeparator17);

        enf_pmnu_radio_throughput.setText("Throughput Test");
        enf_pmnu_radio_throughput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_throughputActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_throughput);
        pmnu_radio.add(jSeparator18);

        enf_pmnu_radio_sendto.setText("enf_pmnu_radio_sendto");
        pmnu_radio.add(enf_pmnu_radio_sendto);
        pmnu_radio.add(jSeparator20);

        enf_pmnu_radio_export.setText("enf_pmnu_radio_export");
        enf_pmnu_radio_export.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_pmnu_radio_exportActionPerformed(evt);
            }
        });

        pmnu_radio.add(enf_pmnu_radio_export);

        fc_snapshot.setAcceptAllFileFilterUsed(false);
        fc_snapshot.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        fc_snapshot.setFileFilter(new javax.swing.filechooser.FileFilter()
        {
            public boolean accept(java.io.File f) {
                if(f.isDirectory()) return true;
                String ext=f.getAbsolutePath().toLowerCase();
                int i=ext.lastIndexOf('.');
                int p=Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));
                if(i>p) ext=ext.substring(i);
                if(ext.startsWith(".")){
                    if(ext.equals(".png")) return true;
                }
                return false;
            }
            
            public String getDescription() { return "PNG Image (*.png)"; }
            
        });

        fc_save_network.setAcceptAllFileFilterUsed(false);
        fc_save_network.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        fc_save_network.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(java.io.File f) {
                if(f.isDirectory()) return true;
                String ext=f.getAbsolutePath().toLowerCase();
                int i=ext.lastIndexOf('.');
                int p=Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));
                if(i>p) ext=ext.substring(i);
                if(ext.startsWith(".")){
                    if(ext.equals(".png")) return true;
                }
                return false;
            }
            
            public String getDescription() { return "PNG Image (*.png)"; }
            
        });

        fc_load_network.setAcceptAllFileFilterUsed(false);
        fc_load_network.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        fc_load_network.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(java.io.File f) {
                if(f.isDirectory()) return true;
                String ext=f.getAbsolutePath().toLowerCase();
                int i=ext.lastIndexOf('.');
                int p=Math.max(ext.lastIndexOf('/'), ext.lastIndexOf('\\'));
                if(i>p) ext=ext.substring(i);
                if(ext.startsWith(".")){
                    if(ext.equals(".png")) return true;
                }
                return false;
            }
            
            public String getDescription() { return "PNG Image (*.png)"; }
            
        });

        fc_save_config_directory.setDialogType(javax.swing.JFileChooser.SAVE_DIALOG);
        fc_save_config_directory.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(null);

        scr_network.setBackground(java.awt.Color.white);
        scr_network.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scr_network.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scr_network.setDoubleBuffered(true);
        scr_network.setMaximumSize(new java.awt.Dimension(32785, 32785));
        networkpanel.setBackground(new java.awt.Color(255, 255, 255));
        networkpanel.setPreferredSize(new java.awt.Dimension(32767, 32767));
        networkpanel.setLayout(null);

        scr_network.setViewportView(networkpanel);

        getContentPane().add(scr_network);
        scr_network.setBounds(0, 0, 791, 551);

        enf_mnu_file.setText("enf_mnu_file");
        enf_mnu_file.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
        enf_mnu_new_network.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_network.setText("enf_mnu_new_network");
        enf_mnu_new_network.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_new_networkActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_new_network);

        enf_mnu_open_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        enf_mnu_open_network.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_open_network.setText("enf_mnu_open_network");
        enf_mnu_open_network.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_open_networkActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_open_network);

        enf_mnu_save_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        enf_mnu_save_network.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_save_network.setText("enf_mnu_save_network");
        enf_mnu_save_network.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_save_networkActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_save_network);

        enf_mnu_exit_network.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        enf_mnu_exit_network.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_exit_network.setText("enf_mnu_exit_network");
        enf_mnu_exit_network.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_exit_networkActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_exit_network);

        enf_mnu_exit_application.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
        enf_mnu_exit_application.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_exit_application.setText("enf_mnu_exit_application");
        enf_mnu_exit_application.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_exit_applicationActionPerformed(evt);
            }
        });

        enf_mnu_file.add(enf_mnu_exit_application);

        mbar_main.add(enf_mnu_file);

        enf_mnu_edit.setText("enf_mnu_edit");
        enf_mnu_edit.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_edit_selected_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        enf_mnu_edit_selected_item.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_edit_selected_item.setText("enf_mnu_edit_selected_item");
        enf_mnu_edit_selected_item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_edit_selected_itemActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_edit_selected_item);

        enf_mnu_delete_selected_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        enf_mnu_delete_selected_item.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_delete_selected_item.setText("enf_mnu_delete_selected_item");
        enf_mnu_delete_selected_item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_delete_selected_itemActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_delete_selected_item);

        enf_mnu_auto_place_radios.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK));
        enf_mnu_auto_place_radios.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_auto_place_radios.setText("enf_mnu_auto_place_radios");
        enf_mnu_auto_place_radios.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_auto_place_radiosActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_auto_place_radios);

        enf_mnu_undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        enf_mnu_undo.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_undo.setText("enf_mnu_undo");
        enf_mnu_undo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_undoActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_undo);

        enf_mnu_redo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        enf_mnu_redo.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_redo.setText("enf_mnu_redo");
        enf_mnu_redo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_redoActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_redo);

        enf_mnu_find.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
        enf_mnu_find.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_find.setText("enf_mnu_find");
        enf_mnu_find.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_findActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_find);

        enf_mnu_find_next.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        enf_mnu_find_next.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_find_next.setText("enf_mnu_find_next");
        enf_mnu_find_next.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_find_nextActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_find_next);

        enf_mnu_origin.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0));
        enf_mnu_origin.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_origin.setText("enf_mnu_origin");
        enf_mnu_origin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_originActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_origin);

        enf_mnu_snapshot.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
        enf_mnu_snapshot.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_snapshot.setText("enf_mnu_snapshot");
        enf_mnu_snapshot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_snapshotActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_snapshot);

        enf_mnu_select_all.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        enf_mnu_select_all.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_select_all.setText("Select all Radios");
        enf_mnu_select_all.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_select_allActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_select_all);

        enf_mnu_select_all_plinks.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        enf_mnu_select_all_plinks.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_select_all_plinks.setText("Select all Peer Links");
        enf_mnu_select_all_plinks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_select_all_plinksActionPerformed(evt);
            }
        });

        enf_mnu_edit.add(enf_mnu_select_all_plinks);

        mbar_main.add(enf_mnu_edit);

        enf_mnu_radio.setText("enf_mnu_radio");
        enf_mnu_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_discover.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        enf_mnu_discover.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_discover.setText("enf_mnu_discover");
        enf_mnu_discover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_discoverActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_discover);
        enf_mnu_radio.add(jSeparator1);

        enf_mnu_new_radio.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
        enf_mnu_new_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_radio.setText("enf_mnu_new_radio");
        enf_mnu_new_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_new_radioActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_new_radio);

        enf_mnu_new_dummy_radio.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        enf_mnu_new_dummy_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_dummy_radio.setText("enf_mnu_new_dummy_radio");
        enf_mnu_new_dummy_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_new_dummy_radioActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_new_dummy_radio);
        enf_mnu_radio.add(jSeparator2);

        enf_mnu_global.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK));
        enf_mnu_global.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_global.setText("enf_mnu_global");
        enf_mnu_global.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_globalActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_global);

        enf_mnu_edit_radio_config.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_edit_radio_config.setText("enf_mnu_edit_radio_config");
        enf_mnu_edit_radio_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_edit_radio_configActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_edit_radio_config);
        enf_mnu_radio.add(jSeparator3);

        enf_mnu_change_serial.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_change_serial.setText("Change serial# or convert dummy radio");
        enf_mnu_change_serial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_change_serialActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_change_serial);
        enf_mnu_radio.add(jSeparator15);

        enf_mnu_factory_default_selected.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
        enf_mnu_factory_default_selected.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_factory_default_selected.setText("enf_mnu_factory_default_selected");
        enf_mnu_factory_default_selected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_factory_default_selectedActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_factory_default_selected);
        enf_mnu_radio.add(jSeparator4);

        enf_mnu_get_radio_config.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK));
        enf_mnu_get_radio_config.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_get_radio_config.setText("enf_mnu_get_radio_config");
        enf_mnu_get_radio_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_get_radio_configActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_get_radio_config);
        enf_mnu_radio.add(jSeparator5);

        enf_mnu_send_config_to_selected_radio.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
        enf_mnu_send_config_to_selected_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_send_config_to_selected_radio.setText("enf_mnu_send_config_to_selected_radio");
        enf_mnu_send_config_to_selected_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_send_config_to_selected_radioActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_send_config_to_selected_radio);
        enf_mnu_radio.add(jSeparator11);

        enf_mnu_software_update_selected_radio.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_software_update_selected_radio.setText("enf_mnu_software_update_selected_radio");
        enf_mnu_software_update_selected_radio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_software_update_selected_radioActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_software_update_selected_radio);
        enf_mnu_radio.add(jSeparator21);

        enf_mnu_radio_export.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_radio_export.setText("enf_mnu_radio_export");
        enf_mnu_radio_export.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_radio_exportActionPerformed(evt);
            }
        });

        enf_mnu_radio.add(enf_mnu_radio_export);

        mbar_main.add(enf_mnu_radio);

        enf_mnu_networks.setText("enf_mnu_networks");
        enf_mnu_networks.setFont(new java.awt.Font("Dialog", 0, 14));
        mbar_main.add(enf_mnu_networks);

        enf_mnu_monitor.setText("enf_mnu_monitor");
        enf_mnu_monitor.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_toggle_monitor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK));
        enf_mnu_toggle_monitor.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_toggle_monitor.setText("enf_mnu_toggle_monitor");
        enf_mnu_toggle_monitor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_toggle_monitorActionPerformed(evt);
            }
        });

        enf_mnu_monitor.add(enf_mnu_toggle_monitor);

        enf_mnu_setup_monitor.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_setup_monitor.setText("enf_mnu_setup_monitor");
        enf_mnu_setup_monitor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_setup_monitorActionPerformed(evt);
            }
        });

        enf_mnu_monitor.add(enf_mnu_setup_monitor);

        mbar_main.add(enf_mnu_monitor);

        enf_mnu_help.setText("enf_mnu_help");
        enf_mnu_help.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_menu_setup_mouse.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_menu_setup_mouse.setText("Setup Mouse");
        enf_menu_setup_mouse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_menu_setup_mouseActionPerformed(evt);
            }
        });

        enf_mnu_help.add(enf_menu_setup_mouse);

        enf_mnu_legend.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
        enf_mnu_legend.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_legend.setText("enf_mnu_legend");
        enf_mnu_legend.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_legendActionPerformed(evt);
            }
        });

        enf_mnu_help.add(enf_mnu_legend);

        enf_mnu_tutorial.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
        enf_mnu_tutorial.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_tutorial.setText("enf_mnu_tutorial");
        enf_mnu_help.add(enf_mnu_tutorial);

        enf_mnu_new_networkconsole.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        enf_mnu_new_networkconsole.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_new_networkconsole.setText("Console");
        enf_mnu_new_networkconsole.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enf_mnu_new_networkconsoleActionPerformed(evt);
            }
        });

        enf_mnu_help.add(enf_mnu_new_networkconsole);

        enf_mnu_version.setFont(new java.awt.Font("Dialog", 0, 14));
        enf_mnu_version.setText("enf_mnu_version");
        enf_mnu_help.add(enf_mnu_version);

        mbar_main.add(enf_mnu_help);

        setJMenuBar(mbar_main);

        setBounds(0, 0, 800, 600);
    }

    
}
