/*
 * Turns a VodafoneDayResponse into a list of VodafoneDayItem values and one end time in epoch
 * milliseconds. The response constructor first converts the products, keeping only those whose
 * specification has at least one characteristic. It then derives latestEndTime from the resulting
 * items, so that step must run after addProducts. fromResponse and Companion.create both forward
 * to that constructor; the no-argument constructor leaves an empty list and an end time of 0.
 */
package com.ixvoza.android.features.vodafoneday.business;

import android.annotation.SuppressLint;

import com.ixvoza.android.service.responses.Product;
import com.ixvoza.android.service.responses.ProductAction;
import com.ixvoza.android.service.responses.ProductId;
import com.ixvoza.android.service.responses.ProductParts;
import com.ixvoza.android.service.responses.ProductSpecification;
import com.ixvoza.android.service.responses.VodafoneDayResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class VodafoneDayData {
    public static final Companion Companion = new Companion();
    /**
     * Epoch milliseconds in UTC, or 0 when the chosen end-time string is missing or cannot be
     * parsed.
     */
    private long latestEndTime;
    private final List<VodafoneDayItem> items = new ArrayList<>();

    public VodafoneDayData() {
    }

    public final long getLatestEndTime() {
        return this.latestEndTime;
    }

    public final List<VodafoneDayItem> getItems() {
        return this.items;
    }

    private final VodafoneDayItem toItem(Product product) {
        ProductParts parts = product.getParts();
        ProductAction action = null;
        List<ProductAction> characteristics = null;
        ProductSpecification specification = parts != null ? parts.getSpecification() : null;
        // The last characteristic of the product's specification supplies the action fields; a
        // missing parts, specification or characteristics list leaves action null, and the product
        // is dropped.
        if (!(specification == null || (characteristics = specification.getCharacteristics()) == null)) {
            action = CollectionsKt.lastOrNull(characteristics);
        }
        // The first id is read before the action check, so every product needs at least one id,
        // even one that is then dropped.
        ProductId id = product.getIds().get(0);
        if (action == null) {
            return null;
        }
        // A schemeID of "42" becomes id 42, while a non-numeric value such as "abc" becomes 0.
        Integer intOrNull = StringsKt.toIntOrNull(id.getSchemeID());
        return new VodafoneDayItem(intOrNull != null ? intOrNull.intValue() : 0, product.getTitle(), product.getSubtitle(), product.getEndTimeString(), action.getActionType(), action.getActionValue(), action.getImage(), action.getActionDescription());
    }

    private final void addProducts(VodafoneDayResponse response) {
        List<VodafoneDayItem> newItems = new ArrayList<>();
        for (Product product : response.getAllProducts()) {
            VodafoneDayItem vodafoneDayItem = toItem(product);
            if (vodafoneDayItem != null) {
                newItems.add(vodafoneDayItem);
            }
        }
        // Items keep response order, and dropped products leave no gap.
        this.items.addAll(newItems);
    }

    public VodafoneDayData(VodafoneDayResponse response) {
        this();
        Intrinsics.checkNotNullParameter(response, "response");
        addProducts(response);
        computeLatestEndTime();
    }

    private final void computeLatestEndTime() {
        List<String> endTimes = new ArrayList<>();
        for (VodafoneDayItem item : this.items) {
            String endTimeString = item.getEndTimeString();
            if (endTimeString != null) {
                endTimes.add(endTimeString);
            }
        }
        // Takes the end time of the last item that has one, not the greatest value: with items
        // ending at 10:00 and then 09:00, the result is 09:00.
        String lastEndTime = CollectionsKt.lastOrNull(endTimes);
        Long parseEndTime = lastEndTime != null ? parseEndTime(lastEndTime) : null;
        this.latestEndTime = parseEndTime != null ? parseEndTime.longValue() : 0;
    }

    @SuppressLint({"SimpleDateFormat"})
    private final Long parseEndTime(String endTime) {
        try {
            // Requires the form yyyy-MM-ddTHH:mm:ssZ with a literal Z. The Z is matched as text
            // rather than read as a zone, so UTC has to be set explicitly, or the device's zone
            // would be applied.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return Long.valueOf(formatter.parse(endTime).getTime());
        } catch (Exception e) {
            return null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final VodafoneDayData create(VodafoneDayResponse response) {
            Intrinsics.checkNotNullParameter(response, "response");
            return new VodafoneDayData(response);
        }
    }

    public static final VodafoneDayData fromResponse(VodafoneDayResponse response) {
        return Companion.create(response);
    }
}
