/*
 * Builds and parses the reply to a start-of-burst message, two shorts carrying type and status. It
 * shares the TRANS_BURST_INIT type with the request and tells itself apart by version 1 instead of
 * 0. toBytes fills a buffer sized by length(), and the parsing constructor refuses any body not
 * exactly that size. The generators turn the fields into an encPayload and then an encPacket,
 * encrypting the payload first in the encrypted variant.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encTransBurstInitResponse 
{
  private int   type;
  private short status;

// ----------  constructors
  public encTransBurstInitResponse()
  {
  }

  public encTransBurstInitResponse ( int     type,
                                     short   status )
  {
    this.type         =  type;
    this.status       =  status;
  }

// ----------  setters and getters
  public int type()
  {
    return type;
  }

  public void type( int     type )
  {
    this.type         =  type;
  }

  public short status()
  {
    return status;
  }

  public void status( short   status )
  {
    this.status       =  status;
  }

// -------- to bytes
  byte[] toBytes()
  {
    byte[] b        = new byte [ length() ];
    int    pos      =  0;

// -- type
    System.arraycopy( estUtils.short2array( (short) type ), 0, b, pos, estUtils.shortLen() );   pos += estUtils.shortLen();

// -- status
    System.arraycopy( estUtils.short2array( status ), 0, b, pos, estUtils.shortLen() );   pos += estUtils.shortLen();

    return b;
  }

// -------- used to get EncPayload data length
  int length()
  {
    int    len      =  0;

// -- type
    len += estUtils.shortLen();

// -- status
    len += estUtils.shortLen();

    return len;
  }

// ----------  parse it into the object
  public encTransBurstInitResponse( encPayload pl )
  {
    byte[] data     =  pl.data();
    int    pos      =  0;

    if ( data == null )
      throw new ExceptionInInitializerError( "Data is null" );

    if ( data.length != length() )
      throw new ExceptionInInitializerError( "Data is not the correct size" );

// -- type
    type            =  ( (int)   estUtils.array2Short( data, pos ) & 0xFFFF );     pos += estUtils.shortLen();

// -- status
    status          =    (short) ( estUtils.array2Short( data, pos )         );     pos += estUtils.shortLen();

  }

// ========== 
  public static encPayload genEncPayload( int type, short status )
  {
    encPayload pl =  new encPayload( encProto.TRANS_BURST_INIT /* type */, (byte) 0 /* flags */, (short) 1 /* version */, new encTransBurstInitResponse( type, status ).toBytes() );

    return pl;
  }

  public static encPacket genEncPacket( long session_id, int type, short status )
  {
    // The (int) cast keeps the low 32 bits of session_id; the & ~0 changes nothing.
    return new encPacket( genEncPayload( type, status ), (int) session_id & ~0 );
  }

// ---
  public static encPacket genEncryptedEncPacket( String passphrase, encDate date, long session_id, int type, short status )
  {
    return new encPacket( encPackets.encryptEncPayload( genEncPayload( type, status ), passphrase, date ), (int) session_id & ~0 );
  }
}
