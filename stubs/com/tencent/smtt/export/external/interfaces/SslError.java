package com.tencent.smtt.export.external.interfaces;

/**
 * Stands in for Tencent X5's SSL error (com.tencent.smtt.export.external.interfaces.SslError),
 * handed to WebViewClient.onReceivedSslError.
 */
public interface SslError {
}
