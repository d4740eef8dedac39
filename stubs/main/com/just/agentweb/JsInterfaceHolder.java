// Stand-in for AgentWeb (not served): com.just.agentweb.JsInterfaceHolder, adds JavaScript objects.
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
