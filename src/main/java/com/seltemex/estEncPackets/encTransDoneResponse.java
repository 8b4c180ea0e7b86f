/*
 * Builds and parses the reply to a transfer-done message: three shorts for type, status and
 * funcret, in that order. It uses the request's TRANS_DONE type with version 1 to mark it as the
 * reply. length() fixes the body at three shorts; toBytes writes exactly that and the parser
 * rejects any other size. The generators build the payload, optionally encrypt it with a
 * passphrase and date, and wrap it in an encPacket with the low 32 bits of the session id.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encTransDoneResponse 
{
  private int   type;
  private short status;
  private short funcret;

// ----------  constructors
  public encTransDoneResponse()
  {
  }

  public encTransDoneResponse ( int     type,
                                short   status,
                                short   funcret )
  {
    this.type         =  type;
    this.status       =  status;
    this.funcret      =  funcret;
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

  public short funcret()
  {
    return funcret;
  }

  public void funcret( short   funcret )
  {
    this.funcret      =  funcret;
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

// -- funcret
    System.arraycopy( estUtils.short2array( funcret ), 0, b, pos, estUtils.shortLen() );   pos += estUtils.shortLen();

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

// -- funcret
    len += estUtils.shortLen();

    return len;
  }

// ----------  parse it into the object
  public encTransDoneResponse( encPayload pl )
  {
    byte[] data     =  pl.data();
    int    pos      =  0;

    if ( data == null )
      throw new ExceptionInInitializerError( "Data is null" );

    // The size must match length() exactly, so a two-short body such as a status-only reply is
    // refused.
    if ( data.length != length() )
      throw new ExceptionInInitializerError( "Data is not the correct size" );

// -- type
    type            =  ( (int)   estUtils.array2Short( data, pos ) & 0xFFFF );     pos += estUtils.shortLen();

// -- status
    status          =    (short) ( estUtils.array2Short( data, pos )         );     pos += estUtils.shortLen();

// -- funcret
    funcret         =    (short) ( estUtils.array2Short( data, pos )         );     pos += estUtils.shortLen();

  }

// ========== 
  public static encPayload genEncPayload( int type, short status, short funcret )
  {
    encPayload pl =  new encPayload( encProto.TRANS_DONE /* type */, (byte) 0 /* flags */, (short) 1 /* version */, new encTransDoneResponse( type, status, funcret ).toBytes() );

    return pl;
  }

  public static encPacket genEncPacket( long session_id, int type, short status, short funcret )
  {
    return new encPacket( genEncPayload( type, status, funcret ), (int) session_id & ~0 );
  }

// ---
  public static encPacket genEncryptedEncPacket( String passphrase, encDate date, long session_id, int type, short status, short funcret )
  {
    // The payload is encrypted before packaging; the plain genEncPacket path skips that step.
    return new encPacket( encPackets.encryptEncPayload( genEncPayload( type, status, funcret ), passphrase, date ), (int) session_id & ~0 );
  }
}
