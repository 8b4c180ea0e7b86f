/*
 * Builds and parses the start-of-transfer message, which unlike the other bodies here has a
 * variable length. The layout is type (short), target (one byte), max_burst_len, len and crc32 (32
 * bits each), the bytes of trans_date, then the model held in an encProbeInfo with id 1. length()
 * adds up these parts and throws when trans_date has zero length, and toBytes fills a buffer of
 * that size in the same order. Parsing checks only a minimum size and reads the model as an id
 * byte, a length byte and that many UTF-8 bytes. The generators tag the body TRANS_INIT with
 * version 0.
 */
package com.seltemex.estEncPackets;

import com.seltemex.estUtils.estUtils;

public class encTransInit 
{
  /**
   * Holds the model string in its value field; the parsing constructor leaves it null if decoding
   * the name throws.
   */
  encProbeInfo model;
  private int  type;
  private int target;
  private long max_burst_len;
  private long len;
  private int  crc32;
  private encDate trans_date;

// ----------  constructors
  public encTransInit ()
  {
    type              =  -1;
    // The default model carries id 1, the same id the full constructor uses.
    model             =   new encProbeInfo();  model.id = 1;
    target            =  0;
    max_burst_len     =  0;

    len               =   0;
    crc32             =   0;
    // A fresh encDate is set so that length() can read trans_date's size.
    trans_date        =   new encDate();
  }

  public encTransInit ( int      type,
                        String   model,
                        int      target,
                        long     max_burst_len,
                        long     len,
                        int      crc32,
                        encDate  trans_date )
  {
    this.type         =  type;
    // Each encTransInit builds its own encProbeInfo here, so model(String) later changes only this
    // object's instance.
    this.model        =  new encProbeInfo( 1, model );
    this.target       =  target;
    this.max_burst_len=  max_burst_len;

    this.len          =  len;
    this.crc32        =  crc32;
    // trans_date is stored by reference, so later changes to that encDate show up in toBytes.
    this.trans_date   =  trans_date;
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

  public String model()
  {
    return model.value;
  }

  public void model( String  model )
  {
    this.model.value  =  model;
  }

  public int target()
  {
    return target;
  }

  public void target( int     target )
  {
    this.target       =  target;
  }

  public long max_burst_len()
  {
    return max_burst_len;
  }

  public void max_burst_len( long    max_burst_len )
  {
    this.max_burst_len=  max_burst_len;
  }

  public long len()
  {
    return len;
  }

  public void len( long    len )
  {
    this.len          =  len;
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

// -- target
    System.arraycopy( estUtils.byte2array ( (byte)  target ), 0, b, pos, estUtils.byteLen()  );   pos += estUtils.byteLen();

// -- max_burst_len
    System.arraycopy( estUtils.int2array( (int)    max_burst_len ), 0, b, pos, estUtils.intLen() );   pos += estUtils.intLen();

// -- len
    System.arraycopy( estUtils.int2array( (int)    len ), 0, b, pos, estUtils.intLen() );   pos += estUtils.intLen();

// -- crc32
    System.arraycopy( estUtils.int2array( (int)    crc32 ), 0, b, pos, estUtils.intLen() );   pos += estUtils.intLen();

// -- trans_date
    if ( trans_date.length() == 0 )
      throw new ExceptionInInitializerError( "trans date is null" );

    // The date's raw bytes follow the fixed fields; the parser expects them at the same offset and
    // advances by trans_date.length().
    System.arraycopy( trans_date.date(), 0, b, pos, trans_date.length() );
    pos += trans_date.length();
        
// -- model
    System.arraycopy( model.toBytes(), 0, b, pos, model.length() );
    pos += model.length();

    return b;
  }

// -------- used to get EncPayload data length
  int length()
  {
    int    len      =  0;

    // Checked before summing, so a date with no bytes stops both toBytes and the parsing size
    // check.
    if ( trans_date.length() == 0 )
      throw new ExceptionInInitializerError( "trans date is null" );

// -- type
    len += estUtils.shortLen();

// -- target
    len += estUtils.byteLen();

// -- max_burst_len
    len += estUtils.intLen();

// -- len
    len += estUtils.intLen();

// -- crc32
    len += estUtils.intLen();

// -- trans_date
    len +=  trans_date.length();

// -- model
    len += (model != null ? model.length() : 0);

    return len;
  }

// ----------  parse it into the object
  public encTransInit( encPayload pl )
  {
    byte[]  data      =  pl.data();
    // trans_date must exist before length() is called below, since length() reads its size.
    trans_date        =  new encDate();

    if ( data == null )
      throw new ExceptionInInitializerError( "Data is null" );

    // Because model is null here, the check covers only the fixed fields and the date; a model
    // section that is too short makes a later arraycopy throw IndexOutOfBoundsException.
    if ( data.length < length() )
      throw new ExceptionInInitializerError( "Data is too small" );

    int     pos       =  0;

// -- type
    type              =  ( (int)   estUtils.array2Short( data, pos ) & 0xFFFF );     pos += estUtils.shortLen();

// -- target
    target            =  ( (int)   estUtils.array2Byte ( data, pos ) & 0xFF   );     pos += estUtils.byteLen();

// -- max_burst_len
    max_burst_len     =  ((long)   estUtils.array2Int  ( data, pos ) & 0xFFFFFFFF ); pos += estUtils.intLen();

// -- len
    len               =  ((long)   estUtils.array2Int  ( data, pos ) & 0xFFFFFFFF ); pos += estUtils.intLen();

// -- crc32
    crc32             =  (         estUtils.array2Int  ( data, pos )        ); pos += estUtils.intLen();

// -- trans_date
    trans_date        =  new encDate( data, pos );      pos += trans_date.length();

// -- model
    int   pi_id       =  ( (int)   estUtils.array2Byte ( data, pos ) & 0xFF   );     pos += estUtils.byteLen();
    int   pi_len      =  ( (int)   estUtils.array2Byte ( data, pos ) & 0xFF   );     pos += estUtils.byteLen();
    // pi_len ranges from 0 to 255, so the name holds at most 255 bytes; a zero length gives an
    // empty name.
    byte[] pi_data    =   new byte[ pi_len ];

    System.arraycopy( data, pos, pi_data, 0, pi_len );  pos += pi_len;
    try
    {
      // If the decode throws, the catch ignores it and model stays null.
      model           =   new encProbeInfo( pi_id, new String( pi_data, "UTF-8" ) );
    }
    catch ( Exception e ) 
    {
    }

  }

// ========== 
  public static encPayload genEncPayload( int type, String model, int target, long max_burst_len, long len, int crc32, encDate trans_date )
  {
    // A zero-length trans_date makes toBytes throw ExceptionInInitializerError here.
    encPayload pl =  new encPayload( encProto.TRANS_INIT /* type */, (byte) 0 /* flags */, (short) 0 /* version */, new encTransInit( type, model, target, max_burst_len, len, crc32, trans_date ).toBytes() );

    return pl;
  }

  public static encPacket genEncPacket( long session_id, int type, String model, int target, long max_burst_len, long len, int crc32, encDate trans_date )
  {
    return new encPacket( genEncPayload( type, model, target, max_burst_len, len, crc32, trans_date ), (int) session_id & ~0 );
  }

// ---
  public static encPacket genEncryptedEncPacket( String passphrase, encDate date, long session_id, int type, String model, int target, long max_burst_len, long len, int crc32, encDate trans_date )
  {
    return new encPacket( encPackets.encryptEncPayload( genEncPayload( type, model, target, max_burst_len, len, crc32, trans_date ), passphrase, date ), (int) session_id & ~0 );
  }

}
