/*
 * Holds a metafile header's fields as package-visible values, with no parsing or logic of its own.
 */
package com.telritia.metafile;

public class METAFILEHEADER
{
    //--------------------------------------------------------------------------
    
    short              fileType;
    short              headerSize;
    short              version;
    int                filesize;
    short              numberOfObjects;
    int                maxRecordSize;
    short              reserved;

    //--------------------------------------------------------------------------
}
