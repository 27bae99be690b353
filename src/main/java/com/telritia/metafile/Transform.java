/*
 * Shared static state that maps metafile coordinates into a drawing rectangle by offsetting,
 * integer scaling and shifting. Callers must set the fields first, and a zero metafile extent
 * makes the division throw.
 */
package com.telritia.metafile;

import java.awt.Point;

class Transform {
    public static float         xScale = 0, yScale = 0;

    public static int           xDrawRectOrigin = 0,
                                yDrawRectOrigin = 0,
                                cxDrawRect = 0,
								cyDrawRect = 0,
                                xMetafileOrigin = 0,
                                yMetafileOrigin = 0,
                                cxMetafile = 0,
								cyMetafile = 0;

    public static final int scaleX(int xMetafile) {
		return xMetafile * cxDrawRect / cxMetafile;
    }

    public static final int scaleY(int yMetafile) {
		return yMetafile * cyDrawRect / cyMetafile;
    }

	public static final void transformPoint(java.awt.Point p) {
		p.x = transformX(p.x);
        p.y = transformY(p.y);
	}

    public static final int transformX(int xMetafile) {
		// Multiplying before dividing keeps precision: with metafile origin 10, extent 1000, draw
		// origin 0 and width 200, x 510 becomes 500*200/1000 = 100.
		return xDrawRectOrigin + ((xMetafile - xMetafileOrigin) * cxDrawRect / cxMetafile);
	}

	public static final int transformY(int yMetafile) {
		return yDrawRectOrigin + ((yMetafile - yMetafileOrigin) * cyDrawRect / cyMetafile);
	}
}
