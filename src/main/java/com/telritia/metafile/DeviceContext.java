/*
 * Holds, as static fields, the playback state shared by all metafile records: current position,
 * window and viewport settings, current and default pen, brush and font, palette, text color and a
 * table of created objects. Creation records add objects with insertGDIObject, selection and
 * deletion records refer to them by table index, and drawing records read the current objects
 * through the getters. initializeDC must run before any insertGDIObject call, because insertion
 * reads the table length without a null check. The window origin and extent setters also write
 * into Transform's static fields.
 */
package com.telritia.metafile;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

public class DeviceContext
{
    //--------------------------------------------------------------------------

    // Current pen position.
    private static Point    currentPos;

    // Logical origin of the metafile.
    private static Point    windowOrigin;

    // Logical extent of the metafile.
    private static Point    windowExtent;

    // Logical origin of the viewport.
    private static Point    viewportOrigin;

    // Logical extent of the viewport.
    private static Point    viewportExtent;

    // Current Pen to be used for draw operations.
    private static Pen      currentPen;

    // Current Brush to use for drawing commands.
    private static Brush    currentBrush;

    // Current font to be used for draw operations.
    private static mFont        currentFont;

    // Current palette.
    private static Palette  currentPalette;

    // Default pen to use for drawing commands.
    private static Pen      defaultPen;

    // Default brush to use for drawing commands.
    private static Brush    defaultBrush;

    // Default font to use for drawing commands.
    private static mFont        defaultFont;

    // Table holding all defined objects.
    private static Object[] handleTable;           // Table holding all defined objects

    // Current text color defined for the device context.
    private static Color    textColor;

    // The Transform object used by the draw() methods to map metafile
    // coordinates to screen coordinates.
    public static Transform transform;

    //--------------------------------------------------------------------------

    public static void cleanupDC()
    {
        // Every slot is emptied, but the array and its length are kept, so later inserts start
        // again at index 0.
        if (handleTable != null)
        {
            for (int i = 0; i < handleTable.length; i++)
            {
                handleTable[i] = null;
            }
        }
    }

    //--------------------------------------------------------------------------

    public static void deleteGDIObject(int handleTableIndex)
    {
        if (!isValidHandle(handleTableIndex))
        {
            System.out.println("Error deleting GDI object, index = "+
                               handleTableIndex);
            return;
        }

        // Setting the slot to null is what frees it, and insertGDIObject reuses the lowest null
        // slot. If the deleted object is the current pen, brush or font, it stays current, because
        // only the table entry is cleared.
        handleTable[handleTableIndex] = null;
    }

    //--------------------------------------------------------------------------

    private static boolean isValidHandle(int handleTableIndex)
    {
        // A null table, or an index outside 0..length-1, is rejected. A valid index may still hold
        // null, which selectGDIObject then reports as an error.
        return handleTable != null &&
               handleTableIndex >= 0 &&
               handleTableIndex < handleTable.length;
    }

    //--------------------------------------------------------------------------

    public static Brush getBrush()
    {
        return currentBrush;
    }

    //--------------------------------------------------------------------------

    public static Point getCurrentPos()
    {
        return currentPos;
    }

    //--------------------------------------------------------------------------

    public static mFont getFont()
    {
        return currentFont;
    }

    //--------------------------------------------------------------------------

    public static Pen getPen()
    {
        return currentPen;
    }

    //--------------------------------------------------------------------------

    public static Color getTextColor()
    {
        return textColor;
    }
    
    //--------------------------------------------------------------------------

    public static Rectangle getTransformRectangle()
    {
        // A new Rectangle is built from Transform's static fields on each call, so changing the
        // returned object does not change Transform.
        return new Rectangle(Transform.xDrawRectOrigin,
                             Transform.yDrawRectOrigin,
                             Transform.cxDrawRect,
                             Transform.cyDrawRect);
    }

    //--------------------------------------------------------------------------

    public static Point getViewportExt()
    {
        return viewportExtent;
    }

    //--------------------------------------------------------------------------

    public static Point getViewportOrg()
    {
        return viewportOrigin;
    }

    //--------------------------------------------------------------------------

    public static Point getWindowExt()
    {
        return windowExtent;
    }

    //--------------------------------------------------------------------------

    public static Point getWindowOrg()
    {
        return windowOrigin;
    }

    //--------------------------------------------------------------------------

    public static void initializeDC(int handleTableCount, Pen defPen, Brush defBrush, mFont defFont)
    {
        // Allocate the handleTable if it wasn't done already
        if (handleTable != null)
        {
            // A second initializeDC call grows the existing table by handleTableCount slots
            // instead of replacing it, so earlier objects stay at their indices. For example, a
            // table of 4 followed by a count of 3 gives 7 slots.
            expandHandleTable(handleTableCount);
        }
        else
        {
            // handleTableCount must not be negative, or allocation throws
            // NegativeArraySizeException. A count of zero makes every later insert fail with the
            // printed error.
            handleTable = new Object[handleTableCount];
            cleanupDC();
        }

        // Define the default Pen to be used as the current Pen.
        defaultPen = defPen;
        // The default and current fields point to the same object, so the defaults are the
        // starting selection.
        currentPen = defPen;

        // Define the default Brush to be used as the current Brush.
        defaultBrush = defBrush;
        currentBrush = defBrush;

        // Define the default Font to be used as the current Font.
        defaultFont = defFont;
        currentFont = defFont;

        // Define the default text color.
        textColor = new Color(0, 0, 0);
    }

    //--------------------------------------------------------------------------

    // Grows the handle table by extraEntries slots, keeping the existing
    // entries at their indices.

    private static void expandHandleTable(int extraEntries)
    {
        // Old entries are copied to the same indices, and the new slots at the end start empty.
        // For an old length of 5 and 2 extra entries, indices 5 and 6 are free.
        Object[] tempTable = new Object[handleTable.length + extraEntries];

        for (int i = 0; i < tempTable.length; i++)
        {
            tempTable[i] = null;
        }

        for (int j = 0; j < handleTable.length; j++)
            tempTable[j] = handleTable[j];

        handleTable = tempTable;
    }

    //--------------------------------------------------------------------------

    public static void insertGDIObject(Object o)
    {
        int     i = 0;
        boolean error = true;

        // The scan starts at index 0 and takes the first null slot, so handles are given out
        // lowest-first. With slots 0 and 2 filled and slot 1 empty, the object goes to 1.
        for (i = 0; i < handleTable.length; i++)
        {
            if (handleTable[i] == null)
            {
                handleTable[i] = o;
                error = false;
                break;
            }
        }

        // When no slot is free, the object is not stored anywhere and only a message is printed.
        if (error)
        {
            System.out.println("Error inserting GDI object");
        }
    }

    //--------------------------------------------------------------------------

    public static void selectGDIObject(int handleTableIndex)
    {
        // Dispatch is by runtime type: the slot's object replaces only the current object of its
        // own kind and leaves the others as they are.
        if (!isValidHandle(handleTableIndex))
        {
            System.out.println("Error selecting GDI object, index = "+
                               handleTableIndex);
        }
        else if (handleTable[handleTableIndex] instanceof Pen)
        {
            currentPen = (Pen) handleTable[handleTableIndex];
        }
        else if (handleTable[handleTableIndex] instanceof Brush)
        {
            currentBrush = (Brush) handleTable[handleTableIndex];
        }
        else if (handleTable[handleTableIndex] instanceof mFont)
        {
            currentFont = (mFont) handleTable[handleTableIndex];
        }
        else if (handleTable[handleTableIndex] instanceof Palette)
        {
            currentPalette = (Palette) handleTable[handleTableIndex];
        }
        else
        {
            // An empty slot also ends up here, since instanceof is false for null.
            System.out.println("Error selecting GDI object, index = "+
                               handleTableIndex);
        }
    }

    //--------------------------------------------------------------------------

    public static void setBrush(Brush p)
    {
        currentBrush = p;
    }

    //--------------------------------------------------------------------------

    public static void setCurrentPos(Point p)
    {
        currentPos = p;
    }

    //--------------------------------------------------------------------------

    public static void setFont(mFont p)
    {
        currentFont = p;
    }

    //--------------------------------------------------------------------------

    public static void setPen(Pen p)
    {
        currentPen = p;
    }

    //--------------------------------------------------------------------------

    public static void setTextColor(Color color)
    {
        textColor = color;
    }

    //--------------------------------------------------------------------------

    public static void setTransformRectangle(Rectangle r)
    {
        // These are the same Transform fields that getTransformRectangle reads back.
        Transform.xDrawRectOrigin = r.x;
        Transform.yDrawRectOrigin = r.y;
        Transform.cxDrawRect      = r.width;
        Transform.cyDrawRect      = r.height;
    }

    //--------------------------------------------------------------------------

    public static void setViewportExt(Point p)
    {
        // Viewport values are only stored here. Unlike the window setters, they do not update
        // Transform.
        viewportExtent = p;
    }

    //--------------------------------------------------------------------------

    public static void setViewportOrg(Point p)
    {
        viewportOrigin = p;
    }

    //--------------------------------------------------------------------------

    public static void setWindowExt(Point p)
    {
        windowExtent = p;

        // The window extent becomes Transform's metafile size, and the window origin below becomes
        // its metafile origin. p must not be null, because its fields are read at once.
        Transform.cxMetafile = p.x;
        Transform.cyMetafile = p.y;
    }

    //--------------------------------------------------------------------------

    public static void setWindowOrg(Point p)
    {
        windowOrigin = p;

        Transform.xMetafileOrigin = p.x;
        Transform.yMetafileOrigin = p.y;
    }

    //--------------------------------------------------------------------------
}
