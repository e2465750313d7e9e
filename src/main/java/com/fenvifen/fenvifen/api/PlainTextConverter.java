/*
 * Retrofit converter that reads any response body as text, whatever type was requested, so
 * callbacks receive a String. Each line is followed by the platform line separator, so a non-empty
 * body always ends with one, and an empty body gives "". The reader uses the platform default
 * charset. An IOException while reading is rethrown as a RuntimeException.
 */
package com.fenvifen.fenvifen.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public final class PlainTextConverter implements Converter {

    @Override
    public Object fromBody(TypedInput typedInput, Type type) {
        BufferedReader reader;
        try {
            InputStream stream = typedInput.in();
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder sb = new StringBuilder();
            String line = null;
            String lineSeparator = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(lineSeparator);
            }

            return sb.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object o) {
        return null;
    }
}
