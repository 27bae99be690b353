package commands;

import core.Chapter;
import core.Client;
import core.Course;
import core.Page;

public class DeletePageCommand implements Command {
  private Chapter   chapter;
  private Page      pageToDelete;
  private int       pageIndex;
  private boolean   completed;

  public DeletePageCommand(Chapter chapter, Page pageToDelete) {
    this.chapter      = chapter;
    this.pageToDelete = pageToDelete;
  }

  /**
   * The page index is read at execute time, so each redo records the position the page has then.
   */
  public boolean execute() {
    pageIndex = chapter.getPageIndex(pageToDelete);
    Course course = Course.getTheCourse();
    completed = course.deletePage(chapter, pageToDelete);
    Client client = course.getClient();
    client.setNavigateStatus();
    // A false result keeps the command out of the history.
    return completed;
  }

  public void unexecute() {
    Course course = Course.getTheCourse();
    // Undo puts the page back at the index recorded by the last execute.
    course.insertPage(chapter, pageToDelete, pageIndex);
    Client client = course.getClient();
    client.setNavigateStatus();
  }
}
