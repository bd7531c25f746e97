/*
 * Empty class in this package, with no fields or methods.
 */
package com.garrolia.library.entries;

public class AdvInfo {
}
