/*
 * Turns a bill answer into a cache file and a viewer intent in one pass: check, name, decode,
 * write, then build the intent, whose URI comes from uriFor. The accessors only read what
 * fromResponse set.
 */
package com.ixvoza.android.features.myaccount.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.ixvoza.android.service.responses.GetPDFResponse;
import com.ixvoza.android.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A bill document fetched for the postpaid account: the file it was saved to and the intent that
 * opens it in a PDF viewer. getIntent() is null when the answer held no document.
 */
public class PDF {
    private String name;
    private File file;
    private Intent intent;

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Decodes the Base64 content of the answer's binary object into a file in the cache folder,
     * named after the document, and builds the ACTION_VIEW intent for its mime type. Any failure
     * leaves the intent null.
     */
    public static PDF fromResponse(Context context, GetPDFResponse response) {
        PDF pdf = new PDF();
        // A missing context, answer or binary object, or blank content, returns a PDF whose name,
        // file and intent are all null.
        if (context == null || response == null || response.getBinaryObject() == null
                || Utils.isBlank(response.getBinaryObject().getValue())) {
            return pdf;
        }
        try {
            pdf.name = Utils.isBlank(response.getName()) ? "bill.pdf" : response.getName();
            // The suffix check ignores case: "invoice" becomes "invoice.pdf", while "Bill.PDF"
            // stays as it is.
            if (!pdf.name.toLowerCase().endsWith(".pdf")) {
                pdf.name = pdf.name + ".pdf";
            }
            // Malformed Base64 throws IllegalArgumentException, which is caught below. The name is
            // then set, but the file and intent stay null.
            byte[] content = Base64.decode(response.getBinaryObject().getValue(), Base64.DEFAULT);
            pdf.file = new File(context.getCacheDir(), pdf.name);
            // FileOutputStream truncates an existing file, so a bill with the same name replaces
            // the earlier copy.
            try (FileOutputStream out = new FileOutputStream(pdf.file)) {
                out.write(content);
            }
            String mime = Utils.isBlank(response.getBinaryObject().getMimeCode()) ? "application/pdf" : response.getBinaryObject().getMimeCode();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uriFor(context, pdf.file), mime);
            // The read grant lets the viewer open the provider's content URI. NEW_TASK allows the
            // intent to be started from a context that is not an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            pdf.intent = intent;
        } catch (Exception e) {
            Utils.logException(e);
        }
        return pdf;
    }

    /**
     * The app's file provider (authority "<package>.provider") when the manifest declares it,
     * else a plain file URI.
     */
    private static Uri uriFor(Context context, File file) {
        try {
            // getUriForFile throws IllegalArgumentException when no provider has that authority or
            // the file lies outside its configured paths. The catch then falls back to a file URI.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }
}
