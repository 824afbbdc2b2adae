/*
 * Turns a key into an MD5-based base-36 string. The 16 digest bytes are read as a signed
 * BigInteger, made non-negative and printed in radix 36.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Encoder implements Encoder {
	@Override
	public final String encode(String key) {
		byte[] bytes = md5(key.getBytes());
		// abs() maps digests whose top bit is set to positive values, so there is no minus sign;
		// the length varies because leading zero digits are dropped.
		BigInteger bi = new BigInteger(bytes).abs();
		return bi.toString(36);
	}

	private static byte[] md5(byte[] bytes) {
		byte[] result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			result = md.digest();
		} catch (NoSuchAlgorithmException ex) {
			Logger.logException(ex);
		}
		return result;
	}
}
