/*
 * Resolves text keys to display strings and puts them on views. The TextView and Button overloads
 * delegate to translate(Context, String), which checks Const.transifexMap, then
 * Const.transifexMapAsset, and returns "" instead of null when neither has the key;
 * translateString does the same lookup without a Context.
 */
package com.ixvoza.idsdk.id.utils.translator;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.utils.Printer;

public class TranslatorIDSdk {
  private static final String TAG = "VodafoneIDSDK : " + "TranslatorIDSdk";

  private TranslatorIDSdk() {
  }

  public static void translate(TextView tv, String key) {
    // A null view is skipped silently and no text is set.
    if (tv != null) {
      tv.setText(translate(tv.getContext(), key));
    }
  }

  public static void translate(Button bt, String key) {
    if (bt != null) {
      bt.setText(translate(bt.getContext(), key));
    }
  }

  /***
   * Translates a key from the Transifex map, falling back to the local asset map.
   */
  public static String translate(Context context, String key) {
    Printer printer = Printer.getInstance(context);
    String value = null;

    // The presence check uses the key as given while the fetch trims it. A null key skips both
    // branches and yields "".
    if (key != null && Const.transifexMap.get(key) != null) {
      value = Const.transifexMap.get(key.trim()).toString();

    } else if (!TextUtils.isEmpty(key)) {
      value = Const.transifexMapAsset.get(key.trim()) != null ? Const.transifexMapAsset.get(key.trim()).toString() : null;
      printer.d(TAG, "translate Key: "+key.trim()+" was not found, taking from local");
    }

    return value == null ? "" : value;
  }

  /**
   * Same lookup and "" default as translate(Context, String), but it needs no Context and makes no
   * Printer call on the asset fallback.
   */
  public static String translateString(String key) {

    String value = null;

    if (key != null && Const.transifexMap.get(key) != null) {
      value = Const.transifexMap.get(key.trim()).toString();

    } else if (!TextUtils.isEmpty(key)) {
      value = Const.transifexMapAsset.get(key.trim()) != null ? Const.transifexMapAsset.get(key.trim()).toString() : null;
    }

    return value == null ? "" : value;
  }

}
