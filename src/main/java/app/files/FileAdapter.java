/*
 * Shows a list of File entries in a RecyclerView and reports taps back to the caller. A
 * ListAdapter with FileDiffCallback works out row changes from each submitted list. Each row gets
 * one holder holding a name TextView and an ImageView. On bind, the row picks an icon by file
 * type, starts a Glide load for plain files, and sets the click callback that passes the File on.
 */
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

public final class FileAdapter extends ListAdapter {

    /**
     * Invoked with the tapped File. It must not be null, because the constructor checks it.
     */
    private final Function1 clickListener;

    public FileAdapter(Function1 click) {
        super(new FileDiffCallback());
        Intrinsics.checkNotNullParameter(click, "click");
        this.clickListener = click;
    }

    /**
     * Looks up both views once per inflated row, so binding does not call findViewById again.
     */
    public final class FileViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView iconView;

        public FileViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");

            View name = view.findViewById(R.id.previewView);
            Intrinsics.checkNotNullExpressionValue(name, "findViewById(...)");
            this.nameView = (TextView) name;

            View icon = view.findViewById(R.id.menuButton);
            Intrinsics.checkNotNullExpressionValue(icon, "findViewById(...)");
            this.iconView = (ImageView) icon;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Passing false inflates with the parent's layout params but leaves adding the view to the
        // RecyclerView.
        View itemView = inflater.inflate(R.layout.detail_layout, parent, false);
        Intrinsics.checkNotNull(itemView);
        return new FileViewHolder(itemView);
    }

    public void bindFile(FileViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        File file = (File) getItem(position);
        Uri uriFromFile = Uri.fromFile(file);

        // The resource is set on every bind because holders are reused. Otherwise a recycled row
        // could keep the last file's image.
        holder.getIconView().setImageResource(file.isDirectory() ? R.drawable.error_image : R.drawable.placeholder_image);
        if (file.isFile()) {
            // Only regular files get an image load. Directories and other entries keep the
            // resource set just above.
            Glide.with(holder.getIconView()).load(uriFromFile).into(holder.getIconView());
        }
        // Entries without a name (such as a root) show their full path
        holder.getNameView().setText(file.getName().length() == 0 ? file.getAbsolutePath() : file.getName());

        // The listener is replaced on every bind, so a reused row reports its current file and not
        // an earlier one.
        holder.itemView.setOnClickListener(view -> onItemClick(this, file, view));
    }

    /**
     * Forwards the row's File to the constructor's callback. The callback's return value is
     * ignored.
     */
    private static final void onItemClick(FileAdapter adapter, File file, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Function1 click = adapter.clickListener;
        Intrinsics.checkNotNull(file);
        click.invoke(file);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always succeeds.
        bindFile((FileViewHolder) viewHolder, position);
    }
}
