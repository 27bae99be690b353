/*
 * Inserts a page into a chapter at a fixed index and deletes it again on undo, refreshing the
 * client's navigation status each time.
 */
package commands;

import core.Chapter;
import core.Client;
import core.Course;
import core.Page;

public class InsertPageCommand implements Command {
  private Chapter   chapter;
  private Page      pageToInsert;
  private int       pageIndex;
  private boolean   completed;

  public InsertPageCommand(Chapter chapter, Page pageToInsert, int index) {
    this.chapter      = chapter;
    this.pageToInsert = pageToInsert;
    this.pageIndex    = index;
  }

  public boolean execute() {
    Course course = Course.getTheCourse();
    // The same stored index is used on every redo, so the page returns to the position given at
    // construction.
    completed = course.insertPage(chapter, pageToInsert, pageIndex);
    Client client = course.getClient();
    client.setNavigateStatus();
    return completed;
  }

  public void unexecute() {
    Course course = Course.getTheCourse();
    course.deletePage(chapter, pageToInsert);
    Client client = course.getClient();
    client.setNavigateStatus();
  }
}
