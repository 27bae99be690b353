package export;

public class ConvertEntities {
	public ConvertEntities() {

	}

	public static String charactersToEntities(String sIn) {
		String s = null;
		// & goes first, so that the & of the entities below is not escaped again.
		s = substitute(sIn, "&", "&amp;");
		s = substitute(s, "<", "&lt;");
		s = substitute(s, ">", "&gt;");
		
		return s;
	}
	
	public static String entitiesToCharacters(String sIn) {
		String s = null;
		s = substitute(sIn, "&lt;", "<");
		s = substitute(s, "&gt;", ">");
		s = substitute(s, "&apos;", "'");
		s = substitute(s, "&quot;", "\"");
		// &amp; is decoded last so that "&amp;lt;" ends as "&lt;"; decoding it first would let its
		// output be decoded again into "<".
		s = substitute(s, "&amp;", "&");
		return s;
	}
	
	/**
	 * Substitutes all instances of from with to
	 * 
	 * @param sIn
	 *            - original string
	 * @param from
	 *            - substring to search and replace for
	 * @param to
	 *            - string to replace with
	 * @return - new string
	 */
	private static String substitute(String sIn, String from, String to) {
		int curIndex = 0;
		boolean done = false;
		StringBuffer sb = new StringBuffer();
		
		char[] chars = sIn.toCharArray();
		
		while (!done) {
			int foundIndex = sIn.indexOf(from, curIndex);
			
			if (foundIndex == -1) {
				// No further match, so the rest from curIndex is copied as is, even when that rest
				// is empty.
				sb.append(chars, curIndex, sIn.length() - curIndex);
				
				done = true;
				continue;
			}
			
			sb.append(chars, curIndex, foundIndex - curIndex);
			sb.append(to);
			
			// The search resumes after the match, so the inserted text is never rescanned:
			// "&&&&lt;" with "&lt;" to "<" gives "&&&<".
			curIndex = foundIndex + from.length();
		}

		return sb.toString();
	}
	
	public static void main(String[] args) {
		String testStr = "abc&lt;def&gt;ghi&amp;jkl&apos;mno&quot;&&&&lt;";
		System.out.println(testStr);
		System.out.println(ConvertEntities.entitiesToCharacters(testStr));
		testStr = "<input type=\"text\" name=\"test\">";
		System.out.println(ConvertEntities.charactersToEntities(testStr));
	}
}
