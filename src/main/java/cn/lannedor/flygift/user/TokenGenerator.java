/*
 * Builds the string to sign for a storage request and gets the token for it from
 * LeaveCommActivity.fetchToken. Method, content MD5, content type and date each end with a
 * newline; headers and resource are then appended directly with no separator.
 */
package cn.lannedor.flygift.user;

class TokenGenerator extends com.a.a.a.b.a.n {

	final LeaveCommActivity activity;

	TokenGenerator(LeaveCommActivity leaveCommActivity) {
		activity = leaveCommActivity;
	}

	@Override
	public String generateToken(String httpMethod, String contentMD5,
			String type, String date, String ossHeaders, String resource) {

		String content = new StringBuilder().append(httpMethod).append("\n")
				.append(contentMD5).append("\n").append(type).append("\n")
				.append(date).append("\n").append(ossHeaders).append(resource)
				.toString();

		return activity.fetchToken(content);
	}

}
