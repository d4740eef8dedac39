package app.api;

import com.lzy.okgo.convert.Converter;

import okhttp3.Response;

/**
 * Stateless shared converter: it passes the body to UserApi.convertResponse and always yields null.
 */
public final class NoOpConverter implements Converter<Object> {
    public static final NoOpConverter instance = new NoOpConverter();

    @Override
    public final Object convertResponse(Response response) throws Throwable {
        UserApi.convertResponse(response);
        return null;
    }
}
