/*
 * An ordered list behaves like HTMLList, but its "OL" name makes items draw numbers or letters.
 */
package text;

/* ===========================================================
 * HTMLOrderedList
 * ===========================================================
 */
class HTMLOrderedList extends HTMLList {

    HTMLOrderedList(String pszArg) {
        pszTag = "OL";
    }
}
