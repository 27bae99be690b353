/*
 * Keyed-file writer for course outlines: each course, chapter or page is added as a new key named
 * after its kind, holding a single "Name" value.
 */
package io;

import com.telritia.INIFile.Key;
import com.telritia.INIFile.KeyedFile;

import core.Course;

public class CourseFile extends KeyedFile {
    

    public CourseFile(String fname) {
        super(fname);
    }
    
    public Key addChapter(String chapterName) {
        return this.addNamedSection("Chapter", chapterName);
    }

    public Key addCourse(String courseName) {
        return this.addNamedSection("Course", courseName);
    }
    
    /**
     * Shared by the three add methods: addPage("Intro") adds a key "Page" with Name=Intro and
     * returns it so more values can be added.
     */
    public Key addNamedSection(String sectionName, String value) {
        Key key = addKey(sectionName);
        key.addValue("Name", value);
        return key;
    }
    
    public Key addPage(String pageName) {
        return this.addNamedSection("Page", pageName);
    }
    
    public void create() {
        super.create();
    }
    
    public boolean open(Course course) {
        return super.open();
    }
    
}
