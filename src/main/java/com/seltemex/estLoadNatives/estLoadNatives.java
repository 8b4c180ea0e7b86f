/*
 * Copies native library resources from the classpath into files and loads libraries by name or by
 * full path. Extraction first creates a per-run temporary directory under a shared mutex. A
 * shutdown hook removes that directory at exit, but only if this run created it. Class
 * initialization computes the architecture and prints it.
 */
package com.seltemex.estLoadNatives;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class estLoadNatives
{
	private static final Object mutex = new Object();

	/**
	 * A random int suffix gives each run its own directory; it can be negative, giving a name such
	 * as natives-123.
	 */
	public static final String EXTRACT_PATH = System.getProperty("java.io.tmpdir") + File.separator + "natives" + (new Random().nextInt());
	/**
	 * Initialized during class loading, so get_arch_type prints its line as soon as this class is
	 * first used.
	 */
	public static final String ARCH = get_arch_type();
	public static final String OS = System.getProperty("os.name").toLowerCase();
	/**
	 * Set only when this run created the directory itself; an existing directory is never marked
	 * and never deleted.
	 */
	private static boolean extract_path_created = false;

	static {
		// Removes the extracted natives directory on JVM exit
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				synchronized (mutex)
				{
					if (!extract_path_created)
						return;

					File path = new File(EXTRACT_PATH);

					if (path.exists())
					{
						// Deletes only the entries directly inside the directory before removing
						// it.
						for (File file: path.listFiles())
							file.delete();

						path.delete();
					}
				}
			}
		});
	}

	/**
	 * Returns true once the resource is copied to dest under its last path segment, for example
	 * "lib/foo.so" becomes dest/foo.so. Any exception returns false, including a missing resource,
	 * whose null stream fails at the first read. The temporary directory is created even though
	 * dest is where the file is written.
	 */
	public static boolean extract_resource(String res, String dest)
	{
		File dir = new File(EXTRACT_PATH);

		synchronized (mutex)
		{
			if (!extract_path_created)
			{
				if (!dir.exists())
				{
					if (dir.mkdirs())
						extract_path_created = true;
					else
						return false;
				}
			}
		}

		try
		{
			final String[] s = res.split("/");
			try (InputStream in = ClassLoader.getSystemResourceAsStream(res)) {

				OutputStream out = new FileOutputStream(dest + File.separator + s[s.length -1]);
				byte[] buffer = new byte[4096];
				int bytesRead;

				while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1)
					out.write(buffer, 0, bytesRead);

				out.close();
			}

			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Sets only the system property; nothing here reloads the library search path.
	 */
	public static void update_lib_path(String path)
	{
		System.setProperty("java.library.path", path);
	}

	/**
	 * The extension is ".dll" for names starting "windows", ".so" only for exactly "linux", else
	 * empty. The printed path is for logging only, since loadLibrary resolves the name itself.
	 */
	public static void load_library(String library)
	{
		String ext = "";

		if (OS.toLowerCase().startsWith("windows"))
			ext = ".dll";
		else if (OS.toLowerCase().equals("linux"))
			ext = ".so";

		System.out.print(String.format("%s%s%s",
			EXTRACT_PATH, library, ext) + " .. ");

		Runtime.getRuntime().loadLibrary(library);
		System.out.println("OK");
	}

	public static void load_library(String path, String library)
	{
		String ext = "";
		String lib = "";

		if (OS.toLowerCase().startsWith("windows"))
			ext = ".dll";
		else if (OS.toLowerCase().equals("linux"))
			ext = ".so";

		// Builds the full file name, for example path "/tmp/n" and library "foo" on linux give
		// "/tmp/n/foo.so".
		lib = String.format("%s%s%s%s",
			path, File.separator, library, ext);

		System.out.print(String.format("%s%s",
			library, ext) + " .. ");

		Runtime.getRuntime().load(lib);
		System.out.println("OK");
	}

	public static String get_arch_type()
	{
		String os = System.getProperty("os.name").toLowerCase();
		String realArch = "";

		if (os.toLowerCase().startsWith("Windows"))
		{
			String arch = System.getenv("PROCESSOR_ARCHITECTURE");
			String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");

			realArch = (arch.endsWith("64")
					|| wow64Arch != null && wow64Arch.endsWith("64")
						? "64" : "32"
			);
		}
		else {
			// Yields "64" or "32" from os.arch; any value containing "arm" then becomes "arm",
			// while "aarch64" stays "64".
			realArch = (System.getProperty("os.arch").contains("64") ? "64" : "32");
			realArch = (System.getProperty("os.arch").contains("arm") ? "arm" : realArch);
		}

		System.out.println("arch type: " + realArch);

		return realArch;
	}


}
