/*
 * Read-only lookups against the franchise school table through the inherited jOOQ context, each
 * keeping only rows whose status is 1. Single-value methods use fetchAnyInto, so they return null
 * when no active row matches. The list methods select just id, center name, address and phone into
 * School objects, so only those fields are filled from the row.
 */
package com.jz.jar.franchise.repository;

import com.jz.common.utils.text.StringTools;
import com.jz.jooq.franchise.Tables;
import com.jz.jooq.franchise.tables.School;

import java.util.Collection;
import java.util.List;

import org.jooq.Condition;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class SchoolRepository extends FranchiseBaseRepository {

    private static final School SC = Tables.SCHOOL;

    public com.jz.jooq.franchise.tables.pojos.School getSchool(String id) {
        return this.franchiseCtx.selectFrom(SC).where(SC.ID.eq(id).and(SC.STATUS.eq(1))).fetchAnyInto(com.jz.jooq.franchise.tables.pojos.School.class);
    }

    public List<com.jz.jooq.franchise.tables.pojos.School> getSimpleSchool(Collection<String> ids) {
        // An empty ids collection yields an IN over no values, so the list comes back empty.
        return this.franchiseCtx.select(SC.ID, SC.CENTER_NAME, SC.CENTER_ADDRESS, SC.PHONE).from(SC).where(SC.ID.in(ids).and(SC.STATUS.eq(1))).fetchInto(com.jz.jooq.franchise.tables.pojos.School.class);
    }

    public List<com.jz.jooq.franchise.tables.pojos.School> getSchools(String brand, String prov, String city) {
        // Brand and province must both match, and the code must be at least 100: a school with
        // code 99 is dropped, one with 100 is kept.
        Condition condition = SC.BRAND_ID.eq(brand).and(SC.PROV.eq(prov)).and(SC.STATUS.eq(1)).and(SC.CODE.ge(100));
        // Schools with a null or empty center name are left out, so every returned entry has a
        // name to show.
        condition = condition.and(SC.CENTER_NAME.isNotNull()).and(SC.CENTER_NAME.ne(""));
        // A null or empty city widens the search to the whole province instead of filtering on
        // city.
        if (StringTools.isNotEmpty(city)) {
            condition = condition.and(SC.CITY.eq(city));
        }

        // Highest code first.
        return this.franchiseCtx.select(SC.ID, SC.CENTER_NAME, SC.CENTER_ADDRESS, SC.PHONE).from(SC).where(condition).orderBy(SC.CODE.desc()).fetchInto(com.jz.jooq.franchise.tables.pojos.School.class);
    }

    public String getSchoolName(String id) {
        return this.franchiseCtx.select(SC.CENTER_NAME)
                .from(SC)
                .where(SC.ID.eq(id).and(SC.STATUS.eq(1))).fetchAnyInto(String.class);
    }

    public List<String> getSchoolIdForBrand(String brand) {
        return this.franchiseCtx.select(SC.ID)
                .from(SC)
                .where(SC.BRAND_ID.eq(brand).and(SC.STATUS.eq(1))).fetchInto(String.class);
    }

}
