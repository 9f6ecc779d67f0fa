package com.talrizo.core.app;

/**
 * Base of the objects a screen hands to its WebView with addJavascriptInterface; the subclasses
 * declare the @JavascriptInterface methods.
 */
public class BaseJSBridge {
}
