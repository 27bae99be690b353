/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.telritia.metafile;

class Palette {
}
