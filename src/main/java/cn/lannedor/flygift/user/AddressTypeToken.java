/*
 * Captures AddressInfo as a run-time Type so AddressCallback can tell ApiResponse what to parse
 * into.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.AddressInfo;

import com.google.gson.reflect.TypeToken;

class AddressTypeToken extends TypeToken<AddressInfo> {
    final AddressCallback callback;

    AddressTypeToken(AddressCallback callback) {
        this.callback = callback;
    }
}
