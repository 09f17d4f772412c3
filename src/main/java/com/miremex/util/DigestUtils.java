/*
 * Computes message digests and returns them as lowercase hex strings, either by streaming a file
 * through a DigestInputStream or by hashing a string's bytes directly. SneakyThrows lets checked
 * exceptions, such as an unknown algorithm or an unreadable file, escape without being declared.
 */
package com.miremex.util;

import com.miremex.internal.util.EncodedString;

import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import lombok.SneakyThrows;

import org.apache.commons.codec.binary.Hex;

public class DigestUtils
{
	@SneakyThrows
	public static String getDigest(String filePath, String algorithm)
	{
		final MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
		try (FileInputStream fileInputStream = new FileInputStream(filePath);
			 DigestInputStream digestInputStream = new DigestInputStream(fileInputStream,
					 messageDigest))
		{

			final byte[] buffer = new byte[1024 * 8];
			// noinspection StatementWithEmptyBody
			while (digestInputStream.read(buffer) != -1)
			{
			}

			return new String(Hex.encodeHex(messageDigest.digest()));
		}
	}

	@SneakyThrows
	public static String getSha1Hash(final String str)
	{
		// Both the algorithm name and the charset come from EncodedString at run time.
		final MessageDigest shaDigest = MessageDigest.getInstance(
			new EncodedString(new long[]{205637387287436622L, 4821823179292317458L}).toString());
		shaDigest.update(str.getBytes(
			new EncodedString(new long[]{7299328715307937862L, 8524970568042065489L}).toString()));
		return new String(Hex.encodeHex(shaDigest.digest()));
	}
}
