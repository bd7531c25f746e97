package com.garrolia.library.download3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * Writes a download's bytes at their offset in the cache file.
 */
class RandomAccessWriter extends RandomAccessFile {

    RandomAccessWriter(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }
}
