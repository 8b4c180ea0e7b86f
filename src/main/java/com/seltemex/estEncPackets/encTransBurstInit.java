/*
 * Builds and parses the start-of-burst message: a short type followed by three 32-bit fields for
 * len, block_len and crc32. len and block_len are held as long but travel as 32 bits and are read
 * back unsigned, so values from 0 to 4294967295 survive a round trip. toBytes sizes its buffer
 * from length() and the parser insists on exactly that size, so any new field must be added to all
 * three. The generators tag the body TRANS_BURST_INIT with version 0 and wrap it, optionally
 * encrypted, in an encPacket keyed by the session id.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encTransBurstInit 
{
  private int  type;
  private long len;
  private long block_len;
  private int  crc32;

// ----------  constructors
  public encTransBurstInit ()
  {
    // -1 marks an unset type; after a round trip it reads back as 65535 because the parser masks
    // to 16 bits.
    type              =  -1;

    len               =   0;
    block_len         =   0;
    crc32             =   0;
  }

  public encTransBurstInit ( int      type,
                             long     len,
                             long     block_len,
                             int      crc32 )
  {
    this.type         =  type;

    this.len          =  len;
    this.block_len    =  block_len;
    this.crc32        =  crc32;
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

  public long len()
  {
    return len;
  }

  public void len( long    len )
  {
    this.len          =  len;
  }

  public long block_len()
  {
    return block_len;
  }

  public void block_len( long    block_len )
  {
    this.block_len    =  block_len;
  }

  public int crc32()
  {
    return crc32;
  }

  public void crc32( int     crc32 )
  {
    this.crc32        =  crc32;
  }

// -------- to bytes
  byte[] toBytes()
  {
    byte[] b        = new byte [ length() ];
    int    pos      =  0;

// -- type
    System.arraycopy( estUtils.short2array( (short) type ), 0, b, pos, estUtils.shortLen() );   pos += estUtils.shortLen();

// -- len
    System.arraycopy( estUtils.int2array( (int)    len ), 0, b, pos, estUtils.intLen() );   pos += estUtils.intLen();
    System.arraycopy( estUtils.int2array( (int)    block_len ), 0, b, pos, estUtils.intLen() );   pos += estUtils.intLen();

// -- crc32
    System.arraycopy( estUtils.int2array( (int)    crc32 ), 0, b, pos, estUtils.intLen() );   pos += estUtils.intLen();

    return b;
  }

// -------- used to get EncPayload data length
  int length()
  {
    int    len      =  0;

// -- type
    len += estUtils.shortLen();

// len, block_len, crc32
    len += estUtils.intLen();
    len += estUtils.intLen();
    len += estUtils.intLen();

    return len;
  }

// ----------  parse it into the object
  public encTransBurstInit( encPayload pl )
  {
    byte[] data     =  pl.data();
    int    pos      =  0;

    if ( data == null )
      throw new ExceptionInInitializerError( "Data is null" );

    // The body has a fixed size, so any other length, shorter or longer, is refused with an Error
    // that catch (Exception) does not catch.
    if ( data.length != length() )
      throw new ExceptionInInitializerError( "Data is not the correct size" );

// -- type
    type            =  ((int) estUtils.array2Short( data, pos ) & 0xFFFF);      pos += estUtils.shortLen();

// -- len
    len             =  ((long) estUtils.array2Int ( data, pos ) & 0xFFFFFFFFL);  pos += estUtils.intLen();
    block_len       =  ((long) estUtils.array2Int ( data, pos ) & 0xFFFFFFFFL);  pos += estUtils.intLen();

// -- crc32
    crc32           =  (estUtils.array2Int  ( data, pos )        ); pos += estUtils.intLen();

  }

// ========== 
  public static encPayload genEncPayload( int type, long len, long block_len, int crc32 )
  {
    encPayload pl =  new encPayload( encProto.TRANS_BURST_INIT /* type */, (byte) 0 /* flags */, (short) 0 /* version */, new encTransBurstInit( type, len, block_len, crc32 ).toBytes() );

    return pl;
  }

  public static encPacket genEncPacket( long session_id, int type, long len, long block_len, int crc32 )
  {
    return new encPacket( genEncPayload( type, len, block_len, crc32 ), (int) session_id & ~0 );
  }

// ---
  public static encPacket genEncryptedEncPacket( String passphrase, encDate date, long session_id, int type, long len, long block_len, int crc32 )
  {
    // The payload is encrypted by encPackets.encryptEncPayload before it goes into the packet;
    // session_id keeps only its low 32 bits.
    return new encPacket( encPackets.encryptEncPayload( genEncPayload( type, len, block_len, crc32 ), passphrase, date ), (int) session_id & ~0 );
  }
}
