/*
 * Produces a Base64 SHA1-with-RSA signature of a UTF-8 string, using a PKCS#8 private key given as
 * Base64 and the "BC" security provider.
 */
package cn.lannedor.flygift.bitmap;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	
	 /**
	  * Any failure, such as a missing provider, bad Base64 or a malformed key, is printed and
	  * yields null, so callers must check for null.
	  */
	 public  static String sign(String content,String privateKey) {  
	        try {  
	        	KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
	        	PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey));
	        	PrivateKey privateK = keyFactory.generatePrivate(pkcs8);
	        	Signature signature = Signature.getInstance("SHA1WithRSA");
	            signature.initSign(privateK);
	            signature.update(content.getBytes("UTF-8"));
	            byte[] signed = signature.sign();
	            return Base64Utils.encode(signed);
	        }catch(Exception e){
	        	e.printStackTrace(); 
	        }
	        return null;
	    }
}
