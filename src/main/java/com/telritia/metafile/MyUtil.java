/*
 * Thin wrappers that read signed 8-, 16- and 32-bit values from a buffer, using whatever byte
 * order the buffer has.
 */
package com.telritia.metafile;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MyUtil {

       public static final short readIntel16 (ByteBuffer f) throws IOException {

       		return f.getShort();
       }

       public static final int readIntel32 (ByteBuffer f) throws IOException {

    		return f.getInt();
       }

       public static final byte readIntel8 (ByteBuffer f) throws IOException {

       		return f.get();
       }
}
