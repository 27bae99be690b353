/*
 * Handles a record that frees one entry of the shared GDI handle table. initFromFile reads the
 * slot index, and draw clears that slot through DeviceContext.deleteGDIObject. The freed slot
 * becomes available to the next insertGDIObject call, which takes the lowest empty index.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class DeleteObject extends MetaRecord
{
    //--------------------------------------------------------------------------

    private int    handleTableIndex;

    //--------------------------------------------------------------------------

    public DeleteObject(int    functionNumber,
                        String name,
                        int    recordSize)
    {
        super(functionNumber, name, recordSize);
    }

    //--------------------------------------------------------------------------

    @Override
	public boolean draw(Graphics g)
    {
        // An index outside the table is reported on standard output and ignored, and no exception
        // is thrown.
        DeviceContext.deleteGDIObject(handleTableIndex);
        return (true);
    }

    //--------------------------------------------------------------------------

    @Override
	public void initFromFile(ByteBuffer f)
        throws IOException
    {
        handleTableIndex = MyUtil.readIntel16(f);
    }

    //--------------------------------------------------------------------------

    @Override
	public String toString()
    {
        String s;

        s  = super.toString() + "\n";
        s += "handleTableIndex : " +
            Integer.toString(handleTableIndex);

        return (s);
    }
    
    //--------------------------------------------------------------------------
}
