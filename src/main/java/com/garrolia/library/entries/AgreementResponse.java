/*
 * Serializable holder of an agreement URL and contact string whose toString prints both quoted,
 * e.g. url='x'.
 */
package com.garrolia.library.entries;

import java.io.Serializable;

public class AgreementResponse implements Serializable{
    public String url;
    public String contact;

    @Override
    public String toString() {
        return "AgreementResponse{" +
                "url='" + url + '\'' +
                ", contact='" + contact + '\'' +
                '}';
    }
}
