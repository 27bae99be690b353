package testutil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes a small placeable Windows metafile, record by record, for tests. */
public class Wmf
{
	private ByteArrayOutputStream records = new ByteArrayOutputStream();
	private int objects;

	/** A record: its function number and its 16-bit parameters, in file order. */
	public Wmf record(int function, int... params)
	{
		ByteBuffer b = ByteBuffer.allocate(6 + 2 * params.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(3 + params.length).putShort((short) function);
		for (int p : params)
			b.putShort((short) p);
		records.write(b.array(), 0, b.capacity());
		return this;
	}

	/** Window origin and extent, given as x, y (the file holds y first). */
	public Wmf window(int x, int y, int cx, int cy)
	{
		return record(523, y, x).record(524, cy, cx);
	}

	public Wmf pen(int r, int g, int b)
	{
		objects++;
		return record(762, 0, 1, 0, g << 8 | r, b);
	}

	public Wmf brush(int r, int g, int b)
	{
		objects++;
		return record(764, 0, g << 8 | r, b, 0);
	}

	public Wmf select(int index)
	{
		return record(301, index);
	}

	public Wmf rectangle(int left, int top, int right, int bottom)
	{
		return record(1051, bottom, right, top, left);
	}

	public Wmf ellipse(int left, int top, int right, int bottom)
	{
		return record(1048, bottom, right, top, left);
	}

	public Wmf polyline(int... xy)
	{
		int[] params = new int[xy.length + 1];
		params[0] = xy.length / 2;
		System.arraycopy(xy, 0, params, 1, xy.length);
		return record(805, params);
	}

	public Wmf moveTo(int x, int y)
	{
		return record(532, y, x);
	}

	public Wmf lineTo(int x, int y)
	{
		return record(531, y, x);
	}

	public Wmf textColor(int r, int g, int b)
	{
		return record(521, g << 8 | r, b);
	}

	/** ExtTextOut of a short ASCII text at x, y. */
	public Wmf text(int x, int y, String text)
	{
		byte[] b = text.getBytes();
		int[] params = new int[4 + (b.length + 1) / 2];
		params[0] = y;
		params[1] = x;
		params[2] = b.length;
		for (int i = 0; i < b.length; i++)
			params[4 + i / 2] |= (b[i] & 0xff) << (8 * (i % 2));
		return record(2610, params);
	}

	/** The placeable file, with a bounding box of 0,0 to cx,cy. */
	public File write(File f, int cx, int cy) throws IOException
	{
		record(0);
		byte[] body = records.toByteArray();
		ByteBuffer h = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
		h.putInt(0x9ac6cdd7).putShort((short) 0).putShort((short) 0).putShort((short) 0)
				.putShort((short) cx).putShort((short) cy).putShort((short) 1440).putInt(0).putShort((short) 0);
		h.putShort((short) 1).putShort((short) 9).putShort((short) 0x300).putInt((18 + body.length) / 2)
				.putShort((short) objects).putInt(16).putShort((short) 0);
		try (FileOutputStream out = new FileOutputStream(f))
		{
			out.write(h.array());
			out.write(body);
		}
		return f;
	}
}
