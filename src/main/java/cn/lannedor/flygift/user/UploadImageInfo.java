/*
 * Holds one uploaded image's object key and pixel size; uploaded starts as false.
 */
package cn.lannedor.flygift.user;

class UploadImageInfo {
	final SendMsgActivity activity;
	public String objectKey;
	public int width;
	public int height;
	public boolean uploaded;

	public UploadImageInfo(SendMsgActivity activity) {
		this.activity=activity;
		uploaded = false;
	}
}
