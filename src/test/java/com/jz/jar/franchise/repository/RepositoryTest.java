/*
 * Integration test that boots the FranchiseExample context against the franchise.url database.
 * Once, before every test, load runs the schema script and reseeds fixture rows whose ids start
 * with "t". The tests then check SchoolRepository and StudentSchoolRepository results against
 * those rows. The repositories and fixtures are shared through static fields, so tests must not
 * modify rows.
 */
package com.jz.jar.franchise.repository;

import static com.jz.jooq.franchise.Tables.SCHOOL;
import static com.jz.jooq.franchise.Tables.STUDENT_SCHOOL;
import static org.junit.jupiter.api.Assertions.*;

import com.jz.jar.franchise.FranchiseExample;
import com.jz.jooq.franchise.tables.pojos.School;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.jooq.DSLContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class RepositoryTest {

    /**
     * HOUR is in milliseconds. NOW is fixed once so every time window below is relative to the
     * same instant.
     */
    static final long HOUR = 3600000, NOW = System.currentTimeMillis();
    static SchoolRepository schools;
    static StudentSchoolRepository students;

    @BeforeAll
    static void load() throws Exception {
        var context = new AnnotationConfigApplicationContext(FranchiseExample.class);
        schools = context.getBean(SchoolRepository.class);
        students = context.getBean(StudentSchoolRepository.class);
        DSLContext ctx = context.getBean("franchiseCtx", DSLContext.class);
        // The script path is relative to the working directory, so the tests must run from the
        // project root.
        ctx.parser().parse(Files.readString(Path.of("src/main/resources/franchise.sql"))).executeBatch();
        // Only rows prefixed "t" are removed, so a rerun does not collide with the previous run's
        // fixtures.
        ctx.deleteFrom(SCHOOL).where(SCHOOL.ID.like("t%")).execute();
        ctx.deleteFrom(STUDENT_SCHOOL).where(STUDENT_SCHOOL.SUID.like("t%")).execute();
        ctx.insertInto(SCHOOL)
                .values("t1", "b", 120, "A", "a1", "p1", "P", "C", 1)
                .values("t2", "b", 150, "B", "a2", "p2", "P", "D", 1)
                .values("t3", "b", 200, "Z", "a3", "p3", "P", "C", 0)
                .values("t4", "b", 90, "E", "a4", "p4", "P", "C", 1)
                .values("t5", "b", 300, "", "a5", "p5", "P", "C", 1)
                .values("t6", "b", 400, "F", "a6", "p6", "Q", "C", 1)
                .values("t7", "o", 500, "G", "a7", "p7", "P", "C", 1).execute();
        // tu1 has current windows at t1 and t2, starting one and two hours before NOW. tu2's row
        // has 0 in the third column. tu3's window opens an hour after NOW.
        ctx.insertInto(STUDENT_SCHOOL)
                .values("tu1", "t1", 1, 100L, NOW - HOUR, NOW + HOUR)
                .values("tu1", "t2", 1, 200L, NOW - 2 * HOUR, NOW + HOUR)
                .values("tu2", "t1", 0, 300L, NOW - HOUR, NOW + HOUR)
                .values("tu3", "t1", 1, 400L, NOW + HOUR, NOW + 2 * HOUR).execute();
    }

    @Test
    void getSchool() {
        assertEquals("School (t1, b, 120, A, a1, p1, P, C, 1)", schools.getSchool("t1").toString());
        assertNull(schools.getSchool("t3"));
    }

    @Test
    void getSimpleSchool() {
        assertEquals("[School (t1, null, null, A, a1, p1, null, null, null)]", schools.getSimpleSchool(List.of("t1", "t3")).toString());
    }

    @Test
    void getSchools() {
        // An empty city matches t2 in city D as well as t1, so it acts like no city filter. The
        // expected order is t2 before t1.
        assertEquals(List.of("t2", "t1"), schools.getSchools("b", "P", "").stream().map(School::getId).toList());
        assertEquals(List.of("t1"), schools.getSchools("b", "P", "C").stream().map(School::getId).toList());
    }

    @Test
    void getSchoolName() {
        assertEquals("A", schools.getSchoolName("t1"));
    }

    @Test
    void getSchoolIdForBrand() {
        // t3 (last column 0) and t7 (brand o) are excluded. Comparing as sets ignores order.
        assertEquals(Set.of("t1", "t2", "t4", "t5", "t6"), Set.copyOf(schools.getSchoolIdForBrand("b")));
    }

    @Test
    void isContainsSchool() {
        assertTrue(students.isContainsSchool("tu1"));
        // tu2's only row has 0 in its third column.
        assertFalse(students.isContainsSchool("tu2"));
    }

    @Test
    void getContainsSchool() {
        // tu3 counts even though its window lies in the future.
        assertEquals(Set.of("tu1", "tu3"), Set.copyOf(students.getContainsSchool(List.of("tu1", "tu2", "tu3"))));
    }

    @Test
    void getFirstContractTime() {
        // 300 is the fourth column of the tu2/t1 row. No row exists for t9, so the result is null.
        assertEquals(300L, students.getFirstContractTime("tu2", "t1"));
        assertNull(students.getFirstContractTime("tu1", "t9"));
    }

    @Test
    void getStopTime() {
        // For tu1 the expected row is the t2 one, started two hours before NOW. tu3's only window
        // starts after NOW, so it gives null.
        assertEquals(NOW - 2 * HOUR, students.getStopTime("tu1", List.of("t1", "t2")).getStopStartTime());
        assertNull(students.getStopTime("tu3", List.of("t1")));
    }
}
