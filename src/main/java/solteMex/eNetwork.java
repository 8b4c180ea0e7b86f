package solteMex;

import com.seltemex.estDiscovery.eRadioDetails;

import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/* the radios and peer links of one network */
public class eNetwork {
	public final Map<Long, eRadioIcon> radios          = Collections.synchronizedMap(new LinkedHashMap<Long, eRadioIcon>()); // keyed by pcap mac
	public final List<eRadioIcon>      radios_zorder   = Collections.synchronizedList(new LinkedList<eRadioIcon>());
	public final List<eRadioIcon>      radios_selected = Collections.synchronizedList(new LinkedList<eRadioIcon>());
	public final List<ePeerLink>       plinks          = Collections.synchronizedList(new LinkedList<ePeerLink>());
	public final List<ePeerLink>       plinks_selected = Collections.synchronizedList(new LinkedList<ePeerLink>());
	public eRadioDetails               global_radio    = null; // model, ssid, frequency and width of the network
	public long                        dummies         = 0;

	public void clear() {
		radios.clear();
		radios_zorder.clear();
		radios_selected.clear();
		plinks.clear();
		plinks_selected.clear();
		global_radio = null;
		dummies = 0;
	}
}
