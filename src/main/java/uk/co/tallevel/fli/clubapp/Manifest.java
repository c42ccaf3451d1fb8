/*
 * Holds the package-scoped message permission name as a string constant.
 */
package uk.co.tallevel.fli.clubapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "uk.co.tallevel.fli.watford.permission.C2D_MESSAGE";
    }
}
