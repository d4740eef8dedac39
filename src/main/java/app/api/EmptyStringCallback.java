/*
 * String callback whose error and success handlers both do nothing.
 */
package app.api;

public final class EmptyStringCallback extends StringCallback {
    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onSuccess(String data) {
    }

}
