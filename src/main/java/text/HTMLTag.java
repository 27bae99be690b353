package text;

/**
 * ===========================================================
 * HTML Tag: base class of the tag elements
 * ===========================================================
 */
class HTMLTag extends HTMLElement {
    private boolean fEndTag = false; //fEndTag: end tag true or false
    
    /**
     * isEndTag()
     * returns if end tag: true if is an end tag
     */
    public boolean isEndTag() {
        return fEndTag;
    }
    
    /**
     * sets that tag as an end tag
     */
    public void setendtag() {
        // Set by the parser right after the factory builds the tag; nothing clears it.
        fEndTag = true;
    }
}
