/*
 * Gson's TypeToken reads List<AddressInfo> from this subclass's generic superclass, so getType
 * keeps the element type for list parsing.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.AddressInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddressListType extends TypeToken<List<AddressInfo>> {

	final AddressListCallback callback;

	AddressListType(AddressListCallback callback) {
		this.callback = callback;
	}

}
