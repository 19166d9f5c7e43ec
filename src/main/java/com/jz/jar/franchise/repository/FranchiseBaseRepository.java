/*
 * Base for repositories, giving each subclass the injected franchise jOOQ context.
 */
package com.jz.jar.franchise.repository;

import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class FranchiseBaseRepository {

    // The application's DSLContext bean franchiseCtx.
    @Autowired
    protected DSLContext franchiseCtx;
}
