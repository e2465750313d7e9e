package com.fenvifen.fenvifen.mvp.network;

import c.af;
import c.aq;
import c.at;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts String types only. For other types it returns null, and Retrofit then tries the later
 * factories.
 */
final class StringConverterFactory extends Converter.Factory {

	@Override
	public final Converter<at, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		if (String.class.equals(type)) {
			return new Converter<at, String>() {
				@Override
				public final String convert(at value) throws IOException {
					// Reads the whole body into memory as one string.
					return value.string();
				}
			};
		}
		return null;
	}

	@Override
	public final Converter<?, aq> requestBodyConverter(Type type, Annotation[] anns1, Annotation[] anns2, Retrofit retrofit) {
		if (String.class.equals(type)) {
			return new Converter<String, aq>() {
				@Override
				public final aq convert(String value) throws IOException {
					// String request bodies are sent with the "text/plain" media type.
					return aq.create(af.b("text/plain"), value);
				}
			};
		}
		return null;
	}
}
