/*
 * Checked exception carrying a server error code with its message; isLoginRequired reports the
 * code -99.
 */
package com.lannedor.error;

public class ServerException extends Exception {

	private int errorCode	= 0;
	
	public ServerException(int errorCode, String detailMessage) {
		super(detailMessage);
		this.errorCode	= errorCode;
	}
	
	public int getErrorCode(){
		return errorCode;
	}
	
	public boolean isLoginRequired(){
		return errorCode == -99;
	}

}
