/*
 * Reads a whole file as UTF-8 text in 1 KB chunks and returns an empty string if opening or
 * reading fails.
 */
package com.jiubang.business.advert.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtilBusiness {
	/** The file's text, or "" when it can't be read. */
	public static String ReadFile(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toString("UTF-8");
			} finally {
				// Closing in finally frees the file even when a read or the decoding throws.
				in.close();
			}
		} catch (IOException e) {
			return "";
		}
	}
}
