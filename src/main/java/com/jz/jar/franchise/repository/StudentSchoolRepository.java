/*
 * Queries the student-to-school link table: whether students hold a contract with any school, when
 * a student's first contract with one school began, and which stop period is in effect for a
 * student right now.
 */
package com.jz.jar.franchise.repository;

import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.StudentSchool;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class StudentSchoolRepository extends FranchiseBaseRepository {

    private static final StudentSchool SS = Tables.STUDENT_SCHOOL;

    public boolean isContainsSchool(String suid) {
        // True if any school row for this student has have_contract set to 1, whatever the school.
        return this.franchiseCtx.fetchExists(SS, SS.SUID.eq(suid).and(SS.HAVE_CONTRACT.eq(1)));
    }

    /**
     * Without DISTINCT, a student contracted with two schools appears twice in the result.
     */
    public List<String> getContainsSchool(Collection<String> suidArray) {
        return this.franchiseCtx.select(SS.SUID)
                .from(SS)
                .where(SS.SUID.in(suidArray).and(SS.HAVE_CONTRACT.eq(1)))
                .fetchInto(String.class);
    }

    /**
     * No contract filter here, and null comes back when the student has no row for that school.
     */
    public Long getFirstContractTime(String suid, String schoolId) {
        return this.franchiseCtx.select(SS.FIRST_CONTRACT_TIME)
                .from(SS)
                .where(SS.SUID.eq(suid).and(SS.SCHOOL_ID.eq(schoolId)))
                .fetchAnyInto(Long.class);
    }

    public com.jz.jooq.franchise.tables.pojos.StudentSchool getStopTime(String suid, Collection<String> schoolIds) {
        // Epoch milliseconds, compared directly with the stop columns.
        long now = System.currentTimeMillis();
        return this.franchiseCtx.select(SS.STOP_START_TIME, SS.STOP_END_TIME)
                .from(SS)
                .where(SS.SUID.eq(suid).and(SS.SCHOOL_ID.in(schoolIds)).and(SS.HAVE_CONTRACT.eq(1)).and(SS.STOP_START_TIME.le(now)).and(SS.STOP_END_TIME.gt(now)))
                .orderBy(SS.STOP_START_TIME.asc())
                .fetchAnyInto(com.jz.jooq.franchise.tables.pojos.StudentSchool.class);
    }

}
