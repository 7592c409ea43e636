/*
 * Declares the reads and writes on CourseTab rows that AppDatabase_Impl.courseDao hands out
 * through a single shared CourseDaoImpl.
 */
package com.braravik.kids.common.db;

import java.util.List;

// 定义如何访问DataBase
public interface CourseDao {
    long insert(CourseTab course);

    void delete(CourseTab course);

    void deleteByName(String name);

    void deleteAll();

    CourseTab findByName(String name);

    List<CourseTab> getAll();

    List<CourseTab> queryByType(String type);

    CourseTab findByCid(String cid);

}
