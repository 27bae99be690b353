/*
 * Removes an element from a given page and adds it back on undo. Both steps mark the course as
 * modified and repaint the client, whose getClient result is cast to DesignerClient.
 */
package commands;

import core.Chapter;
import core.Course;
import core.DesignerClient;
import core.Element;
import core.Page;

/**
 * Acts on the stored chapter and page, which execute and undo show first.
 */
public class DeleteElementCommand implements Command {
  private Element       theElement;
  private Chapter       chapter;
  private Page          page;

  public DeleteElementCommand(Element element, Chapter chapter,
                              Page page) {
    theElement = element;
    this.chapter = chapter;
    this.page = page;
  }

  public boolean execute() {
    Course course = Course.getTheCourse();

    course.selectPage(chapter, page);
    page.removeElement(theElement);
    course.setModified(true);

    DesignerClient client = (DesignerClient)course.getClient();
    // The deleted element can no longer be selected, so the selection is cleared before
    // repainting.
    client.resetSelection();
    client.repaint();

    return true;
  }

  public void unexecute() {
    Course course = Course.getTheCourse();

    course.selectPage(chapter, page);
    page.addElement(theElement);
    course.setModified(true);

    DesignerClient client = (DesignerClient)course.getClient();
    // Undo repaints and then reselects the restored element.
    client.repaint();
    client.selectElement(theElement);
  }
}
