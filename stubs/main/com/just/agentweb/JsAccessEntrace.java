// Stand-in for AgentWeb (not served): com.just.agentweb.JsAccessEntrace, calls page JavaScript.
package com.just.agentweb;

public interface JsAccessEntrace {
    /** Calls the page's function with the parameters as JavaScript strings. */
    void quickCallJs(String method, String... params);
}
