/*
 * Spinner adapter whose last list entry serves as a hint. The hint is left out of the dropdown
 * count and drawn in the hint color when it is the shown selection.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoza.android.R;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<String>{

  public SpinnerAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
    super(context, resource, objects);
  }

  //the last entry serves as hint and is left out of the count
  @Override
  public int getCount() {
    int count = super.getCount();
    // For a list of four entries the count is three, so the dropdown shows indices 0 to 2; an
    // empty list stays at zero.
    return count>0 ? count-1 : count;
  }

  @NonNull
  @Override
  public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

    View view = super.getView(position, convertView, parent);

    if(view instanceof TextView) {
      // A position equal to getCount() is the hint's index, reached only when the spinner is set
      // to select it; with four entries that is index 3.
      if (position == getCount()) {
        ((TextView) view).setTextColor(getContext().getResources().getColor(R.color.colorHint));
      } else {
        ((TextView) view).setTextColor(getContext().getResources().getColor(R.color.textColorDark));
      }
    }
    return view;
  }
}
