/*
 * Builds and parses the reply to a burst-done message: a short type, a short status, a one-byte
 * count and that many bytes of missing data. length() grows with the missing array and toBytes
 * fills exactly that many bytes, so the count byte sits right after the two shorts. Parsing only
 * requires the fixed header to be present, then reads the count to decide how many more bytes to
 * copy. The generators tag the body TRANS_BURST_DONE like the request but with version 1, then
 * wrap it, optionally encrypted, in an encPacket.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encTransBurstDoneResponse 
{
  int   type;
  short status;
  byte[] missing;

// ----------  constructors
  public encTransBurstDoneResponse ()
  {
    status            =   0;
    // A null missing array means the body carries a zero count and no trailing bytes.
    missing           =  null;
  }

  public encTransBurstDoneResponse ( int     type,
                                     short   status,
                                     byte[]  missing )
  {
    this.type         =  type;
    this.status       =  status;
    this.missing      =  missing;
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

  public short missing_len()
  {
    // Returns 0 for a null array; the short cast keeps the low 16 bits of the array length.
    return (short) ( missing == null ? 0 : missing.length );
  }

  public byte[] missing()
  {
    return missing;
  }

  public void missing( byte[]     missing )
  {
    this.missing      =  missing;
  }

// -------- to bytes
  byte[] toBytes()
  {
    int      missing_len  =  0;
    byte[] b              = new byte [ length() ];
    int    pos            =  0;

// -- type
    System.arraycopy( estUtils.short2array( (short) type ), 0, b, pos, estUtils.shortLen() );   pos += estUtils.shortLen();

// -- status
    System.arraycopy( estUtils.short2array( status ), 0, b, pos, estUtils.shortLen() );   pos += estUtils.shortLen();

    if ( missing != null )
      missing_len =  missing.length;

    // Only the low 8 bits of the count are written, so missing must hold at most 255 bytes for the
    // count to match the bytes copied after it; a 300-byte array would be announced as 44.
    System.arraycopy( estUtils.byte2array( (byte)  missing_len ), 0, b, pos, estUtils.byteLen()   );   pos += estUtils.byteLen();

// -- missing
    if ( missing != null )
    {
      System.arraycopy( missing, 0, b, pos, missing.length );
      pos += missing.length;
    }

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

// -- missing_len
    len += estUtils.byteLen();

// -- missing
    if ( missing != null )    len += missing.length;

    return len;
  }

// ----------  parse it into the object
  public encTransBurstDoneResponse( encPayload pl )
  {
    byte[]  data      =  pl.data();
    int     pos       =  0;

    if ( data == null )
      throw new ExceptionInInitializerError( "Data is null" );

    // missing is still null here, so length() gives only the fixed header size and this is a
    // minimum check; bytes past the announced count are ignored.
    if ( data.length < length() )
      throw new ExceptionInInitializerError( "Data is too small" );

// -- type
    type              =  (int) (estUtils.array2Short( data, pos ) & 0xFFFF);     pos += estUtils.shortLen();

// -- status
    status            =        estUtils.array2Short( data, pos )         ;       pos += estUtils.shortLen();

// -- missing_len
    int     missing_len =  ((int) estUtils.array2Byte ( data, pos ) & 0xFF);    pos += estUtils.byteLen();
    // A zero count leaves missing null; a count larger than the remaining bytes makes arraycopy
    // throw IndexOutOfBoundsException.
    if ( missing_len > 0 )
    {
      missing           =  new byte[ missing_len ];
      System.arraycopy( data, pos, missing, 0, missing_len );
      pos               += missing_len;
    }
  }

// ========== 
  public static encPayload genEncPayload( int type, short status, byte[] missing )
  {
    encPayload pl =  new encPayload( encProto.TRANS_BURST_DONE /* type */, (byte) 0 /* flags */, (short) 1 /* version */, new encTransBurstDoneResponse( type, status, missing ).toBytes() );

    return pl;
  }

  public static encPacket genEncPacket( long session_id, int type, short status, byte[] missing )
  {
    return new encPacket( genEncPayload( type, status, missing ), (int) session_id & ~0 );
  }

// ---
  public static encPacket genEncryptedEncPacket( String passphrase, encDate date, long session_id, int type, short status, byte[] missing )
  {
    // The body is passed through encPackets.encryptEncPayload with the passphrase and date before
    // it is placed in the packet.
    return new encPacket( encPackets.encryptEncPayload( genEncPayload( type, status, missing ), passphrase, date ), (int) session_id & ~0 );
  }
}
