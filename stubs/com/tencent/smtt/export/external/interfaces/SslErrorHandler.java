package com.tencent.smtt.export.external.interfaces;

/**
 * Stands in for Tencent X5's SSL error handler
 * (com.tencent.smtt.export.external.interfaces.SslErrorHandler) over the system WebView's one.
 */
public interface SslErrorHandler {

    void cancel();
}
