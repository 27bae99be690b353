/*
 * Reads a palette record made of a version word, an entry count and that many 32-bit entries.
 * During playback it stores a Palette object in the DeviceContext handle table. The raw entries
 * are printed by toString.
 */
package com.telritia.metafile;

import java.awt.Graphics;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CreatePalette extends MetaRecord
{
    //--------------------------------------------------------------------------

    private int      paletteVersion;
    private int      count;
    private int[]    paletteEntries;
    private Palette  palette;

    //--------------------------------------------------------------------------

    public CreatePalette(int    functionNumber,
                         String name,
                         int    recordSize)
    {
        super(functionNumber, name, recordSize);
    }

    //--------------------------------------------------------------------------

    @Override
	public boolean draw(Graphics g)
    {
        // This takes a handle slot like pens and brushes do, so selectGDIObject can later make it
        // the current palette.
        DeviceContext.insertGDIObject(palette);
        return (true);
    }

    //--------------------------------------------------------------------------

    @Override
	public void initFromFile(ByteBuffer f)
        throws IOException
    {
        paletteVersion = MyUtil.readIntel16(f);
        count = MyUtil.readIntel16(f);
        // count comes from a 16-bit read. A count of zero gives an empty array, and no entries are
        // read.
        paletteEntries = new int[count];

        for (int i = 0; i < paletteEntries.length; i++)
            paletteEntries[i] = MyUtil.readIntel32(f);

        palette = new Palette();
    }

    //--------------------------------------------------------------------------

    @Override
	public String toString()
    {
        String s;

        s  = super.toString() + "\n";
        s += "version = " + paletteVersion + "\n";
        s += "count = " + count + "\n";

        // Each entry is printed as a signed decimal int, so an entry with the high bit set appears
        // negative.
        for (int i = 0; i < paletteEntries.length; i++)
        {
            s += "\t[" + i + "] = " +
                Integer.toString(paletteEntries[i]) + "\n";
        }

        return (s);
    }
    
    //--------------------------------------------------------------------------
}
