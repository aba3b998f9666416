// Stand-in for the obfuscated Gson builder (com.google.gson.r) that ApiResponse uses as
// `new r().a(16, 128, 8).a().b().a(json, type)`; it hands on to the real com.google.gson.GsonBuilder.
// a(int...) excludes fields with those modifiers (final, transient, static); which options the no-arg
// a() and b() stood for cannot be told from the call, so they are kept as serialization-only steps
// (complex map keys, nulls) that leave parsing as it is; a(json, type) is fromJson, its parse errors
// thrown as ae.
package com.google.gson;

import java.lang.reflect.Type;

public final class r {

    private final GsonBuilder builder = new GsonBuilder();

    public r() {
    }

    public r a(int... modifiers) {
        builder.excludeFieldsWithModifiers(modifiers);
        return this;
    }

    public r a() {
        builder.enableComplexMapKeySerialization();
        return this;
    }

    public r b() {
        builder.serializeNulls();
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(String json, Type type) {
        try {
            return (T) builder.create().fromJson(json, type);
        } catch (JsonParseException e) {
            throw new ae(e.getMessage(), e);
        }
    }
}
