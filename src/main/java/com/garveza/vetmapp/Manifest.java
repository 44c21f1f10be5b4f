/*
 * Holds the app's two custom permission names as string constants under the app's package.
 */
package com.garveza.vetmapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garveza.vetmapp.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.garveza.vetmapp.permission.MAPS_RECEIVE";
    }
}
