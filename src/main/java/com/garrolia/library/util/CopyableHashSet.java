package com.garrolia.library.util;

import java.util.HashSet;

/**
 * A HashSet that hands out copies, so callers can iterate while the set changes.
 */
public class CopyableHashSet<E> extends HashSet<E> {

    public HashSet<E> copy() {
        return new HashSet<>(this);
    }
}
