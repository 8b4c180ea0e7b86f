package solteMex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;

import javax.swing.JTextArea;

public class estlib {

	private static JTextArea console = null;
	
	public static void setConsole(JTextArea c) {
		console = c;
	}
	
	public static void println(String text) {
		if (console!=null)
			console.append(text + "\n");
		else
			System.out.println(text);
	}
	
	public static void print(String text) {
		if (console!=null)
			console.append(text);
		else
			System.out.print(text);
	}
	
	
	
    public static boolean writeFile(String filename, byte[] data) {
    	
		File f = new File(filename);
		
		if (f.exists()) { 
		    f.delete();
		}
		
		try {
			f.createNewFile();		
		} catch (IOException e) {
			return false;
		}
		
		FileOutputStream fio; 
		try {
			fio = new FileOutputStream(f);
		} catch (FileNotFoundException e) {	
			estlib.println( e.getMessage() );
			return false;
		}
		
		try {
			fio.write(data, 0, data.length);
		} catch (IOException e) {
			estlib.println( e.getMessage() );
			return false;
		}
		
		try {
			fio.close();
		} catch (IOException e) {
			estlib.println( e.getMessage() );			
		}
		SetFileAttributes(filename);
		return true;
    }
    
	public static void SetFileAttributes(String filename) {
		String os = System.getProperty("os.name");
		if (os.startsWith("Windows")) {
			 File f = new File(filename);
			 f.setExecutable(true);
			 f.setReadable(true);
			 f.setWritable(true);			 
		} else if (os.equals("Linux")) {
			Path target = Paths.get(filename);		
			Set<PosixFilePermission> perms = PosixFilePermissions.fromString("rwxrwxrwx");
			PosixFilePermissions.asFileAttribute(perms);				
			try {
				Files.setPosixFilePermissions(target, perms);
			} catch (IOException e) {
				estlib.println( e.getMessage() );		
			}
		}
	}
	
	
	public static int writeInt2Buff(byte[] buf, int pos, int value) {	
		byte[] b = ByteBuffer.allocate(4).putInt(value).array();		
		System.arraycopy(b, 0, buf, pos, b.length);
		return 4;
	}

	public static int writeChar2Buff(byte[] buf, int pos, byte value) {
		byte[] b = ByteBuffer.allocate(1).put(value).array();		
		System.arraycopy(b, 0, buf, pos, b.length);
		return 1;
	}
	
	
	
	public static boolean deleteFile(String filename) {
		
		File f = new File(filename);		
		if (f.exists()) {
		    return f.delete();
		}
		
		return true;	
	}
	
    public static String Int2Hex(Integer val) {
    	StringBuilder sb = new StringBuilder();
    	
    	if (val == null)
    		estlib.println(  "val is null"   );

    	
    	sb = sb.append(Integer.toHexString(val).toUpperCase());    	
    	// left pad with zeros to 8 hex digits
    	for (int i = sb.length(); i < 8; ++i) {    		
            sb.insert(0, '0');  
    	}   
    	return "0x" + sb.toString();
    }
    
    
	
}
