/*
 * Gson type token for ContactDetailInfo, so that ContactDetailLoadCallback can build a typed
 * ApiResponse.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ContactDetailInfo;

import com.google.gson.reflect.TypeToken;

class ContactDetailTypeToken extends TypeToken<ContactDetailInfo> {

    final ContactDetailLoadCallback loadCallback;

    ContactDetailTypeToken(ContactDetailLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

} // end class
