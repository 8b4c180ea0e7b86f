/*
 * Parses a capabilities reply body: a skipped first 32-bit word, a 32-bit element count, then for
 * each element an id byte, a length byte and that many value bytes.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encProbeCapabilitiesResponse
{
	private encProbeInfo[] infos;

	public encProbeCapabilitiesResponse()
	{
		infos = null;
	}

	public encProbeCapabilitiesResponse(encProbeInfo[] infos)
	{
		this.infos = infos;
	}

	public encProbeInfo[] infos()
	{
		return infos;
	}

	public void infos(encProbeInfo[] info)
	{
		this.infos = info;
	}

	public encProbeCapabilitiesResponse(encPayload pl) throws ExceptionInInitializerError
	{
		encProbeInfo[] pi = null;
		byte[] data = pl.data();
		if(data == null) throw new ExceptionInInitializerError("Data is null");
		if(data.length < estUtils.intLen() * 2 ) throw new ExceptionInInitializerError("Data is too small");

		int pos = 0;
		pos += estUtils.intLen(); //skip first word

		int elements = estUtils.array2Int(data, pos);

		pos += estUtils.intLen();

		pi = new encProbeInfo[elements];
		for(int i = 0; i < elements; i++)
		{
			int id = (int)data[pos++];
			int len = (int)data[pos++];
			pi[i] = new encProbeInfo();
			pi[i].id = id;
			pi[i].value = null;
			// Only the seven capability ids, RES_MTU to RES_PROTOCOL (0 to 6), become text,
			// decoded with the platform default charset; any other id keeps a null value.
			switch(id)
			{
			case encProto.RES_MTU:
			case encProto.RES_MAXBLOCKSIZE:
			case encProto.RES_MAXBLOCKS:
			case encProto.RES_BLOCKMODE:
			case encProto.RES_CRYPTOMODES:
			case encProto.RES_UPDATETYPES:
			case encProto.RES_PROTOCOL:
				pi[i].value = new String(data, pos, len);
				break;
			default:
				break;
			}

			// Advancing by len for every element, unknown ids included, keeps the next id/length
			// pair aligned.
			pos += len;
		}

		infos = pi;
	}
}
