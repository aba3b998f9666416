/*
 * An empty package-private class with no fields or methods.
 */
package cn.lannedor.flygift.zxing.camera;

class CameraMarker{
	
}
