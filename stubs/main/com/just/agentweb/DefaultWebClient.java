// Stand-in for AgentWeb (not served): com.just.agentweb.DefaultWebClient, here only its choice of
// how links to other apps are opened.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        /** Ask the user before opening another app. */
        ASK
    }
}
