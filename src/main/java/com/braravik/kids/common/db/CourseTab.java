/*
 * Describes one stored course as an int key that the database fills in, plus eight text fields
 * that may be null; the column names here must match the SQL text in CourseDaoImpl.
 */
package com.braravik.kids.common.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class CourseTab {
    /**
     * A uid of 0 marks an entity that has not been stored yet: the DAO binds 0 as NULL so the
     * database picks the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int uid;
    @ColumnInfo(name = "course_name")
    public String courseName;
    @ColumnInfo(name = "course_dir")
    public String courseDir;
    @ColumnInfo(name = "ver")
    public String ver;
    @ColumnInfo(name = "cid")
    public String cid;
    @ColumnInfo(name = "file_type")
    public String fileType;
    @ColumnInfo(name = "ext1")
    public String ext1;
    @ColumnInfo(name = "ext2")
    public String ext2;
    @ColumnInfo(name = "ext3")
    public String ext3;

    /**
     * Lists every field and quotes the text ones; a null field prints as null inside its quotes.
     */
    @NonNull
    @Override
    public String toString() {
        return "CourseTab{" +
                "uid=" + uid +
                ", courseName='" + courseName + '\'' +
                ", courseDir='" + courseDir + '\'' +
                ", ver='" + ver + '\'' +
                ", cid='" + cid + '\'' +
                ", fileType='" + fileType + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", ext2='" + ext2 + '\'' +
                ", ext3='" + ext3 + '\'' +
                '}';
    }
}
