/*
 * A thin wrapper: start simply calls execute on the given processor.
 */
package e.j.b.j.http;

public class HttpTaskRunner {

    private HttpProcessorBase processor;

    public HttpTaskRunner(final HttpProcessorBase processor) {
        this.processor = processor;
    }

    public void start() {
        processor.execute();
    }
}
