/*
 * Builds a Spring context that scans the repository package and supplies the franchise DSLContext
 * bean. main runs one SchoolRepository.getSchools query and prints each school's id, centre name,
 * address and phone.
 */
package com.jz.jar.franchise;

import com.jz.jar.franchise.repository.SchoolRepository;
import com.jz.jooq.franchise.tables.pojos.School;

import org.jooq.DSLContext;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

// A caller: scans the repositories and hands in franchiseCtx; main takes a brand, a province and an optional city.
@Configuration
@ComponentScan("com.jz.jar.franchise.repository")
public class FranchiseExample {

    @Bean
    public DSLContext franchiseCtx() {
        // The JDBC URL comes from the franchise.url system property and falls back to a local
        // MariaDB database when it is unset.
        return DSL.using(System.getProperty("franchise.url", "jdbc:mariadb://localhost/test?user=root"));
    }

    public static void main(String[] args) {
        // Try-with-resources closes the context when printing ends, which shuts down its beans.
        try (var context = new AnnotationConfigApplicationContext(FranchiseExample.class)) {
            // At least two arguments are required, or indexing throws. A missing third argument
            // becomes null.
            for (School school : context.getBean(SchoolRepository.class).getSchools(args[0], args[1], args.length > 2 ? args[2] : null)) {
                System.out.println(school.getId() + " " + school.getCenterName() + ", " + school.getCenterAddress() + ", " + school.getPhone());
            }
        }
    }
}
