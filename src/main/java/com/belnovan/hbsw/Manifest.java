/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.belnovan.hbsw;

public final class Manifest {
    public static final class permission {

        public static final String C2D_MESSAGE = "com.belnovan.hbsw.permission.C2D_MESSAGE";
    }
}
