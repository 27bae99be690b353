/*
 * Deletes a chapter from the course returned by Course.getTheCourse() and puts it back on undo,
 * refreshing the client's navigation status after each step.
 */
package commands;

import core.Chapter;
import core.Client;
import core.Course;

public class DeleteChapterCommand implements Command {
  private Chapter chapter;
  private int index;

  public DeleteChapterCommand(Chapter chapter) {
    this.chapter = chapter;
    Course course = Course.getTheCourse();
    // The index is read once, at construction, so undo reinserts the chapter at the position it
    // had then.
    index = course.getChapterIndex(chapter);
  }

  public boolean execute() {
    Course course = Course.getTheCourse();
    boolean f = course.deleteChapter(chapter);

    Client client = course.getClient();
    client.setNavigateStatus();

    return f;
  }

  public void unexecute() {
    Course course = Course.getTheCourse();
    course.insertChapter(chapter, index);

    Client client = course.getClient();
    client.setNavigateStatus();
  }
}
