/*
 * Static helpers with no shared state: URL host and port extraction, MD5 hex digests, email and
 * mobile-number pattern checks, AES and RSA byte encryption, and small list and string utilities.
 * Each method works only on its arguments. The RSA methods work as a pair. rsaEncrypt cuts
 * plaintext into chunks of at most 117 bytes, and rsaDecrypt reads ciphertext back in 128-byte
 * blocks; both build keys from Base64 text through the private key-parsing helpers. getRandom
 * produces a weighted random ordering of a list.
 */
package com.talrizo.core.util;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.cache.Matcher;

public class CryptoUtils {

	/**
	 * 取得URL的主机及端口部分
	 */
	public static final String getHostAndPort(String sUrl) {
		Uri uri = Uri.parse(sUrl);
		if (uri.getPort() == -1)
			return uri.getHost();
		else
			return uri.getHost() + ":" + uri.getPort();
	}
	
	public static String md5Hex(String s) {
		// getBytes uses the platform default charset, so the digest of non-ASCII text depends on
		// it; any exception in the body returns null.
		byte[] bs = s.getBytes(); 
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};    
        try { 
            MessageDigest mdTemp = MessageDigest.getInstance("MD5"); 
            mdTemp.update(bs); 
            byte[] md = mdTemp.digest(); 
            int j = md.length; 
            char str[] = new char[j * 2]; 
            int k = 0; 
            // An MD5 digest is 16 bytes, so the result is a 32-character lowercase hex string.
            for (int i = 0; i < 16; i++) { 
                byte byte0 = md[i]; 
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble: -85 (0xAB) becomes 0xFFFFFFAB >>> 4 = 0x0FFFFFFA, masked to 0xA;
                // the low nibble then gives 0xB, so "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; 
                str[k++] = hexDigits[byte0 & 0xf]; 
            } 
            return new String(str); 
        }catch(Exception e) { 
            return null; 
        } 
	}

	public static boolean isValidEmail(String email) {
		// 校验邮箱 
        String check = "^[a-zA-Z0-9!#$%&\'*+-/=?^_`{|}~]+"  
                + "(\\.[a-zA-Z0-9!#$%&\'*+/=?^_`{|}~-]+)*"  
                + "@([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]"  
                + "([a-zA-Z0-9-]*[a-zA-Z0-9])?$"; 
		// Pattern.matches requires the whole string to match; a null email throws.
		return Pattern.matches(check, email);
	}
	
	public static boolean isMobilePhone(String phone) {
        // Accepts exactly 11 digits with 1 as the first; spaces, a plus sign or a country prefix
        // fail.
        String check = "^1\\d{10}$"; 
		return Pattern.matches(check, phone);
	}
	
	/**
	 * 使用AES算法解密
	 */
	public static byte[] decryptAES(byte[] seed, String sKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The key is the raw default-charset bytes of sKey, so its byte length must be 16, 24 or
		// 32 or init throws InvalidKeyException; it must equal the key given to encryptAES. ECB
		// mode takes no IV.
		SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(seed);
	}
	
	/**
	 * 将十六进制字符串转换为byte数组
	 * 
	 * @param str 十六进制字符串，长度必须为偶数位
	 * @return byte[]，空字符串时返回null
	 */
	public static byte[] hexStringToBytes(String str) {
		if (str.length() < 1)
			return null;

		byte[] rlt = new byte[str.length() / 2];
		for (int i = 0; i < str.length() / 2; i++) {
			int _s = i * 2;
			int _e = _s + 1;
			// Each byte is built from two hex digits, high first: "7f" gives 7*16+15 = 127, and
			// "ff" gives 255, which the cast turns into -1. With odd length the last character is
			// ignored because length/2 rounds down; a non-hex digit throws NumberFormatException.
			rlt[i] = (byte)(Integer.parseInt(str.substring(_s, _e), 16) * 16 + Integer.parseInt(str.substring(_e, _e + 1), 16));
		}
		return rlt;
	}
	
	/**
	 * 使用AES算法加密
	 */
	public static byte[] encryptAES(String seed, String sKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// The plaintext is UTF-8 encoded while the key uses the default charset; PKCS5 padding
		// makes the output a multiple of 16 bytes, e.g. 5 input bytes give 16 and 16 give 32.
		return cipher.doFinal(seed.getBytes("utf-8"));
	}

	/**
	 * 返回List中某个元素第一次出现的位置，不存在时返回-1
	 */
	public static final <T> int findFirstIndex(List<T> coll, T val) {
		for(int i=0; i<coll.size(); i++){
			T j = coll.get(i);
			// equals is called on val, so val must not be null; null elements in the list are
			// fine.
			if(val.equals(j))
				return i;
		}
		return -1;
	}

	/**
	 * 根据Matcher从List中取出需要的元素；Matcher为null时返回List的副本
	 */
	public static final <T> List<T> findMatchs(List<T> coll, Matcher<T> comparator){
		if(comparator==null)
			return coll==null ? new ArrayList<T>() : new ArrayList<T>(coll);
		// The result is always a new list, so changing it never alters coll.
		List<T> retList = new ArrayList<T>();
		for(int i=0; i<coll.size(); i++){
			T j = coll.get(i);
			if(comparator.isMatch(j))
				retList.add(j);
		}
		return retList;
	}

	/**
	 * 将字符串转换为整型列表，无法解析的部分被忽略
	 *
	 * @param str 字符串
	 * @param splitter 划分符号
	 */
	public static final List<Integer> getIntList(String str, String splitter) {
		List<Integer> retList = new ArrayList<Integer>();
		if (str != null) {
            // split takes a regular expression, so a splitter such as "|" or "." must be escaped;
            // split also drops trailing empty parts.
            String[] strs = str.split(splitter);
            if (strs != null && strs.length > 0) {
                for (String s : strs) {
                    try {
                        // Parts that fail to parse, including empty or space-padded ones, are
                        // skipped: "1,x,, 3" with "," gives [1]. A null str gives an empty list.
                        retList.add(Integer.parseInt(s));
                    } catch (Exception ex) {
                    }
                }
            }
        }
		return retList;
	}
	
	public static final List<Long> getLongList(String str, String splitter) {
		List<Long> retList = new ArrayList<Long>();
		if (str != null) {
            String[] strs = str.split(splitter);
            if (strs != null && strs.length > 0) {
                for (String s : strs) {
                    try {
                        // Same parsing rules as getIntList, but values beyond int range still
                        // parse.
                        retList.add(Long.parseLong(s));
                    } catch (Exception ex) {
                    }
                }
            }
        }
		return retList;
	}	
	
	private static PrivateKey getPrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Expects Base64 of a DER-encoded PKCS#8 RSA private key, without PEM header lines.
		byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePrivate(keySpec);
	}
	
	private static PublicKey getPublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Expects Base64 of a DER-encoded X.509 SubjectPublicKeyInfo RSA public key.
		byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(keySpec);
	}	
	
	/**
	 * Orders coll by weighted draws without replacement, where c.get(i) is the weight of
	 * coll.get(i); lists of different sizes, or any exception, return coll itself.
	 */
	public static final <T> List<T> getRandom(List<T> coll, List<Integer> c, boolean randomIfDoNotMatch) {
		try{
			if(coll.size()!=c.size())
				return coll;
			
			List<T> retColl = new LinkedList<T>();
			// Working copies let picked items and their weights be removed without touching the
			// caller's lists.
			List<T> collToMatch = new ArrayList<T>(coll);
			List<Integer> countToMatch = new ArrayList<Integer>(c);
			
			while(collToMatch.size()>0 && collToMatch.size()==countToMatch.size()){
				int total = 0;
				
				for(Integer i : countToMatch) total+=i;
				// When the remaining weights sum to zero no draw is possible, so the rest are
				// appended either shuffled or in their original order.
				if(total==0){
					if(randomIfDoNotMatch){
						List<T> tmpList = new ArrayList<T>(collToMatch);
						Collections.shuffle( tmpList );
						retColl.addAll(tmpList);
					}else{
						retColl.addAll(collToMatch);
					}
					collToMatch.clear();
					countToMatch.clear();
					break;
				}
				
				// The walk below stops at the first cumulative weight exceeding d: weights [1,3]
				// give total 4, and d=0 picks index 0 while d=1, 2 or 3 pick index 1, so the
				// second item comes first three times in four.
				int d = new Random().nextInt(total);
				
				int curT = 0;
				int curIndex = 0;
				for(int i=0; i<countToMatch.size(); i++){
					curT += countToMatch.get(i);
					if(curT>d){
						curIndex = i;
						break;
					}
				}

				retColl.add(collToMatch.get(curIndex));
				// Removing the same index from both lists keeps items and weights aligned, which
				// the loop condition checks on every pass.
				collToMatch.remove(curIndex);
				countToMatch.remove(curIndex);
			}				
			
			return retColl;
		}catch(Throwable ex){
			return coll;
		}
	}
	
	/**
	 * 返回在allObjs中而不在objs中的元素对象列表
	 */
	public static final <T extends Number> List<T> getUnExistObjs(Collection<T> objs, Collection<T> allObjs) {
		List<T> retObjs = new ArrayList<T>();
		
		// Keeps allObjs' order and any duplicates; membership uses equals, so Integer 1 and Long 1
		// count as different.
		for(T t : allObjs)
			if(!objs.contains(t))
				retObjs.add(t);
		
		return retObjs;
	}
	
	/**
	 * 合并集合，新建一个集合，将元素加入集合并返回
	 */
	public static final <T> Collection<T> mergeOne(Collection<T>... colls) {
	   // Elements are appended in argument order with duplicates kept; no arguments give an empty
	   // list.
	   Collection<T> coll = new LinkedList<T>();
	   if(colls!=null && colls.length>0)
		    for(Collection<T> c : colls)
			   coll.addAll(c);
	   return coll;
	}
	

	public static final <T> void swap(List<T> list, int i, int j) {
		// Indices must be valid for the list, or get/set throws; equal i and j leave it unchanged.
		T t = list.get(i);
		list.set(i, list.get(j));
		list.set(j, t);
	}	
	
	 public static byte[] rsaDecrypt(String privateKey, byte[] s, boolean base64) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		 	PrivateKey prk = getPrivateKey(privateKey);
	        
	        Cipher cc = Cipher.getInstance("RSA");
	        cc.init(Cipher.DECRYPT_MODE, prk);
	        
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // Each read takes up to 128 bytes and each chunk is decrypted on its own, so the input
	        // must be whole ciphertext blocks of that size, as a 1024-bit key produces.
	        final int MAX_DECRYPT_BLOCK = 128;
	        int offSet = 0;
	        
	        byte[] cache;
	        
	        // With base64 set, decoding happens before splitting, so blocks are counted on the raw
	        // bytes.
	        InputStream is = new ByteArrayInputStream(
	        		base64 ? Base64.decode(s, Base64.DEFAULT) : s 
	        		);
	        
	        byte[] buf = new byte[MAX_DECRYPT_BLOCK];
	        while ((offSet = is.read(buf)) != -1) {
	        	// read returns how many bytes it filled, so the last chunk is copied into an array
	        	// of exactly that size instead of passing the whole buffer.
	        	cache = new byte[offSet];
	        	for(int j=0; j<offSet; j++) 
	        		cache[j] = buf[j];
	        	// doFinal resets the cipher after each call, so one Cipher handles every block in
	        	// turn.
	        	baos.write(cc.doFinal(cache));
	        }
	        
	        return baos.toByteArray();
	    }	    
	 
	    @SuppressLint("TrulyRandom") 
	    public static byte[] rsaEncrypt(String publicKey, byte[] s, boolean base64) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
	    	PublicKey prk = getPublicKey(publicKey);
	
	        Cipher cc = Cipher.getInstance("RSA");
	        cc.init(Cipher.ENCRYPT_MODE, prk);
	        
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // Plaintext is cut into chunks of at most 117 bytes, each encrypted by its own
	        // doFinal: 300 bytes become 117, 117 and 66, giving three ciphertext blocks, or 384
	        // bytes with a 1024-bit key.
	        final int MAX_ENCRYPT_BLOCK = 117;
	        int offSet = 0;
	        
	        byte[] cache;
	        
	        InputStream is = new ByteArrayInputStream(s);
	        
	        byte[] buf = new byte[MAX_ENCRYPT_BLOCK];
	        while ((offSet = is.read(buf)) != -1) {
	        	cache = new byte[offSet];
	        	for(int j=0; j<offSet; j++) 
	        		cache[j] = buf[j];
	        	baos.write(cc.doFinal(cache));
	        }
	        byte[] ret = baos.toByteArray();
	        // Encoding applies once to the concatenated blocks; Android's Base64.DEFAULT inserts
	        // line breaks, which rsaDecrypt's base64 flag decodes.
	        if(base64) ret = Base64.encode(ret, Base64.DEFAULT);
	        return ret;
	    }		    
	  
    
}
