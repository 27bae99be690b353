/*
 * Base type for metafile records. It keeps the function number, the name and the size in 16-bit
 * words, and by default reads the record body as raw bytes for display. Subclasses override
 * initFromFile and draw to parse and play their own fields. When a subclass does not call the base
 * initFromFile, ab stays null and toString prints only the header lines.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MetaRecord
{
    //--------------------------------------------------------------------------

    private int       functionNumber;
    private String    name;
    private int       recordSize;
    private byte[]    ab = null;

    //--------------------------------------------------------------------------

    public MetaRecord(int    functionNumber,
                      String name,
                      int    recordSize)
    {
        this.functionNumber = functionNumber;
        this.name           = name;
        this.recordSize     = recordSize;
    }

    //--------------------------------------------------------------------------

    public boolean draw(Graphics g)
    {
        return false;
    }

    //--------------------------------------------------------------------------

    public void initFromFile(ByteBuffer f)
        throws IOException
    {
        // Three words of recordSize are left out, so the body is (recordSize - 3) * 2 bytes. A
        // size of 5 reads 4 bytes, a size of 3 reads none, and a size below 3 throws
        // NegativeArraySizeException.
        ab = new byte[(recordSize - 3) * 2];

        for (int j = 0; j < ab.length; j++)
            ab[j] = MyUtil.readIntel8(f);
    }

    //--------------------------------------------------------------------------

    @Override
	public String toString()
    {
        StringBuffer sb = new StringBuffer();

        // The function number is shown in hexadecimal, and recordSize is shown in decimal.
        sb.append("Function number: " +
                  Integer.toHexString(functionNumber) + "\n" +
                  "name           : " + name + "\n" +
                  "record size    : " +
                  Integer.toString(recordSize) + "\n");

        if (ab != null)
        {
            for (int i = 0; i < ab.length; i++)
            {
                sb.append("\t[" + i + "] = " +
                          ab[i] + "\n");
            }
        }

        return new String(sb);
    }
    
    //--------------------------------------------------------------------------
}
