/*
 * Declares one nested permission class holding the C2D_MESSAGE permission string.
 */
package br.com.BraleRel.wallpapers_for_mobile_legends;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "br.com.BraleRel.wallpapers_for_mobile_legends.permission.C2D_MESSAGE";

    }
}
