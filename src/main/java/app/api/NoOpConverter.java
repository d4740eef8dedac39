package app.api;

import e.r.b.g.b_2;

import m.e0;

/**
 * Stateless shared converter: it passes the body to UserApi.convertBody and always yields null.
 */
public final class NoOpConverter implements b_2 {
    public static final NoOpConverter instance = new NoOpConverter();

    @Override
    public final Object f(e0 response) throws Throwable {
        UserApi.convertBody(response);
        return null;
    }
}
