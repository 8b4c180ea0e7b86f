/*
 * Encrypts and decrypts with AES through Bouncy Castle, either a single 16-byte block or a whole
 * buffer chained block to block. Callers run aes_initialize, then aes_setkey, before aes_crypt or
 * aes_crypt_buf. aes_crypt_pad rounds data up to whole blocks, and aes_gen_key derives a 32-byte
 * key from a passphrase by repeated estCRC passes.
 */
package com.seltemex.estAES;

import com.seltemex.estCRC.estCRC;

import java.util.Arrays;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

public class estAES 
{
	public static final int AES_BLK_SIZE = 16;
	public static final int AES_KEY_SIZE = 32;
	public static final int AES_KEY_BITS = 256;

	/**********************************************************************/
	public static class aes_info
	{
		/**
		 * One cipher per direction, so a single aes_setkey keys both.
		 */
		private BufferedBlockCipher cipher_encrypt = null;
		private BufferedBlockCipher cipher_decrypt = null;
	}

	/**********************************************************************/
	public static void aes_initialize( aes_info ai )
	{
		ai.cipher_encrypt = new BufferedBlockCipher( new AESEngine() );
		ai.cipher_decrypt = new BufferedBlockCipher( new AESEngine() );
	}

	/**********************************************************************/
	public static int aes_setkey( aes_info ai, byte[] key )
	{
		// Key lengths AES rejects (anything but 16, 24 or 32 bytes) return -1.
		try
		{
			ai.cipher_encrypt.init( true, new KeyParameter( key ) );
			ai.cipher_decrypt.init( false, new KeyParameter( key ) );
		}
		catch ( IllegalArgumentException e )
		{
			return -1;
		}

		return 0;
	}

	/**********************************************************************/
	public static int aes_crypt( aes_info ai, boolean decrypt, byte[] in, int ipos, byte[] out, int opos )
	{
		try
		{
			if ( decrypt )
			{
				// Exactly one block goes through per call; an unkeyed cipher or a too-short array
				// returns -1.
				ai.cipher_decrypt.processBytes( in, ipos, AES_BLK_SIZE, out, opos );
			}
			else
			{
				ai.cipher_encrypt.processBytes( in, ipos, AES_BLK_SIZE, out, opos );
			}
		}
		catch ( IllegalStateException | DataLengthException e )
		{
			e.printStackTrace();
			return -1;
		}

		return 0;
	}

	/**********************************************************************/
	public static int aes_crypt( aes_info ai, boolean decrypt, byte[] in, byte[] out )
	{
		return aes_crypt( ai, decrypt, in, 0, out, 0 );
	}

	/**********************************************************************/
	public static void xor_buf( byte[] xd, int xpos, byte[] d, int dpos, int len )
	{
		for ( int i=0; i < len; i++ )
			d[dpos + i] ^= xd[xpos + i];
	}

	/**********************************************************************/
	public static byte[] aes_crypt_pad( byte[] in, char padval )
	{
		// Example: 20 bytes gain 12 padval bytes to reach 32; 16 or 0 bytes gain none.
		int pad = 0;

		if ( (in.length % AES_BLK_SIZE) != 0 )
			pad = AES_BLK_SIZE - (in.length % AES_BLK_SIZE);

		byte[] out = new byte[in.length+pad];
		Arrays.fill( out, (byte) padval );
		System.arraycopy( in, 0, out, 0, in.length );
		return out;
	}

	/**********************************************************************/
	public static int aes_crypt_buf( aes_info ai, boolean decrypt, byte[] in, byte[] out, int len )
	{
		// Chains from a zero block: encryption XORs each plain block with the previous cipher
		// block before encrypting, and decryption XORs after decrypting. Returns -5 if len is not
		// a block multiple, else the first failure, which stops the loop midway.
		int pos = 0;
		int ret = 0;
		int xt = 0;
		byte[][] xb = new byte[2][AES_BLK_SIZE];

		if ( (len % AES_BLK_SIZE) != 0 )
			return -5;

		System.arraycopy( in, 0, out, 0, len );
		int nblocks = (len / AES_BLK_SIZE);
		Arrays.fill( xb[0], (byte) 0 );
		Arrays.fill( xb[1], (byte) 0 );

		for ( int i=0; i < nblocks; i++ )
		{
			// Decryption overwrites the cipher block in place, so it is saved first, alternating
			// between the two xb buffers.
			if ( decrypt )
				System.arraycopy( out, pos, xb[xt], 0, AES_BLK_SIZE );
			else
				xor_buf( xb[0], 0, out, pos, AES_BLK_SIZE );

			if ( (ret=aes_crypt( ai, decrypt, out, pos, out, pos )) != 0 )
				break;

			if ( decrypt )
			{
				// The other buffer holds the previous cipher block, or zeros for the first: block
				// 1, saved in xb[1], is XORed with block 0 from xb[0].
				xt = xt ^ 1;
				xor_buf( xb[xt], 0, out, pos, AES_BLK_SIZE );
			}
			else
				System.arraycopy( out, pos, xb[0], 0, AES_BLK_SIZE );

			pos += AES_BLK_SIZE;
		}

		return ret;
	}

	/**********************************************************************/
	public static byte[] aes_gen_key( String passphrase )
	{
		try
		{
			if ( passphrase == null )
				return null;

			return aes_gen_key( passphrase.getBytes( "UTF-8" ) );
		}
		catch ( Exception e )
		{
			return null;
		}
	}

	/**********************************************************************/
	public static byte[] aes_gen_key( byte[] passphrase )
	{
		byte[] aes_key_ret;

		if ( (aes_key_ret=new byte[AES_KEY_SIZE]) == null )
			return null;

		Arrays.fill( aes_key_ret, (byte) 0 );
		byte[] crc_src = passphrase;
		int crc_src_len;

		// Passphrases under 32 bytes are zero-padded in the key buffer, and that whole buffer is
		// hashed.
		if ( (crc_src_len=crc_src.length) < aes_key_ret.length )
		{
			System.arraycopy( crc_src, 0, aes_key_ret, 0, crc_src_len );
			crc_src = aes_key_ret;
			crc_src_len = aes_key_ret.length;
		}

		int crc = estCRC.crc32_range( crc_src, crc_src_len );

		for ( int i=0; i < aes_key_ret.length; i++ )
		{
			// Each round continues the CRC and keeps its low byte; for short passphrases the
			// hashed bytes are the key buffer itself, so earlier output feeds later rounds.
			aes_key_ret[i] = (byte)((crc = estCRC.crc32_range( crc, crc_src, crc_src_len )) & 0xFF);
		}

		return aes_key_ret;
	}
}
