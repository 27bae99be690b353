package text;

/**
 * HTMLUnorderedList class.
 *
 */
class HTMLUnorderedList extends HTMLList
{

/**
 *  Constructor; the argument is not used.
 */
HTMLUnorderedList(
    String pszArg)
{
    /* Set up our tag name */
    pszTag = "UL";
}

}
