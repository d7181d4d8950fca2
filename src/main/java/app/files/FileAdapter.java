package app.files;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.slideshow.R;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows File items; list diffs use FileDiffCallback, and a tap passes the file to the click
 * function.
 */
public final class FileAdapter extends ListAdapter {

    private final Function1 clickListener;

    public FileAdapter(Function1 click) {
        super(new FileDiffCallback());
        Intrinsics.checkNotNullParameter(click, "click");
        this.clickListener = click;
    }

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView iconView;

        /**
         * Finds both child views once per holder; detail_layout must contain previewView and
         * menuButton.
         */
        public FileViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");

            View findViewById = view.findViewById(R.id.previewView);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.nameView = (TextView) findViewById;

            View findViewById2 = view.findViewById(R.id.menuButton);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.iconView = (ImageView) findViewById2;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());

        // attachToRoot is false because RecyclerView attaches item views itself.
        View inflate = from.inflate(R.layout.detail_layout, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new FileViewHolder(inflate);
    }

    public void bindFile(FileViewHolder fileViewHolder, int i) {
        Intrinsics.checkNotNullParameter(fileViewHolder, "holder");
        File file = (File) getItem(i);
        // Uri.fromFile yields a file: URI that Glide loads.
        Uri uriFromFile = Uri.fromFile(file);

        // Set on every bind so a recycled holder never keeps the previous row's image; directories
        // get error_image, and files get placeholder_image until Glide loads the file.
        fileViewHolder.getIconView().setImageResource(file.isDirectory() ? R.drawable.error_image : R.drawable.placeholder_image);
        if (file.isFile()) {
            Glide.with(fileViewHolder.getIconView()).load(uriFromFile).into(fileViewHolder.getIconView());
        }
        // Entries without a name (such as a root) show their full path
        fileViewHolder.getNameView().setText(((CharSequence) file.getName()).length() == 0 ? file.getAbsolutePath() : file.getName());

        // Rebound each time, so a recycled holder reports the file at its current position.
        fileViewHolder.itemView.setOnClickListener(view -> onItemClick(this, file, view));
    }

    /**
     * Forwards the tapped file to the click function given to the constructor.
     */
    private static final void onItemClick(FileAdapter adapter, File file, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Function1 click = adapter.clickListener;
        Intrinsics.checkNotNull(file);
        click.invoke(file);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only FileViewHolder instances are created, so the cast holds.
        bindFile((FileViewHolder) viewHolder, i);
    }
}
