package core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base type for items placed on a page. Bounds are kept in logical coordinates and converted
 * through DeviceTransform when drawn; subclasses override the empty hooks below.
 */
public class Element implements Cloneable
{

	/** The rectangular area this element occupies in LOGICAL coordinates */
	private Rectangle	ivRectangle	= new Rectangle();
	/** If this element is deleted or not */
	private boolean		ivDeleted;
	/** Color of this element */
	private Color		ivColor		= new Color(0, 0, 0);

	/** Mouse is pressed over this element*/
	public void clickdown(Graphics g, Point ptl)
	{
	}

	/** Mouse is released over this element*/
	public void clickup(Graphics g, Point ptl)
	{
	}

	/**
	 * Clone this element.
	 * @return The clone.
	 */
	public Object clone()
	{
		Element theClone = null;
		try
		{
			// super.clone copies fields shallowly, so the bounds are replaced with a new
			// Rectangle; otherwise moving the clone would also move the original.
			theClone = (Element) super.clone();

			theClone.ivRectangle = new Rectangle
			(
				ivRectangle.x,
				ivRectangle.y,
				ivRectangle.width,
				ivRectangle.height
			);
			// Only red, green and blue are copied, so the clone's color is always fully opaque.
			theClone.ivColor = new Color
			(
				ivColor.getRed(),
				ivColor.getGreen(),
				ivColor.getBlue()
			);
		}
		catch (CloneNotSupportedException e)
		{
		}
		// Null only if cloning were unsupported, which cannot happen while Element implements
		// Cloneable.
		return (theClone);
	}

	/** Draws this element on the passed graphics context.
	 */
	public void draw(Graphics g)
	{
		// Subclasses call this first so their painting uses the element's color.
		g.setColor(ivColor);
	}
	
	public void redraw()
	{
		// Paints straight onto the client's graphics, outside the normal repaint cycle.
		Course theCourse = Course.getTheCourse();
		Client theClient = theCourse.getClient();
		Graphics g = theClient.getGraphics();
		draw(g);
	}

	/**
	 * Override to allow editing of an element.
	 * @param g The graphics context for this element.
	 * @param ptl Location of current click.
	 */
	public boolean edit(Graphics g, Point ptl)
	{
		return false;
	}

	/**
	 * The color used to draw this element.
	 * @return The color of this element
	 */
	public Color getColor()
	{
		return ivColor;
	}

	/** Gets this element's deleted state.
		If a element is deleted, it should not displayed or used.
	*/
	public boolean getDeleted()
	{
		return ivDeleted;
	}

	/** Gets this element's bounds in DEVICE coordinates.
	*/
	public Rectangle getDeviceRectangle()
	{
		DeviceTransform dt =
			DeviceTransform.getInstance();

		Point p =
			new Point
			(
				ivRectangle.x,
				ivRectangle.y
			);
		Dimension d =
			new Dimension
			(
				ivRectangle.width,
				ivRectangle.height
			);

		// Origin and size are converted separately, so the result keeps the logical origin mapped
		// as a point.
		dt.transformPointToDevice(p);
		dt.transformDimensionToDevice(d);

		Rectangle ret =
			new Rectangle(p.x, p.y, d.width, d.height);

		return (ret);
	}

	/** Gets the element's bounds in LOGICAL coordinates.
	*/
	public Rectangle getRectangle()
	{
		// Returns the live rectangle. Changing it alters the bounds without marking the course
		// modified, which setRectangle does.
		return (ivRectangle);
	}

	public String getText()
	{
		return null;
	}

	public String getFilename()
	{
		return null;
	}

	/**
	 * Override to take actions when page is turned.
	 */
	public void pageturnedfrom()
	{
	}

	/**
	 * Override to take actions when a page is turned to.
	 */
	public void pageturnedto(boolean fFirstTime)
	{
	}

	/**
	 * Search for the specified search pattern.
	 * @param pszPattern The text pattern to search for.
	 * @return The tokens of the pattern found in this element's text
	 */
	public ArrayList search(String pszPattern)
	{

		ArrayList ret =
			new ArrayList();
		String plain =
			getText();
		if (plain == null) // special elements may not implement getText
			return ret;
		// Strips one-character tags only. For example, "<b>Hi</b>, you" becomes "Hi, you", while
		// "<br>" stays in the text.
		plain = getText()
			.replaceAll("<\\w>", "");
		plain = plain.replaceAll("</\\w>", "");

		char []delims =
		{
			' ',
			'.',
			',',
			';',
			'?'
		};

		// Splits the pattern on space, period, comma, semicolon and question mark; a quoted phrase
		// stays one token.
		List searchTokens = splitTextIntoTokens(pszPattern, delims);
		Iterator iter = searchTokens.iterator();
		while (iter.hasNext())
		{
			String token = (String)iter.next();
			token = token.trim().toLowerCase();

			// Case-insensitive substring test, so "cat" matches "category". A token repeated in
			// the pattern is added once per repeat.
			if (plain.toLowerCase().contains(token))
			{
				ret.add(token);
			}
		}

		return (ret);
	}

	/**
	 * Set the color of this element.
	 * @param c The color to set this element to.
	 */
	public void setColor(Color c)
	{
		ivColor = c;
	}

	/**
	 * Set the deleted state of this element.
	 * @param f If this element should be deleted or not
	 */
	public void setDeleted(boolean f)
	{
		ivDeleted = f;
	}

	/** Sets filename associated with this element.
	*/
	public void setFilename(String filename) throws FileNotFoundException
	{
	}

	/**
	 * Sets the rectangular area this element occupies
	 * @param r The rectangle bounds to use
	 */
	public void setRectangle(Rectangle r)
	{
		ivRectangle = r;
		// Every bounds change flags the course as modified.
		Course.getTheCourse().setModified(true);
	}

	/**
	 * The string representation of this object.
	 * @return The string representation of this object.
	 */
	public String toString()
	{
		StringBuffer sb =
			new StringBuffer();

		sb.append("x: " + ivRectangle.x);
		sb.append(" y: " + ivRectangle.y);
		sb.append(" cx: " + ivRectangle.width);
		sb.append(" cy: " + ivRectangle.height);

		return (sb.toString());
	}

	/** This method splits the passed string into tokens based on the passed
	 * set of delimiters, but will not split when "'s are inside.
	 * @param stringToSplit The text pattern to split.
	 * @param delimiters Chars that separate the tokens.
	 * @return List of tokens
	 */
	public List splitTextIntoTokens(String stringToSplit, char[] delimiters)
	{
		// Quotes toggle phrase mode and are never copied into tokens. Tokens are trimmed, and
		// empty ones are dropped. An unbalanced quote joins the rest of the string into one token.
		// Example: find "page turn", now gives [find, page turn, now].
		List results = new ArrayList();
		boolean inQuote = false;
		StringBuilder currentToken = new StringBuilder();

		for (int index = 0; index < stringToSplit.length(); index++)
		{
			char currentCharacter = stringToSplit.charAt(index);

			if (currentCharacter == '\"')
			{
				inQuote = !inQuote;
			}
			else if (delimitersContains(delimiters, currentCharacter) && !inQuote)
			{
				String result = currentToken.toString().trim();
				if (result.length() != 0)
				{
					results.add(result);
				}
				currentToken = new StringBuilder();
			}
			else
			{
				currentToken.append(currentCharacter);
			}
		}
		String lastResult = currentToken.toString().trim();
		if (lastResult.length() != 0)
		{
			results.add(lastResult);
		}

		return results;
	}

	/**
	 * Searches the char array delimiters for the item
	 * @param delims The delimiters to search.
	 * @param c The item we are searching for.
	 * @return true or false
	 */
	private boolean delimitersContains(char [] delims, char c)
	{
		boolean ret =
			false;

		for(int i = 0;i < delims.length;i++)
			if (delims[i] == c)
				{
					ret = true;
					break;
				}

		return (ret);
	}

	/** Performs a match of a pattern against input using the given
	 * 			 wildcard characters.
	 * @param input Input to process.
	 * @param pattern Pattern, possibly containing wildcards, to be used for matching
	 * @param singleWildcard Wildcard character for single character
	 * @param multipleWildcard Wildcard character for a run of characters
	 * @return Whether the pattern matches (true or false)
	 */
	public boolean isMatch(String input, String pattern, char singleWildcard, char multipleWildcard)
	{

		// Create the stacks
		int[] inputPosStack =
			new int[(input.length() + 1) * (pattern.length() + 1)];
		// Backtracking with explicit stacks. pointTested allows each (input, pattern) pair to be
		// pushed only once, so (n+1)*(m+1) entries always suffice. Example: "abcd" against "a*d"
		// with '?' and '*' matches.
		int[] patternPosStack =
			new int[inputPosStack.length];
		int stackPos =
			-1;
		boolean[][] pointTested =
			new boolean[input.length() + 1][pattern.length() + 1];

		// Start at the beginning
		int inputPos =
			0;
		int patternPos =
			0;

		// Initial increment
		for (;
			inputPos < input.length()
			&& patternPos < pattern.length()
			&& pattern.charAt(patternPos) != multipleWildcard
			&& (input.charAt(inputPos) == pattern.charAt(patternPos)
				|| pattern.charAt(patternPos) == singleWildcard);
			inputPos++, patternPos++);

		// Have we performed a full match yet?
		if (patternPos == pattern.length() || pattern.charAt(patternPos) == multipleWildcard)
			{
				// Seeds the search only when the literal prefix reached the end of the pattern or
				// a multi wildcard. Any earlier mismatch leaves the stack empty, and the result is
				// false.
				pointTested[inputPos][patternPos] = true;
				inputPosStack[++stackPos] = inputPos;
				patternPosStack[stackPos] = patternPos;
			}

		// Start looping
		boolean matched =
			false;

		// Main stack loop
		while (stackPos >= 0 && !matched)
			{

				// Grab the top of the stack as the current position
				inputPos = inputPosStack[stackPos];
				// Stack entries always sit at the pattern's end or on a multi wildcard.
				patternPos = patternPosStack[stackPos--];

				// Are we in a match situation? Great!
				if (inputPos == input.length() && patternPos == pattern.length())
				{
					matched = true;
				}
				else
				{

					// For each peek, push onto stack
					// Up to and including the end of the input, where the wildcard matches nothing.
					for (int curInputStart = inputPos; curInputStart <= input.length(); curInputStart++)
					{
						// Get a possible new match position
						int curInputPos =
							curInputStart;
						int curPatternPos =
							patternPos + 1;

						// Have we gone off the end of the pattern?  That is okay since we have a multiwildcard!
						if (curPatternPos == pattern.length())
							curInputPos = input.length();
						else
							{

								// Incrementing
								for (;
									curInputPos < input.length()
									&& curPatternPos < pattern.length()
									&& pattern.charAt(curPatternPos) != multipleWildcard
									&& (input.charAt(curInputPos) == pattern.charAt(curPatternPos)
										|| pattern.charAt(curPatternPos) == singleWildcard);
									curInputPos++, curPatternPos++);
							}

						// Have we successfully matched wildcard(s)?  If so, push
						if ((curPatternPos == pattern.length() && curInputPos == input.length()) || (curPatternPos < pattern.length() && pattern.charAt(curPatternPos) == multipleWildcard))
							// But only if we haven't been there before
							if (!pointTested[curInputPos][curPatternPos])
								{
									// Marking before pushing keeps revisited states out and bounds
									// the total work.
									pointTested[curInputPos][curPatternPos] = true;
									inputPosStack[++stackPos] = curInputPos;
									patternPosStack[stackPos] = curPatternPos;
								}
					}
				}
			}

		return (matched);
	}
}
