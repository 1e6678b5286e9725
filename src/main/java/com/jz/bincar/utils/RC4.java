package com.jz.bincar.utils;

import Decoder.BASE64Encoder;

public class RC4 {
	
	/**
	 * RC4 算法 解密
	 * @param data 需解密的数据按字节
	 * @param aKey 密钥
	 * @return  解密后的内容按字节
	 */
	public static byte[] decryptRC4(byte[] data, String aKey){
        if(data == null) return null;
        return RC4Base(data, aKey);
    }
	
	
	/**
	 * RC4 算法 加密
	 * @param data 需加密的数据
	 * @param key 密钥
	 * @return 加密后的内容按字节
	 */
	private static byte[] encry_RC4_byte(String data,String key) {
        if(data == null) return null;
        return RC4Base(data.getBytes(),key);
 
    }

	/**
	 * RC4 算法 加密
	 * @param data 需加密的内容
	 * @param key 密钥
	 * @return 加密后的内容按字节
	 */
    private static byte[] encry_RC4_string(String data,String key) {
        if(data == null||key == null)return null;
        return encry_RC4_byte(data,key);
    }


    private static byte[] initKey(String aKey) {
          byte[] b_key = aKey.getBytes ();
          byte state[] = new byte[256];
          
          for (int i = 0; i < 256; i++ ) {
               state[i] = (byte) i;
          }
          int index1 = 0;
          int index2 = 0;
          if ( b_key == null || b_key.length == 0 ) {
               return null;
          }
          for (int i = 0; i < 256; i++ ) {
               index2 = ( (b_key[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
               byte tmp = state[i];
               state[i] = state[index2];
               state[index2] = tmp;
               index1 = (index1 + 1) % b_key.length;
          }
          return state;
     }

	// RC4算法
	private static byte[] RC4Base(byte[] input, String mKkey) {
		int x = 0;
		int y = 0;
		byte key[] = initKey(mKkey);
		int xorIndex;
		byte[] result = new byte[input.length];

		for (int i = 0; i < input.length; i++ ) {
			x = (x + 1) & 0xff;
			y = ( (key[x] & 0xff) + y) & 0xff;
			byte tmp = key[x];
			key[x] = key[y];
			key[y] = tmp;
			xorIndex = ( (key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
			result[i] = (byte) (input[i] ^ key[xorIndex]);
		}
		return result;
	}

/**
 * RC4 Base64编码加密
 * @param data 需加密的内容
 * @param key 密钥
 * @return Base64编码后的密文
 */
    public static String encryptRC4(String data,String key){
        byte[] b_encry =  encry_RC4_string(data,key);
        return new BASE64Encoder().encode(b_encry);
    }
}
