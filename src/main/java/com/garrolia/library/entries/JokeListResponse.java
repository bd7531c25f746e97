/*
 * Holder for a list of joke strings read from a response.
 */
package com.garrolia.library.entries;

import java.util.List;

public class JokeListResponse {
    public List<String> dataList;
}
