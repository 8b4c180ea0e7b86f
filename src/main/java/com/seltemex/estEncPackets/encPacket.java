package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encPacket {

    public long length() {
        return da.length + sa.length + 2 + 4 + 4 +
        		((pl != null) ? pl.length() : 0);
    }
    /*
     * sa is the source address  
     */
    public byte[] sa() { return this.sa; }
    
    /*
     * da is the destination address
     */
    public byte[] da() { return this.da; }
    
    /*
     * llc is the layer 2 control (compatibility)
     */
    public short llc() { return this.llc; }
    
    /*
     * magic is the magic number identifying an Enc packet
     */
    public int magic() { return this.magic; }
    
    /*
     * This is the incrementing ID for the packet
     */
    public int id() { return this.id; }
    
    /*
     * The payload follows the ID and is the payload
     */
    public encPayload pl() { return this.pl; }
    
    /*
     * Address length and protocol constants
     */
    public static final int MAC_LEN		= 6;
    public static final short ENC_PROTO	= 0x4BD4;
    public static final int ENC_MAGIC 	= 0x65454E43;
    byte[] da;
    byte[] sa;
    short llc;
    int magic;
    int id;
    encPayload pl;
    
    public encPacket() { 
    	da = new byte[MAC_LEN];
    	sa = new byte[MAC_LEN];
    	llc = ENC_PROTO;
    	magic = ENC_MAGIC;
        id = 0;
        pl = null;
    }
    
    public encPacket(encPayload pl, int id) {
    	da = new byte[MAC_LEN];
    	sa = new byte[MAC_LEN];
    	llc = ENC_PROTO;
    	magic = ENC_MAGIC;
        this.pl = pl;
        this.id = id;
    }

    public encPacket(
            byte[] da,
            byte[] sa,
            short llc,
            int magic,
            int id,
            byte[] pl) {
        this.da = da;
        this.sa = sa;
        this.llc = llc;
        this.id = id;
        this.magic = magic;
        this.pl = new encPayload(pl);
    }
    
    public byte[] toBytes() {
    	byte[] ret = new byte[(int)this.length()];
    	int pos = 0;
    	System.arraycopy(da, 0, ret, pos, da.length);
    	pos += da.length;
    	System.arraycopy(sa, 0, ret, pos, sa.length);
    	pos += sa.length;
    	
    	pos = estUtils.copyShort(ret, pos, llc);
    	pos = estUtils.copyInt(ret, pos, magic);
    	pos = estUtils.copyInt(ret, pos, id);
    	if (pl != null) {
    		byte[] tmp = pl.toBytes();
	    	System.arraycopy(tmp, 0, ret, pos, tmp.length);
    	}
    	
    	return ret;
    }
}
