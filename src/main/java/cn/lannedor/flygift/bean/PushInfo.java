/*
 * Holds a push message's title, description, integer type and a nested content block of id, status
 * and uuid strings.
 */
package cn.lannedor.flygift.bean;

public class PushInfo {
	public String title;
	public String description;
	public int messageType;
	public MsgContent content;

	public static class MsgContent {
		final PushInfo owner;

		public MsgContent(PushInfo owner) {
			this.owner = owner;
		}

		public String id;
		public String status;
		public String uuid;
	}
}
