/*
 * Static helpers that delete one regular file by path and inflate a whole gzip byte array in
 * memory.
 */
package com.evtania.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class FileUtil {

	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Directories and missing paths give false, and only a regular file reaches File.delete.
		if(file.isFile() && file.exists()){  
			return file.delete();
		}else{
			return false;
		}
	}
	
	
	public static byte[] decompressGzip(byte[] stream) {

		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int offset = -1;
		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(stream);
			GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
			while ((offset = gzipInputStream.read(buffer)) > 0) {
				result.write(buffer, 0, offset);
			}
			byteArrayInputStream.close();
			gzipInputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
			// Input that is not valid gzip, or is cut short, ends here, so callers must handle a
			// null result.
			return null;
		}
		return result.toByteArray();
	}
}
