/*
 * Holds the single ResourceHelper instance, which is created when this class first loads.
 */
package com.lannedor.kit;

class ResourceHolder {
	static ResourceHelper	helper	= new ResourceHelper();
}
