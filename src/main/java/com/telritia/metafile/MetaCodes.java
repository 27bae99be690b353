package com.telritia.metafile;

/**
 * Marks the metafile reader; it declares no members.
 */
interface MetaCodes {
}
