/*
 * Exposes the application label string resource ID as a static field.
 */
package app.slideshow;

public abstract class StringIds {
    public static int appLabel = R.string.app_label;
}
