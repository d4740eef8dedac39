/*
 * Binds a request body and result callback to the base processor's fields. execute then sends the
 * request on a new HttpPostThread.
 */
package e.j.b.j.http;

import app.api.BaseCallback;
import app.api.HttpRequestBody;

public class HttpProcessor extends HttpProcessorBase {
    public HttpProcessor(final HttpRequestBody body, final BaseCallback result) {
        this.body = body;
        this.result = result;
    }

    @Override
    public void execute() {
        
        final HttpPostThread thread = new HttpPostThread(this);
        thread.start();
    }
}
