/*
 * Computes a bytewise CRC-32 with the reflected polynomial 0xEDB88320, deriving each per-byte
 * value on the fly; the running value starts at the caller's value, or 0, with no final inversion.
 */
package com.seltemex.estCRC;

public class estCRC
{
    private static final int CRC32_POLYNOMIAL = (int) 0xEDB88320;
	
    private static int CRC32Value( int i ) 
    {
        int ulCRC = i;
        
        for ( short j = 8 ; j > 0; j-- ) 
        {
            if ( (ulCRC & 1) == 1 ) 
            {
                ulCRC = ((ulCRC >>> 1) ^ CRC32_POLYNOMIAL);
            }
            else 
            {
                ulCRC >>>= 1;
            }
        }
        
        return ulCRC;
    }

    public static int crc32_range( int ulCRC, byte[] buffer, int length ) 
    {
        for ( int i = 0; i < length; i++ ) 
        {
            int ulTemp1 = (ulCRC >>> 8) & 0x00FFFFFF;
            // Masking with 0xFF undoes the sign extension of the Java byte before the eight shift
            // steps.
            int ulTemp2 = CRC32Value( (ulCRC ^ buffer[i]) & 0xFF );
            ulCRC = ulTemp1 ^ ulTemp2;
        }    
        
        return ulCRC;
    }
		
    public static int crc32_range( byte[] buffer, int length )
    {
        return crc32_range( 0, buffer, length );
    }
}
