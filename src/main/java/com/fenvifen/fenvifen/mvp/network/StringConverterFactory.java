/*
 * Retrofit converter factory that handles only String. Response bodies are read whole as text, and
 * request bodies go out as text/plain. Any other type gets null, so Retrofit looks to its other
 * converters.
 */
package com.fenvifen.fenvifen.mvp.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

final class StringConverterFactory extends Converter.Factory {

	@Override
	public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		if (String.class.equals(type)) {
			return new Converter<ResponseBody, String>() {
				@Override
				public final String convert(ResponseBody value) throws IOException {
					// string() reads the entire body into memory, decodes it by the response
					// charset (UTF-8 by default), and closes it.
					return value.string();
				}
			};
		}
		return null;
	}

	@Override
	public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		if (String.class.equals(type)) {
			return new Converter<String, RequestBody>() {
				@Override
				public final RequestBody convert(String value) throws IOException {
					return RequestBody.create(MediaType.parse("text/plain"), value);
				}
			};
		}
		return null;
	}
}
