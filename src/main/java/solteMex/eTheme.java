package solteMex;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class eTheme {

	private static final Map<String, String> ti = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	
	//load theme icons etc
	public static void load_theme() {
		try {

			//OPEN CURRENT THEME FILE IN RESOURCES
			Properties p = new Properties();
			InputStream in = ClassLoader.getSystemResourceAsStream("res/theme.properties");
			p.load(in);

			// setup
			ti.put("icon_sys_menu", p.getProperty("icon_sys_menu", ""));
			
			//main window
			ti.put("enc_title", p.getProperty("enc_title", ""));
			ti.put("enc_mnu_file", p.getProperty("enc_mnu_file", ""));
			ti.put("enc_mnu_discover_networks", p.getProperty("enc_mnu_discover_networks", ""));
			ti.put("enc_mnu_new_network", p.getProperty("enc_mnu_new_network", ""));
			ti.put("enc_mnu_load_saved_network", p.getProperty("enc_mnu_load_saved_network", ""));
			ti.put("enc_mnu_view_selected_network", p.getProperty("enc_mnu_view_selected_network", ""));
			ti.put("enc_mnu_exit", p.getProperty("enc_mnu_exit", ""));
			ti.put("enc_mnu_interfaces", p.getProperty("enc_mnu_interfaces", ""));
			ti.put("enc_mnu_all_interfaces", p.getProperty("enc_mnu_all_interfaces", ""));
			ti.put("enc_mnu_help", p.getProperty("enc_mnu_help", ""));
			ti.put("enc_mnu_tutorial", p.getProperty("enc_mnu_tutorial", ""));
			ti.put("enc_mnu_version", p.getProperty("enc_mnu_version", ""));
			ti.put("enc_btn_discover_networks", p.getProperty("enc_btn_discover_networks", ""));
			ti.put("enc_btn_new_network", p.getProperty("enc_btn_new_network", "New Network"));
			ti.put("enc_btn_load_save_network", p.getProperty("enc_btn_load_save_network", ""));
			ti.put("enc_btn_view_selected_network", p.getProperty("enc_btn_view_selected_network", ""));

			// network frame
			ti.put("enf_icon_network", p.getProperty("enf_icon_network", ""));
			ti.put("enf_icon_radio_small", p.getProperty("enf_icon_radio_small", ""));
			ti.put("enf_mnu_file", p.getProperty("enf_mnu_file", ""));
			ti.put("enf_mnu_new_network", p.getProperty("enf_mnu_new_network", ""));
			ti.put("enf_mnu_open_network", p.getProperty("enf_mnu_open_network", ""));
			ti.put("enf_mnu_save_network", p.getProperty("enf_mnu_save_network", ""));
			ti.put("enf_mnu_exit_network", p.getProperty("enf_mnu_exit_network", ""));
			ti.put("enf_mnu_exit_application", p.getProperty("enf_mnu_exit_application", ""));
			ti.put("enf_mnu_edit", p.getProperty("enf_mnu_edit", ""));
			ti.put("enf_mnu_edit_selected_item", p.getProperty("enf_mnu_edit_selected_item", ""));
			ti.put("enf_mnu_delete_selected_item", p.getProperty("enf_mnu_delete_selected_item", ""));			
			ti.put("enf_mnu_auto_place_radios", p.getProperty("enf_mnu_auto_place_radios", ""));
			ti.put("enf_mnu_undo", p.getProperty("enf_mnu_undo", ""));			
			ti.put("enf_mnu_redo", p.getProperty("enf_mnu_redo", ""));					
			ti.put("enf_mnu_find", p.getProperty("enf_mnu_find", ""));						
			ti.put("enf_mnu_find_next", p.getProperty("enf_mnu_find_next", ""));									
			ti.put("enf_mnu_origin", p.getProperty("enf_mnu_origin", ""));												
			ti.put("enf_mnu_restore_colors", p.getProperty("enf_mnu_restore_colors", ""));	
			ti.put("enf_mnu_snapshot", p.getProperty("enf_mnu_snapshot", ""));
			ti.put("enf_mnu_radio", p.getProperty("enf_mnu_radio", ""));
			ti.put("enf_mnu_new", p.getProperty("enf_mnu_new", ""));
			ti.put("enf_mnu_new_radio", p.getProperty("enf_mnu_new_radio", ""));
			ti.put("enf_mnu_new_dummy_radio", p.getProperty("enf_mnu_new_dummy_radio", ""));			
			ti.put("enf_mnu_edit_radio_config", p.getProperty("enf_mnu_edit_radio_config", ""));
			ti.put("enf_mnu_factory_default_selected", p.getProperty("enf_mnu_factory_default_selected", ""));
			ti.put("enf_mnu_get_radio_config", p.getProperty("enf_mnu_get_radio_config", ""));												
			ti.put("enf_mnu_send_config_to_selected_radio", p.getProperty("enf_mnu_send_config_to_selected_radio", ""));															
			ti.put("enf_mnu_discover", p.getProperty("enf_mnu_discover", ""));																		
			ti.put("enf_mnu_global", p.getProperty("enf_mnu_global", ""));										
			ti.put("enf_mnu_software_update_selected_radio", p.getProperty("enf_mnu_software_update_selected_radio", ""));									
			ti.put("enf_mnu_networks", p.getProperty("enf_mnu_networks", ""));								
			ti.put("enf_mnu_help", p.getProperty("enf_mnu_help", ""));										
			ti.put("enf_mnu_legend", p.getProperty("enf_mnu_legend", ""));		
			ti.put("enf_mnu_tutorial", p.getProperty("enf_mnu_tutorial", ""));	
			ti.put("enf_mnu_version", p.getProperty("enf_mnu_version", ""));	
			ti.put("enf_mnu_monitor", p.getProperty("enf_mnu_monitor", ""));	
			ti.put("enf_mnu_toggle_monitor", p.getProperty("enf_mnu_toggle_monitor", ""));	
			ti.put("enf_mnu_toggle_monitor_enabled", p.getProperty("enf_mnu_toggle_monitor_enabled", ""));			
			ti.put("enf_mnu_toggle_monitor_disabled", p.getProperty("enf_mnu_toggle_monitor_disabled", ""));				
			ti.put("enf_mnu_setup_monitor", p.getProperty("enf_mnu_setup_monitor", ""));	
			ti.put("enf_mnu_radio_export", p.getProperty("enf_mnu_radio_export", ""));	
			

			
			// network frame
			// right click menu items
			ti.put("enf_pmnu_plink_delete", p.getProperty("enf_pmnu_plink_delete", ""));
			ti.put("enf_pmnu_plink_edit", p.getProperty("enf_pmnu_plink_edit", ""));
			ti.put("enf_pmnu_plink_endis_disable", p.getProperty("enf_pmnu_plink_endis_disable", ""));
			ti.put("enf_pmnu_radio_edit_config", p.getProperty("enf_pmnu_radio_edit_config", ""));
			ti.put("enf_pmnu_radio_get_config", p.getProperty("enf_pmnu_radio_get_config", ""));
			ti.put("enf_pmnu_radio_send_config_to_selected_radio", p.getProperty("enf_pmnu_radio_send_config_to_selected_radio", ""));
			ti.put("enf_pmnu_radio_delete", p.getProperty("enf_pmnu_radio_delete", ""));
			ti.put("enf_pmnu_radio_openbrowser", p.getProperty("enf_pmnu_radio_openbrowser", ""));
			ti.put("enf_pmnu_radio_software_update", p.getProperty("enf_pmnu_radio_software_update", ""));			
			ti.put("enf_pmnu_radio_software_update_radio", p.getProperty("enf_pmnu_radio_software_update_radio", ""));						
			ti.put("enf_pmnu_radio_sendto", p.getProperty("enf_pmnu_radio_sendto", ""));
			ti.put("enf_pmnu_radio_export", p.getProperty("enf_pmnu_radio_export", ""));
			

			
			//legend frame
			//setup
			ti.put("elf_title", p.getProperty("elf_title", ""));
			
			//right side					
			ti.put("elf_lbl_legend_color_desc", p.getProperty("elf_lbl_legend_color_desc", ""));			
			ti.put("elf_lbl_unmodified_desc", p.getProperty("elf_lbl_unmodified_desc", ""));
			ti.put("elf_lbl_modified_desc", p.getProperty("elf_lbl_modified_desc", ""));					
			ti.put("elf_lbl_update_firmware_desc", p.getProperty("elf_lbl_update_firmware_desc", ""));						
			ti.put("elf_lbl_firmware_uploading_desc", p.getProperty("elf_lbl_firmware_uploading_desc", ""));			
			ti.put("elf_lbl_wait_radio_reboot_desc", p.getProperty("elf_lbl_wait_radio_reboot_desc", ""));						
			ti.put("elf_lbl_tranfering", p.getProperty("elf_lbl_tranfering", ""));
			ti.put("elf_lbl_succeeded_desc", p.getProperty("elf_lbl_succeeded_desc", ""));
			ti.put("elf_lbl_failed_desc", p.getProperty("elf_lbl_failed_desc", ""));
			ti.put("elf_lbl_missing_link_desc", p.getProperty("elf_lbl_missing_link_desc", ""));
			ti.put("elf_lbl_link_desc", p.getProperty("elf_lbl_link_desc", "Link Indicators"));
			ti.put("elf_lbl_status_normal_desc", p.getProperty("elf_lbl_status_normal_desc", ""));
			ti.put("elf_lbl_status_disabled_desc", p.getProperty("elf_lbl_status_disabled_desc", ""));
			ti.put("elf_lbl_status_selected_desc", p.getProperty("elf_lbl_status_selected_desc", ""));			
			ti.put("elf_lbl_status_backup_desc", p.getProperty("elf_lbl_status_backup_desc", ""));			
			ti.put("elf_lbl_status_disabled_backup_desc", p.getProperty("elf_lbl_status_disabled_backup_desc", ""));						
			//bottom
			ti.put("elf_btn_close", p.getProperty("elf_btn_close", ""));

			//edit peer
			//left side
			ti.put("eped_lbl_rate_control", p.getProperty("eped_lbl_rate_control", ""));
			ti.put("eped_lbl_path_length", p.getProperty("eped_lbl_path_length", ""));
			ti.put("eped_lbl_linkid", p.getProperty("eped_lbl_linkid", ""));						
			ti.put("eped_lbl_passphrase", p.getProperty("eped_lbl_passphrase", ""));
			ti.put("eped_lbl_encryption_type", p.getProperty("eped_lbl_encryption_type", ""));
			ti.put("eped_lbl_encryption_key", p.getProperty("eped_lbl_encryption_key", ""));
			ti.put("eped_lbl_encryption_hex_row1", p.getProperty("eped_lbl_encryption_hex_row1", ""));
			ti.put("eped_lbl_encryption_hex_row2", p.getProperty("eped_lbl_encryption_hex_row2", ""));
			ti.put("eped_lbl_bridgedev", p.getProperty("eped_lbl_bridgedev", ""));						
			ti.put("eped_lbl_timeout", p.getProperty("eped_lbl_timeout", ""));
			//right side
			ti.put("eped_lbl_throttle_mode", p.getProperty("eped_lbl_throttle_mode", ""));
			ti.put("eped_lbl_throttle_in_target", p.getProperty("eped_lbl_throttle_in_target", ""));
			ti.put("eped_lbl_throttle_in_ceiling", p.getProperty("eped_lbl_throttle_in_ceiling", ""));						
			ti.put("eped_lbl_throttle_out_target", p.getProperty("eped_lbl_throttle_out_target", ""));
			ti.put("eped_lbl_throttle_out_ceiling", p.getProperty("eped_lbl_throttle_out_ceiling", ""));
			ti.put("eped_lbl_link_threshold_mode", p.getProperty("eped_lbl_link_threshold_mode", ""));
			ti.put("eped_lbl_link_up_signal_threshold", p.getProperty("eped_lbl_link_up_signal_threshold", ""));
			ti.put("eped_lbl_link_up_packet_count", p.getProperty("eped_lbl_link_up_packet_count", ""));
			ti.put("eped_lbl_link_down_signal_threshold", p.getProperty("eped_lbl_link_down_signal_threshold", ""));						
			ti.put("eped_lbl_link_down_packet_count", p.getProperty("eped_lbl_link_down_packet_count", ""));
			ti.put("eped_lbl_link_max_packet_count", p.getProperty("eped_lbl_link_max_packet_count", ""));
			//bottom
			ti.put("eped_lbl_apply_to_all_links", p.getProperty("eped_lbl_apply_to_all_links", ""));
			ti.put("eped_rb_apply_yes", p.getProperty("eped_rb_apply_yes", ""));						
			ti.put("eped_rb_apply_no", p.getProperty("eped_rb_apply_no", ""));
			ti.put("eped_btn_cancel", p.getProperty("eped_btn_cancel", ""));
			ti.put("eped_btn_ok", p.getProperty("eped_btn_ok", ""));
			
						
			
			
			//edit radio
			//setup
			ti.put("ersf_lbl_serial_number", p.getProperty("ersf_lbl_serial_number", ""));
			ti.put("ersf_lbl_version", p.getProperty("ersf_lbl_version", ""));						
			ti.put("ersf_lbl_boot_loader", p.getProperty("ersf_lbl_boot_loader", ""));
			ti.put("ersf_lbl_model", p.getProperty("ersf_lbl_model", ""));
			ti.put("ersf_lbl_mode", p.getProperty("ersf_lbl_mode", ""));
			ti.put("ersf_lbl_radio_id", p.getProperty("ersf_lbl_radio_id", ""));
			ti.put("ersf_lbl_ssid", p.getProperty("ersf_lbl_ssid", ""));
			ti.put("ersf_lbl_bandwidth", p.getProperty("ersf_lbl_bandwidth", ""));
			ti.put("ersf_lbl_frequency", p.getProperty("ersf_lbl_frequency", ""));						
			ti.put("ersf_lbl_eth0_ip", p.getProperty("ersf_lbl_eth0_ip", ""));
			ti.put("ersf_lbl_wlan0_ip", p.getProperty("ersf_lbl_wlan0_ip", ""));
			ti.put("ersf_lbl_wlan0_mac", p.getProperty("ersf_lbl_wlan0_mac", ""));

			
			//config filter
			ti.put("ecf_btn_back", p.getProperty("ecf_btn_back", ""));
			ti.put("ecf_btn_next", p.getProperty("ecf_btn_next", ""));
			ti.put("ecf_btn_cancel", p.getProperty("ecf_btn_cancel", ""));
						
			
			
			
			//branding specific overrides
			if (eMainFrame.branding.equals("molex")) {
				ti.replace("icon_sys_menu","res/molex/icon_sys_menu.png");
			}

		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
			
	
	//read theme value
	public static String getThemeVal(String key) {
		String ret = "";
		synchronized (ti) {
			ret = ti.get(key);
		}
		return ret;
	}
		
}
