package search;

/**
 * Implemented by any class that wants to be notified when a page is
 * selected in a SearchDialog or when the dialog closes.
 */
public interface SearchDialogListener
{
	/**
	 * This callback will be invoked when a user selects a page. This page
	 * object is included in the SearchEvent.
	 * @param se the event holding the selected page.
	 */
	public void searchPageSelected(SearchEvent se);

	/**
	 * This callback function will be invoked when the SearchDialog goes
	 * away, whether by the user clicking on the "Close" button or some other
	 * event.
	 */
	public void searchDialogClosed();
}
