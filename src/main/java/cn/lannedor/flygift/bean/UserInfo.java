/*
 * Caches the user's profile in the userInfo2 table through ActiveAndroid: account, contact,
 * session, payment and body-size fields, all as strings. The oauth list of linked accounts has no
 * column, so it exists only in memory and is absent from any row loaded back. Saving a user whose
 * id already exists replaces the stored row.
 */
package cn.lannedor.flygift.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ConflictAction;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;

@Table(name = "userInfo2")
public class UserInfo extends Model {
	/**
	 * Nested holder for one linked login account; it keeps a reference to the owning UserInfo.
	 */
	public static class OauthInfo {
		final UserInfo owner;

		public OauthInfo(UserInfo userInfo2) {
			owner = userInfo2;
		}

		public String id;
		public String openid;
		public String nickname;
		public String city;
		public String country;
		public String province;
		public String gender;
		public String avatar;
		public String type;
		public String uid;
	}

	@Column(name = "username")
	public String username;
	@Column(name = "email")
	public String email;
	@Column(name = "tel")
	public String tel;
	@Column(name = "nickname")
	public String nickname;
	@Column(name = "avatar")
	public String avatar;
	@Column(name = "province")
	public String province;
	@Column(name = "city")
	public String city;
	@Column(name = "gender")
	public String gender;
	@Column(name = "truename")
	public String truename;
	@Column(name = "birthday")
	public String birthday;
	/**
	 * Unique with REPLACE, so there is at most one row per id and each save overwrites the
	 * previous one.
	 */
	@Column(name = "_id", onUniqueConflict = ConflictAction.REPLACE, unique = true)
	public String id;
	/**
	 * Stored in the same row as the profile, so the session id is read back together with the rest
	 * of the cached data.
	 */
	@Column(name = "session_id")
	public String session_id;
	@Column(name = "hasqq")
	public String hasqq;
	@Column(name = "haswechat")
	public String haswechat;
	@Column(name = "wxopenid")
	public String wxopenid;
	public ArrayList<OauthInfo> oauth;
	@Column(name = "alipay_account")
	public String alipay_account;
	@Column(name = "waistline")
	public String waistline;
	@Column(name = "height")
	public String height;
	@Column(name = "hipline")
	public String hipline;
	@Column(name = "footsize")
	public String footsize;
	@Column(name = "weight")
	public String weight;
	@Column(name = "bust")
	public String bust;
}
