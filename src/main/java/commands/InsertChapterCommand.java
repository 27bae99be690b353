/*
 * Inserts a chapter at a fixed index in the course returned by Course.getTheCourse() and reports
 * whether the insert succeeded. Undo deletes the same chapter. Both steps refresh the client's
 * navigation status.
 */
package commands;

import core.Chapter;
import core.Client;
import core.Course;

public class InsertChapterCommand implements Command {
  Chapter chapter;
  int chapterIndex;

  public InsertChapterCommand(Chapter chapter, int chapterIndex) {
    this.chapter      = chapter;
    this.chapterIndex = chapterIndex;
  }

  public boolean execute() {
    Course course     = Course.getTheCourse();
    boolean completed = course.insertChapter(chapter, chapterIndex);
    Client client = course.getClient();
    client.setNavigateStatus();
    return completed;
  }

  public void unexecute() {
    Course course = Course.getTheCourse();
    course.deleteChapter(chapter);
    Client client = course.getClient();
    client.setNavigateStatus();
  }
}
