/*
 * Case-insensitive check of whether a pattern occurs anywhere in a string, trying the pattern at
 * each start position. A '?' matches any one character, and a '*' that ends the pattern accepts at
 * once.
 */
package com.telritia.util;

public class WildCardSearch {
   private static final boolean debug = false;

   public static final boolean search(String searchString,String pattern) {
       boolean fFound = false;
       String search,pat;

       search = searchString.toLowerCase();
       pat = pattern.toLowerCase();

       int searchLength = search.length();
       int i,j=0;

       for(i = 0;i < searchLength;i++) {
          for(j = 0;j < pat.length();j++) {
             // Breaking here leaves j short of the pattern length, so a match cut off by the end
             // of the string is not reported.
             if (i + j >= searchLength)   // Ran past the end of the search string
                break;
             char sourceChar = search.charAt(i + j);
             char patChar = pat.charAt(j);
             if (patChar == '?')
                ;
             else if (patChar=='*') {
                if (j==pat.length()-1) {   // Last char?
                  fFound = true;
                  return(fFound);
                } else {
                  j++;    // Skip the pattern char following '*'
                }
             }
             else if (sourceChar != patChar)
               break;
          }
          // Reaching the full pattern length means every pattern character matched from start i;
          // for example, "is" in "This" succeeds at i = 2.
          if (j==pattern.length()) {
             fFound = true;
             return(fFound);
          }
       }
       return(fFound);
   }

   public static void main(String args[]) {
       String s = "This is a test, this is only a test";
       String p = "is";

       if (args.length==2) {
          s = args[0];
          p = args[1];
       }

       System.out.println("Searching: "+s+" for: "+p);
       boolean f = search(s,p);
       if (f) System.out.println("Found");
       else System.out.println("Not found");
   }
}
