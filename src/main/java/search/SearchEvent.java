package search;

import core.Page;

import java.util.EventObject;

/**
 * A search event consists of a reference to a valid Page object.
 */
public class SearchEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	private Page selectedPage;

	/**
	 * Create a SearchEvent with the "source" and "page"
	 * that's indicated here.
	 * @param source the object that initiated the search event.
	 * @param selectedPage the selected Page object.
	 */
	public SearchEvent(Object source, Page selectedPage)
	{
		// EventObject rejects a null source with an IllegalArgumentException.
		super(source);
		this.selectedPage = selectedPage;
	}

	/**
	 * Return the Page object selected as the result of the search
	 * event.
	 * @return the Page object selected as the result of the search
	 * event. This will often return the page associated with a particular
	 * phrase the user searched for using the search dialog.
	 */
	public Page getSelectedPage() { return selectedPage; }

	/**
	 * The SearchEvent consists of a Page reference. This is the method that can
	 * be used to assign that reference.
	 * @param selectedPage the Page that should be associated with this
	 * SearchEvent.
	 */
	public void setSelectedPage(Page selectedPage) { this.selectedPage = selectedPage; }
	
}
