package core.dialogs;

import com.telritia.PropertySheet.PropertySheet;

/**
 * The Text tab of the voice-over property sheet: the HTML of the page notes, edited as text.
 * Editing it flags the page modified, as TextPanel does.
 */
public class VoiceOverTextPage extends TextPanel
{
    public VoiceOverTextPage(PropertySheet ps)
    {
	super(ps);
    }

    public String getHtml()
    {
	return getText();
    }

    public void setHtml(String html)
    {
	setText(html);
    }
}
