/*
 * Extracts a zip archive into a directory using Commons Compress streaming input. The output
 * directory is created if needed, and its canonical path becomes the base that every entry must
 * resolve inside. Entries are read one after another: directories are created and file contents
 * are copied. Any failure is rethrown wrapped in an Exception.
 */
package com.belbelor.piano.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/**
 * The class ZipUtil is a utility that extracts a zip file
 */

public class ZipUtil
{
	/**
	 * Extracts the contents of the specified zip file into the output directory.
	 * @param zip String path of the zip file
	 * @param outFile String output directory
	 */
	public static void unzip(String zip, String outFile) throws Exception
	{
		ZipArchiveInputStream in = null;
		OutputStream out = null;
		InputStream is = null;
		// Appending a separator lets entry names be joined directly, e.g. "out" becomes "out/" and
		// then "out/a/b.txt" for entry "a/b.txt".
		if (!outFile.endsWith("\\") && !outFile.endsWith("/"))
			outFile += File.separator;
		File out2 = new File(outFile);
		if (!out2.exists())
			out2.mkdirs();
		// The canonical form resolves "..", links and relative parts, so the prefix test below
		// compares real locations. The trailing separator stops "/data/out" from matching a
		// sibling such as "/data/outer".
		String basePath = out2.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		File f = new File(zip);
		try
		{
			// A missing archive is not an error: the method returns without extracting anything.
			if (f.exists())
			{
				is = new FileInputStream(f);
				in = new ZipArchiveInputStream(is);
				ArchiveEntry ze = null;
				while ((ze = in.getNextEntry()) != null)
				{
					String entryName = ze.getName();
					String path = outFile + entryName;
					try
					{
						File f2 = new File(path);
						String targetPath = f2.getCanonicalPath();
						// An entry like "../x" resolves outside basePath and aborts the whole
						// extraction. The second test admits an entry that resolves to the base
						// directory itself.
						if (!targetPath.startsWith(basePath) && !(targetPath + File.separator).equals(basePath))
							throw new IOException("Entry is outside of the target directory: " + entryName);
						if (entryName.endsWith("/"))
							f2.mkdirs();
						else
						{
							out = new BufferedOutputStream(new FileOutputStream(f2));
							byte[] b = new byte[1024];
							int length;
							// The archive stream's read stops at the end of the current entry, so
							// this copies only this entry's bytes.
							while ((length = in.read(b)) != -1)
								out.write(b, 0, length);
						}
					}
					catch (IOException e)
					{
						throw new IOException(e);
					}
					finally
					{
						// Closing per entry and then nulling out keeps at most one output file
						// open and stops the next iteration from closing it again.
						if (out != null)
						{
							out.flush();
							out.close();
							out = null;
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			throw new Exception(ex);
		}
		finally
		{
			try
			{
				if(in != null)
					in.close();
				if(is != null)
					is.close();
			}
			catch (IOException e)
			{
				throw new Exception(e);
			}
		}
	}
}
