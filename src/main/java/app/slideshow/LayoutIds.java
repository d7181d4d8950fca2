/*
 * Exposes the title, item and detail layout resource IDs as static fields.
 */
package app.slideshow;

public abstract class LayoutIds {
    public static int titleLayout = R.layout.title_layout;
    public static int itemLayout = R.layout.item_layout;
    public static int detailLayout = R.layout.detail_layout;
}
