/*
 * Holds the app's own JPush message permission name; MainActivity's android.Manifest import
 * shadows it.
 */
package com.quavivan.xu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.quavivan.xu.permission.JPUSH_MESSAGE";
    }
}
