// Stand-in for AgentWeb (not served): com.just.agentweb.WebLifeCycle.
package com.just.agentweb;

public interface WebLifeCycle {
    /** Stops and destroys the WebView. */
    void onDestroy();
}
