/*
 * A Retrofit Gson converter that reads bodies by a target type fixed on the converter rather than
 * the type Retrofit asks for. With String or JSONObject as that type, the whole body is read and
 * decoded in the set encoding, and the JSONObject case also parses it. Any other non-null type
 * goes to Gson, and a null type lets Gson use Retrofit's requested type. When writing, String and
 * JSONObject values go out as raw JSON bytes and everything else goes through Gson. Gson skips
 * fields and classes marked NoSerialize.
 */
package com.evrebex.portal.data;

import com.evrebex.portal.data.utils.DataConnectionUtils;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class PortalDataConverter extends GsonConverter {
    private Type mType;
    private String mEncoding;

    /**
     * Gson gets its encoding only here. setEncoding later changes the String and JSONObject paths,
     * not Gson's.
     */
    public PortalDataConverter(Type type, String encoding) {
        super(new GsonBuilder().setExclusionStrategies(new NoSerializeAnnotationExclusionStrategy()).create(), encoding);
        mType = type;
        mEncoding = encoding;
    }
    public PortalDataConverter(Type type) {
        this(type, "UTF-8");
    }

    public PortalDataConverter() {
        this(JSONObject.class, "UTF-8");
    }

    public void setType(Type mType) {
        this.mType = mType;
    }

    public void setEncoding(String mEncoding) {
        this.mEncoding = mEncoding;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Object returnObject;
        // A null mType is what the factory's debug and release builders pass, giving plain Gson
        // behaviour.
        if (mType == null) {
            returnObject = super.fromBody(body, type);
        } else {
            if (mType.equals(String.class)) {
                try {
                    String line = new String(DataConnectionUtils.readStream(body.in()), mEncoding);
                    returnObject = line;
                } catch (IOException e) {
                    throw new ConversionException(e.getCause());
                }
            } else if (mType.equals(JSONObject.class)) {
                try {
                    JSONObject jo = new JSONObject(new String(DataConnectionUtils.readStream(body.in()), mEncoding));
                    returnObject = jo;
                } catch (JSONException e) {
                    throw new ConversionException(e.getCause());
                } catch (IOException e) {
                    throw new ConversionException(e.getCause());
                }
            } else {
                returnObject = super.fromBody(body, mType);
            }
        }
        return returnObject;
    }

    @Override
    public TypedOutput toBody(Object object) {
        // Matching is by exact class, so a JSONObject subclass falls through to Gson.
        if (object.getClass().equals(String.class)) {
            try {
                return new JsonTypedOutput((((String)object)).getBytes(mEncoding), mEncoding);
            } catch (UnsupportedEncodingException e) {
                // If the encoding name is unsupported, the stack trace is printed and the object
                // is then serialized by Gson instead.
                e.printStackTrace();
            }
        } else if (object.getClass().equals(JSONObject.class)) {
            try {
                return new JsonTypedOutput((object.toString()).getBytes(mEncoding), mEncoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return super.toBody(object);
    }

    /**
     * Set on the Gson instance for both reading and writing, so annotated members are neither
     * parsed nor emitted.
     */
    private static class NoSerializeAnnotationExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return clazz.getAnnotation(NoSerialize.class) != null;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(NoSerialize.class) != null;
        }
    }

    /**
     * A body of bytes that are already encoded. Its mime type names the given charset, and it
     * reports no file name.
     */
    private class JsonTypedOutput implements TypedOutput {
        private final byte[] jsonBytes;
        private final String mimeType;

        JsonTypedOutput(byte[] jsonBytes, String encode) {
            this.jsonBytes = jsonBytes;
            this.mimeType = "application/json; charset=" + encode;
        }

        @Override public String fileName() {
            return null;
        }

        @Override public String mimeType() {
            return mimeType;
        }

        @Override public long length() {
            return jsonBytes.length;
        }

        @Override public void writeTo(OutputStream out) throws IOException {
            out.write(jsonBytes);
        }
    }
}
