package solteMex;

import solteMex.eRadio.eRadioIcon;

/* what a network window asks of the main window */
public interface eNetworkApiHandler {
	public void save(eNetworkFrame networkframe);
	public void load();
	public void discover();
	public void monitor();
	public void changename(String original, String changeto);
	public void moveto(eRadioIcon ri, String moveto);
	public String[] get_network_names(eNetworkFrame enfi);
	public void view_network(String name);
	public void save_config();
}
