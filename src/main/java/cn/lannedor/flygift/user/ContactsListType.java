/*
 * Gson type token for a list of ContcatsInfo, which is used to parse the contact list reply.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.ContcatsInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ContactsListType extends TypeToken<ArrayList<ContcatsInfo>> {

}
