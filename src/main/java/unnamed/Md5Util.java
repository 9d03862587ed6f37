/*
 * Computes MD5 digests of a stream or a file by feeding 1 KB chunks into MessageDigest and returns
 * either the raw bytes or hex text from HexUtils. Any failure, including a missing file, yields
 * null instead of an exception, and the stream is closed either way.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
    /**
     * Also closes the caller's stream, because closing the BufferedInputStream closes what it
     * wraps. An empty stream gives the digest of zero bytes.
     */
    public static String md5Hex(InputStream ins) {
        byte[] ret = null;
        BufferedInputStream bis = null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");

            bis = new BufferedInputStream(ins);
            byte[] buff = new byte[1024];
            int readCount = 0;
            while ((readCount = bis.read(buff)) != -1) {
                digest.update(buff, 0, readCount);
            }
            ret = digest.digest();
        } catch (Exception e) {
            ret = null;
        } finally {

            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {

                }
            }
        }

        if (ret == null) {
            return null;
        }

        return HexUtils.toHex(ret);
    }

    /**
     * Returns null when the file can't be read, so callers must check for null before comparing
     * hashes.
     */
    public static String md5HexOfFile(String filePath) {
        byte[] ret = md5DigestOfPath(filePath);
        if (ret == null) {
            return null;
        }
        return HexUtils.toHex(ret);

    }

    public static byte[] md5DigestOfPath(String path) {
        File f = new File(path);
        return md5Digest(f);
    }

    public static byte[] md5Digest(File f) {
        byte[] ret = null;
        BufferedInputStream bis = null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            bis = new BufferedInputStream(new FileInputStream(f));
            int readCount = 0;
            byte[] buff = new byte[1024];
            while ((readCount = bis.read(buff)) != -1) {
                digest.update(buff, 0, readCount);
            }
            // Closing and nulling inside the try means the finally block closes the stream only on
            // the error path, so it is never closed twice.
            bis.close();
            bis = null;
            ret = digest.digest();
        } catch (Exception e) {
            ret = null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {

                }
            }
        }

        return ret;
    }
}
