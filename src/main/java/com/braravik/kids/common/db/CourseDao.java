package com.braravik.kids.common.db;

import java.util.List;

// 定义如何访问DataBase
public interface CourseDao {
    /**
     * Implemented by CourseDaoImpl; AppDatabase_Impl hands out one shared instance.
     */
    long insertCourse(CourseTab course);

    void updateCourse(CourseTab course);

    void deleteCourse(String cid);

    void deleteAllCourses();

    CourseTab findCourse(String cid);

    List<CourseTab> findAllCourses();

    List<CourseTab> findCoursesByKey(String course_name);

    CourseTab findCourseByKey(String course_name);

}
