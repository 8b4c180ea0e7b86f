/*
 * Parses a network probe reply laid out like the capabilities reply: a skipped first word, an
 * element count, then an id, a length and a value per element. Each value becomes a display string
 * chosen by id, and unhandled ids, RES_TRANS_MAX_LEN among them, keep a null value. pos always
 * advances by the element's len, so the list decoders walk the value with a separate cursor, tpos.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

import org.joda.time.DateTime;

public class encProbeNetworkResponse
{
	private encProbeInfo[] infos;

	public encProbeNetworkResponse()
	{
		infos = null;
	}

	public encProbeNetworkResponse(encProbeInfo[] infos)
	{
		this.infos = infos;
	}

	public encProbeInfo[] infos()
	{
		return infos;
	}

	public void infos(encProbeInfo[] infos)
	{
		this.infos = infos;
	}

	public encProbeNetworkResponse(encPayload pl) throws ExceptionInInitializerError
	{
		encProbeInfo[] pi = null;
		byte[] data = pl.data();
		if(data == null) throw new ExceptionInInitializerError("Data is null");
		if(data.length < estUtils.intLen() * 2 ) throw new ExceptionInInitializerError("Data is too small");

		int pos = 0;
		int tpos = 0;
		pos += estUtils.intLen(); //skip first word

		int elements = estUtils.array2Int(data, pos);

		pos += estUtils.intLen();

		pi = new encProbeInfo[elements];

		for(int i = 0; i < elements; i++)
		{
			int id = (int)data[pos++];
			int len = (int)data[pos++];
			int tlen = 0;
			pi[i] = new encProbeInfo();
			pi[i].id = id;
			pi[i].value = null;
			tpos = pos;
			String dev, gw;
			// The id numbers overlap the capability ids (RES_SERIAL and RES_MTU are both 0), so
			// the id alone does not tell which parser fits a reply.
			switch(id)
			{
			case encProto.RES_SERIAL:
			case encProto.RES_MODEL:
			case encProto.RES_VARIANT:
				pi[i].value = new String(data, pos, len);
				break;
			case encProto.RES_IPS:
			case encProto.RES_NETMASKS:
			case encProto.RES_GATEWAYS:
				// each entry: length byte, 4-byte address, device name
				while(tpos < pos+len)
				{
					// tlen counts the 4 address bytes plus the name, so tlen 8 leaves a 4-byte
					// name; each entry appends "name:address," to the value.
					tlen = (int)estUtils.array2Byte(data, tpos); tpos += estUtils.byteLen();
					gw = estUtils.iptoa(data, tpos); tpos += 4;
					dev = new String(data, tpos, tlen-4); tpos += tlen-4;
					pi[i].value = (pi[i].value != null ? pi[i].value : "") + String.format( "%s:%s,", dev, gw);
				}
				break;
			case encProto.RES_MACS:
				// each entry: length byte, 6-byte MAC, device name
				while(tpos < pos+len)
				{
					// Same scheme with a 6-byte MAC, so tlen 10 leaves a 4-byte name.
					tlen = (int)estUtils.array2Byte(data, tpos); tpos += estUtils.byteLen();
					String mac = estUtils.mac2string(data, tpos); tpos += 6;
					dev = new String(data, tpos, tlen-6); tpos += tlen-6;
					pi[i].value = (pi[i].value != null ? pi[i].value : "") + String.format( "%s:%s,", dev, mac);
				}
				break;
			case encProto.RES_SSID:
			case encProto.RES_MODE:
				pi[i].value = new String(data, pos, len);
				break;
			case encProto.RES_ETH0:
			case encProto.RES_ETH1:
			case encProto.RES_WLAN0:
			case encProto.RES_WLAN1:
				// The MAC is read from the start of the value; len only moves pos past it
				// afterwards.
				pi[i].value = estUtils.mac2string(data, pos);
				break;
			case encProto.RES_FIRMWARE_VERSION:
			case encProto.RES_BOOTLOADER_VERSION:
			case encProto.RES_NETWORK_ID:
			case encProto.RES_FREQUENCY:
			case encProto.RES_CHANNEL_WIDTH:
				pi[i].value = new String(data, pos, len);
				break;
			case encProto.RES_DATE:
				{
					encDate date = new encDate(data, pos, len);
					DateTime dt = new DateTime();
					// Six space-separated numbers: the device date's secs, days and year, then the
					// local Joda-Time clock's second-of-day, day-of-year and year.
					pi[i].value = String.format("%s %s %s %s %s %s", date.secs(), date.days(), date.year(), dt.secondOfDay().get(), dt.dayOfYear().get(), dt.year().get());
				}
				break;
			case encProto.RES_MODEM_HOPS:
				{
					encModemHops hops = new encModemHops(data, pos, len);
					// The value is the hop count, a space, then the last hop's MAC as text.
					pi[i].value = String.format("%d %s", hops.hops(), estUtils.mac2string(hops.last_hop_mac(), 0));
				}
				break;
			default:
				break;
			}

			pos += len;
		}

		infos = pi;
	}
}
