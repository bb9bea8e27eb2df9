// Stand-in for the host maker's copy of the support library's Nullable annotation.
package fgl.android.support.annotation;

public @interface Nullable {
}
