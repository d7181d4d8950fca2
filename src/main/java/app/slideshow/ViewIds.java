/*
 * Exposes view IDs for the toolbar, its two buttons and the list, empty, progress, preview and
 * counter views as static fields.
 */
package app.slideshow;

public abstract class ViewIds {
    public static int actionButton = R.id.actionButton;
    public static int menuButton = R.id.menuButton;
    public static int toolbarView = R.id.toolbarView;
    public static int listView = R.id.listView;
    public static int emptyView = R.id.emptyView;
    public static int progressView = R.id.progressView;
    public static int previewView = R.id.previewView;
    public static int counterView = R.id.counterView;
}
