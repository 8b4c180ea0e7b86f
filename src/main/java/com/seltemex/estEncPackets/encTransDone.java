/*
 * Builds and parses the one-field body of a transfer-done message, a type stored as a short.
 * toBytes and the parsing constructor both depend on length(), which the constructor uses to
 * require an exact size. The generators label the body TRANS_DONE with version 0 and wrap it in an
 * encPacket, optionally after encrypting the payload.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encTransDone 
{
  int type;

// ----------  constructors
  public encTransDone ()
  {
    type              =  -1;
  }

  public encTransDone ( int     type )
  {
    this.type         =  type;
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

// -------- to bytes
  byte[] toBytes()
  {
    byte[] b        = new byte [ length() ];
    int    pos      =  0;

// -- type
    System.arraycopy( estUtils.short2array( (short) type ), 0, b, pos, estUtils.shortLen() );   pos += estUtils.shortLen();

    return b;
  }

// -------- used to get EncPayload data length
  int length()
  {
    int    len      =  0;

// -- type
    len += estUtils.shortLen();

    return len;
  }

// ----------  parse it into the object
  public encTransDone( encPayload pl )
  {
    byte[] data     =  pl.data();
    int    pos      =  0;

    if ( data == null )
      throw new ExceptionInInitializerError( "Data is null" );

    // Shorter and longer bodies both fail here with an Error, which catch (Exception) does not
    // catch.
    if ( data.length != length() )
      throw new ExceptionInInitializerError( "Data is not the correct size" );

// -- type
    type            =  (int) (estUtils.array2Short( data, pos ) & 0xFFFF);  pos += estUtils.shortLen();

  }

// ========== 
  public static encPayload genEncPayload( int type )
  {
    encPayload pl =  new encPayload( encProto.TRANS_DONE /* type */, (byte) 0 /* flags */, (short) 0 /* version */, new encTransDone( type ).toBytes() );

    return pl;
  }

  public static encPacket genEncPacket( long session_id, int type )
  {
    // session_id is narrowed to its low 32 bits, e.g. 0x100000005L gives 5.
    return new encPacket( genEncPayload( type ), (int) session_id & ~0 );
  }

// ---
  public static encPacket genEncryptedEncPacket( String passphrase, encDate date, long session_id, int type )
  {
    return new encPacket( encPackets.encryptEncPayload( genEncPayload( type ), passphrase, date ), (int) session_id & ~0 );
  }
}
