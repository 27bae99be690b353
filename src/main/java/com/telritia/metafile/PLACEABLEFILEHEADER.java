package com.telritia.metafile;

/**
 * Filled in declaration order by Metafile; the short fields are signed, so values above 32767 read
 * as negative.
 */
public class PLACEABLEFILEHEADER {
	int key ; // Magic number   (DWORD)
	short hmf ; // Metafile HANDLE number (always 0) (WORD )
	short bbox_left;   // Coordinates of upper-left corner (WORD ) left (x1) 
	short bbox_top;	// upper y1 			(WORD ) 
	short bbox_right;  // right x2 			(WORD ) 
	short bbox_bottom; // lower y2 			(WORD ) 
	short inch;   // Number of metafile units per inch (WORD )
	int   reserved ;   // Reserved (always 0) (DWORD)
	short checksum ; // Checksum value for previous 10 WORDs (WORD )
	
	// 22 bytes total length
}
