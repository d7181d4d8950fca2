/*
 * Exposes the drawable resource IDs for the placeholder and error images as static fields.
 */
package app.slideshow;

public abstract class DrawableIds {
    public static int placeholderImage = R.drawable.placeholder_image;
    public static int errorImage = R.drawable.error_image;
}
