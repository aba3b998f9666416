/*
 * Orders camera sizes by pixel area, largest first.
 */
package cn.lannedor.flygift.zxing.camera;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator<Camera.Size>{
	
	final CameraConfigurationManager owner;
	
	CameraSizeComparator(CameraConfigurationManager owner){
		this.owner = owner;
	}

	public int compareArea(Camera.Size a, Camera.Size b) {
		int aArea = a.height * a.width;
		int bArea = b.height * b.width;
		// A negative result puts the bigger size first, e.g. 1920x1080 before 1280x720.
		if (bArea < aArea) {
			return -1;
		}
		if (bArea > aArea) {
			return 1;
		}
		return 0;
	}
	
	@Override
	public int compare(Camera.Size first, Camera.Size second) {
		return compareArea(first,second);
	}
}
