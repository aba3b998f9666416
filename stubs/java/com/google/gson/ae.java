// Stand-in for the obfuscated Gson's parse exception (com.google.gson.ae) that ApiResponse catches:
// thrown by r.a(json, type) when the real Gson cannot parse the text.
package com.google.gson;

public class ae extends JsonParseException {

    private static final long serialVersionUID = 1L;

    public ae(String message, Throwable cause) {
        super(message, cause);
    }
}
