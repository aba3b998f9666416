/*
 * TypeToken subclass whose generic superclass records List<AddressInfo> for Gson; the owner field
 * is only stored.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.AddressInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<AddressInfo>> {

    final AddressListCallback2 owner;

    AddressListTypeToken(AddressListCallback2 owner){
        this.owner = owner;
    }

}
