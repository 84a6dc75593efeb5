/*
 * Holds one permission name constant for this package.
 */
package com.misaria.localnotification;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galtatia.bokumon.permission.C2D_MESSAGE";
    }
}
