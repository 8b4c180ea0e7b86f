/*
 * Loads a tar archive fully into memory and writes it back out through jtar streams, either
 * copying entries, replacing the data of entries whose name ends with a suffix, or appending new
 * ones. open, create or clone set up the shared state: bais holds the archive bytes and tos writes
 * to the file on disk. Unless readonly is set, open recreates that file empty. Each scan first
 * calls reset so it reads the in-memory copy from its first entry, which leaves the source intact
 * while the file is rewritten. close comes last to flush and close the output.
 */
package com.seltemex.estTarFile;

import com.seltemex.estUtils.estUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarHeader;
import org.kamranzafar.jtar.TarInputStream;
import org.kamranzafar.jtar.TarOutputStream;

public class estTarFile
{
	private BufferedInputStream bis = null;
	private TarInputStream tis = null;
	private FileOutputStream fos = null;
	private BufferedOutputStream bos = null;
	private TarOutputStream tos = null;
	/**
	 * Holds the whole archive as loaded by open or clone; it stays null after create, so no input
	 * stream is built.
	 */
	ByteArrayInputStream bais = null;

	/**
	 * ByteArrayInputStream.reset returns to its mark, which is position 0 because mark is never
	 * called, and a fresh TarInputStream then starts at the first header. With bais null nothing
	 * happens and the result is true.
	 */
	private boolean reset()
	{
		try 
		{
			if (bais != null)
			{
				bais.reset();
				bis = new BufferedInputStream(bais);
				tis = new TarInputStream(bais);
			}
			return true;
		} 
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Gives the content of the first non-directory entry whose name ends with name, an empty array
	 * for a zero-size entry, or null when nothing matches or reading fails. Because matching is by
	 * suffix, "conf" also matches "a/myconf".
	 */
	public byte[] get_data(String name)
	{
		try
		{
			reset();

			TarEntry entry;

			while((entry = tis.getNextEntry()) != null)
			{
				if (!entry.isDirectory())
				{
					entry.getHeader(); 
					if (entry.getName().endsWith(name))
					{
						int flen = (int) entry.getSize();
						if (flen == 0) return new byte[0];
						byte[] data = new byte[flen];
						int read;
						int bytes_read = 0;
						read = 0;
						// A single read may return fewer bytes than asked for, so the loop
						// continues, with bytes_read as the fill position.
						while (bytes_read != data.length)
						{
							read = tis.read(data, bytes_read, flen);
							if (read == 0)
							{
								System.out.println("Failed to Read\n");
								return null;
							}
							bytes_read += read;
						};
						return data;						
					}
				}
			}
			return null;
		}
		catch (IOException e)
		{
			System.out.println(e.getMessage());
			System.out.println(e.getStackTrace());
			return null;
		}
	}

	/**
	 * Only the header of the first matching file entry is returned; its data is not read.
	 */
	public TarEntry get_entry(String name)
	{
		try
		{
			reset();

			TarEntry entry;

			while((entry = tis.getNextEntry()) != null)
			{
				if (!entry.isDirectory())
				{
					if (entry.getName().endsWith(name))
						return entry;
				}
			}
			return null;
		}
		catch (IOException e)
		{
			System.out.println(e.getMessage());
			System.out.println(e.getStackTrace());
			return null;
		}
	}




	/**
	 * Streams every entry of the in-memory archive into tos, so it needs a writable open; with tos
	 * null the exception is caught and false is returned. Each file entry whose name ends with
	 * name gets udata in place of its own data, and the result is true if at least one entry
	 * matched. Directories and empty entries are copied as headers only.
	 */
	public boolean update_entrydata(String name, byte[] udata)
	{
		boolean updated = false;
		try
		{
			reset();
			
			TarEntry entry;

			while((entry = tis.getNextEntry()) != null)
			{
				if (entry.isDirectory())
				{
					tos.putNextEntry(entry);
					continue;
				}
				int flen = (int) entry.getSize();
				if (flen == 0)
				{
					tos.putNextEntry(entry);
					continue;
				}
				// The data is read even for the matching entry, because the tar stream must move
				// past it to reach the next header.
				byte[] data = new byte[flen];
				int read;
				int bytes_read = 0;
				read = 0;
				while (bytes_read != data.length)
				{
					read = tis.read(data, bytes_read, flen);
					if (read == 0)
					{
						System.out.println("Failed to Read\n");
						return false;
					}
					bytes_read += read;
				};
				if (entry.getName().endsWith(name))
				{
					updated = true;
					{
						// The copy keeps the old fields but takes its size from udata, so the
						// entry can grow or shrink.
						TarHeader th = new TarHeader();
						TarHeader oh;
						oh = entry.getHeader();
						th.checkSum = (int) entry.computeCheckSum(udata);
						th.devMajor = oh.devMajor;
						th.devMinor = oh.devMinor;
						th.groupId = oh.groupId;
						th.groupName = oh.groupName;
						th.linkFlag = oh.linkFlag;
						th.linkName = oh.linkName;
						th.magic = oh.magic;
						th.modTime = oh.modTime;
						th.mode = oh.mode;
						th.name = oh.name;
						th.namePrefix = oh.namePrefix;
						th.userId = oh.userId;
						th.userName = oh.userName;
						th.size = udata.length;
						TarEntry te = new TarEntry(th);
						tos.putNextEntry(te);
						tos.write(udata, 0, udata.length);
					}
				} else {
					tos.putNextEntry(entry);
					tos.write(data, 0, data.length);
				}
			}
			tos.flush();
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			System.out.println(e.getStackTrace());
			updated = false;
		}
		return (updated);
	}
	
	/**
	 * Appends te and udata to tos without copying any existing entry, which fits an archive begun
	 * with create; an exception gives false without logging.
	 */
	public boolean new_entry(TarEntry te, byte[] udata)
	{
		try
		{
			tos.putNextEntry(te);
			tos.write(udata, 0, udata.length);
			tos.flush();
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}
	/**
	 * Copies all existing entries unchanged and then appends te at the end; te's name is not
	 * checked, so a duplicate name gives two entries.
	 */
	public boolean add_entry(TarEntry te, byte[] udata)
	{
		try
		{
			reset();
			TarEntry entry;
			while((entry = tis.getNextEntry()) != null)
			{
				if (entry.isDirectory())
				{
					tos.putNextEntry(entry);
					continue;
				}
				int flen = (int) entry.getSize();
				if (flen == 0)
				{
					tos.putNextEntry(entry);
					continue;
				}
				byte[] data = new byte[flen];
				int read;
				int bytes_read = 0;
				read = 0;
				while (bytes_read != data.length)
				{
					read = tis.read(data, bytes_read, flen);
					if (read == 0)
					{
						System.out.println("Failed to Read\n");
						return false;
					}
					bytes_read += read;
				};
				tos.putNextEntry(entry);
				tos.write(data, 0, data.length);
			}
			tos.putNextEntry(te);
			te.setSize(udata.length);
			tos.write(udata, 0, udata.length);
			tos.flush();
		} catch (Exception e)
		{
			System.out.println(e.getMessage());
			System.out.println(e.getStackTrace());
			return false;
		}
		return true;
	}

	/**
	 * Reads inFile whole into memory, recreates outFile empty, copies each entry across and
	 * closes. The result is true only when the copy finished, and false on a zero-length read or
	 * any exception.
	 */
	public boolean clone(String inFile, String outFile)
	{
		estUtils.SetFileAttributes(inFile);
		File outf = new File(outFile);
		
		try
		{
			if (outf.exists())
				outf.delete();
			outf.createNewFile();
			estUtils.SetFileAttributes(outFile);
			fos = new FileOutputStream(outFile);
			bos = new BufferedOutputStream(fos);
			tos = new TarOutputStream(bos);
			
			{
				File inf = new File(inFile);
				FileInputStream fis = new FileInputStream(inFile);
				if (fis == null) return false;
				int flen = (int) inf.length();
				byte[] fdata = new byte[flen];
				int bytes_read = 0;
				int read = 0;
				while (bytes_read != flen)
				{
					read = fis.read(fdata, bytes_read, flen);
					if (read == 0)
					{
						System.out.println("Failed to Read\n");
						fis.close();
						return false;
					}
					bytes_read += read;
				};
				fis.close();
				bais = new ByteArrayInputStream(fdata);			
			}
			reset();
			
			TarEntry entry;
			while((entry = tis.getNextEntry()) != null)
			{
				if (entry.isDirectory())
				{
					tos.putNextEntry(entry);
					continue;
				}
				int flen = (int) entry.getSize();
				if (flen == 0)
				{
					tos.putNextEntry(entry);
					continue;
				}
				byte[] data = new byte[flen];
				int read;
				int bytes_read = 0;
				read = 0;
				while (bytes_read != data.length)
				{
					read = tis.read(data, bytes_read, flen);
					if (read == 0)
					{
						System.out.println("Failed to Read\n");
						return false;
					}
					bytes_read += read;
				};
				tos.putNextEntry(entry);
				tos.write(data, 0, data.length);
			}
			tos.flush();
			close();
			return true;
		} catch (Exception e)
		{
			System.out.println(e.getMessage());
			System.out.println(e.getStackTrace());
		}
		return false;		
	}

	/**
	 * Builds a ustar header for a regular file: link flag '0', mode 0644, owner and group root
	 * with ids 0, modification time in seconds since the epoch, and size taken from data.
	 */
	public TarEntry genEntry(byte[] data, String entryname)
	{
		TarEntry te = new TarEntry(new TarHeader());
		
		TarHeader th = new TarHeader();
		th.checkSum = (int) te.computeCheckSum(data);
		th.devMajor = 0;
		th.devMinor = 0;
		th.groupId = 0;
		th.groupName = new StringBuffer("root");
		th.linkFlag = (byte) '0';
		th.linkName = new StringBuffer("");
		th.magic = new StringBuffer("ustar");
		th.modTime = new Date().getTime() / 1000;
		th.mode = 0644;
		th.name = new StringBuffer(entryname);
		th.namePrefix = new StringBuffer("");
		th.userId = 0;
		th.userName = new StringBuffer("root");
		th.size = data.length;
		te = new TarEntry(th);
		return te;
	}
	
	/**
	 * With readonly false, the file is deleted and recreated empty right after its bytes are
	 * loaded, so on disk it holds only what later calls write to tos. With readonly true, tos
	 * stays null and only reads work.
	 */
	public boolean open(String tarFile, boolean readonly)
	{
		try
		{
			File f = new File(tarFile);
		
			if (!f.isFile()) return false;
			estUtils.SetFileAttributes(tarFile);
			FileInputStream fis = new FileInputStream(tarFile);
			if (fis == null) return false;
			int flen = (int) f.length();
			byte[] fdata = new byte[flen];
			int read;
			int bytes_read = 0;
			read = 0;
			while (bytes_read != flen)
			{
				read = fis.read(fdata, bytes_read, flen);
				if (read == 0)
				{
					fis.close();
					return false;
				}
				bytes_read += read;
			};
			fis.close();
			bais = new ByteArrayInputStream(fdata);
			if (!readonly)
			{
				f.delete();
				f.createNewFile();
				estUtils.SetFileAttributes(tarFile);
				fos = new FileOutputStream(tarFile);
				bos = new BufferedOutputStream(fos);
				tos = new TarOutputStream(bos);
			}
			if (!reset())
			{
				close();
				return false;
			}
			return true;
		} catch (Exception e)
		{
			System.out.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Replaces any existing file and opens tos while bais stays null, so among the write methods
	 * only new_entry can add content.
	 */
	public boolean create(String tarFile)
	{
		try
		{
			File f = new File(tarFile);
		
			if (f.exists())
			{
				f.delete();
			}
			f.createNewFile();
			estUtils.SetFileAttributes(tarFile);
			fos = new FileOutputStream(tarFile);
			bos = new BufferedOutputStream(fos);
			tos = new TarOutputStream(bos);
			if (reset()) return true;
				else {
					close();
					return false;
				}

		} catch (Exception e)
		{
			System.out.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Closing tos also closes the buffered and file streams beneath it; errors are printed, not
	 * thrown.
	 */
	public void close()
	{
		try
		{
			if (tis != null) tis.close();
			if (tos != null)
			{
				tos.flush();
				tos.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		
	}
}
