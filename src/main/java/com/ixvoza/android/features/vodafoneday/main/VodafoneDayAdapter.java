/*
 * Binds a sorted list of product items to card rows in a RecyclerView, showing an HTML-rendered
 * title, a plain subtitle and an image loaded with Picasso. The Picasso instance is created when
 * the adapter is attached to its RecyclerView, so that attach must happen before any bind. Tapping
 * a card looks up the item at the row's current position and passes it to the optional selection
 * listener.
 */
package com.ixvoza.android.features.vodafoneday.main;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixvoza.android.R;
import com.ixvoza.android.features.vodafoneday.business.VodafoneDayItem;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VodafoneDayAdapter extends RecyclerView.Adapter<VodafoneDayAdapter.ViewHolder> {

    public interface OnProductSelectedListener {
        void onProductSelected(VodafoneDayItem product);
    }

    /**
     * Holds one row's views and handles taps on its card, reading the outer adapter's products and
     * listener at click time.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView title;
        private final TextView subtitle;
        private final ImageView image;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.vday_product_title);
            subtitle = v.findViewById(R.id.vday_product_subtitle);
            image = v.findViewById(R.id.vday_product_image);
            CardView card = v.findViewById(R.id.vday_product_card);
            card.setOnClickListener(this);
        }

        public final TextView getTitle() {
            return title;
        }

        public final TextView getSubtitle() {
            return subtitle;
        }

        public final ImageView getImage() {
            return image;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the item matches the current list even after
            // rows have been rebound.
            VodafoneDayItem item = products.get(getAdapterPosition());
            if (listener != null) {
                listener.onProductSelected(item);
            }
        }
    }


    /**
     * Starts empty, so the item count is 0 until setProducts is called.
     */
    private List<VodafoneDayItem> products = CollectionsKt.emptyList();

    /**
     * Stays null until a listener is set, and clicks are ignored while it is null.
     */
    private OnProductSelectedListener listener;

    /**
     * Only assigned in onAttachedToRecyclerView; binding before that throws an
     * uninitialized-property exception.
     */
    private Picasso picasso;
    private RecyclerView mRecyclerView;

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        Picasso instance = Picasso.with(mRecyclerView.getContext());
        Intrinsics.checkExpressionValueIsNotNull(instance, "Picasso.with(mRecyclerView.context)");
        picasso = instance;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        VodafoneDayItem item = products.get(position);
        holder.getTitle().setText(Html.fromHtml(item.getTitle()));
        holder.getSubtitle().setText(item.getSubtitle());

        Picasso picasso = this.picasso;
        if (picasso == null) {
            Intrinsics.throwUninitializedPropertyAccessException("picasso");
        }
        // Cancels any load still pending from this holder's previous bind, so a slow earlier image
        // cannot land on the recycled row.
        picasso.cancelRequest(holder.getImage());
        if (item.getImage() != null) {
            Picasso picasso2 = this.picasso;
            if (picasso2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("picasso");
            }
            picasso2.load(item.getImage()).into(holder.getImage());
        } else {
            // Clears the drawable so a recycled row does not keep showing the previous product's
            // image.
            holder.getImage().setImageDrawable(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_vday_product, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    /**
     * The listener may not be null, so this setter cannot clear an existing listener.
     */
    public final void setOnProductSelectedListener(OnProductSelectedListener onProductSelectedListener) {
        Intrinsics.checkParameterIsNotNull(onProductSelectedListener, "listener");
        listener = onProductSelectedListener;
    }

    public final void setProducts(List<VodafoneDayItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "products");
        // sortedWith returns a new list sorted ascending by id, so the caller's list is not
        // reordered; Kotlin's compareValues places null ids first.
        products = CollectionsKt.sortedWith(list, new Comparator<VodafoneDayItem>() {
            @Override
            public final int compare(VodafoneDayItem left, VodafoneDayItem right) {
                return ComparisonsKt.compareValues(left.getId(), right.getId());
            }
        });
        // Rebinds every row, because the whole list is replaced at once.
        notifyDataSetChanged();
    }

    /**
     * Static accessors that expose the private listener and products, for example to code outside
     * this class.
     */
    public static final OnProductSelectedListener getOnProductSelectedListener(VodafoneDayAdapter vodafoneDayAdapter) {
        return vodafoneDayAdapter.listener;
    }

    public static final List getProducts(VodafoneDayAdapter vodafoneDayAdapter) {
        return vodafoneDayAdapter.products;
    }
}
