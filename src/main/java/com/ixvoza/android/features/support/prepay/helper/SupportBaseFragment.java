/*
 * Base class for the support fragments. On attach it requires a BaseActivity host and picks up a
 * FragmentSupportContainer parent if there is one. It keeps its SupportItem in the argument bundle
 * under a single key. Subclasses build their views in initViews, which runs at the start of
 * onCreateView, and name their page through getPageName. On each resume it notifies
 * SupportViewPrepay, gives the current SupportItem to the presenter when a subclass has set one,
 * and reports the page name, with the item's order for listing fragments.
 */
package com.ixvoza.android.features.support.prepay.helper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvoza.android.features.BaseActivity;
import com.ixvoza.android.features.support.prepay.model.SupportItem;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportContainer;
import com.ixvoza.android.features.support.prepay.view.FragmentSupportViewListing;
import com.ixvoza.android.features.support.prepay.view.SupportViewPrepay;
import com.ixvoza.android.utils.Utils;
import com.ixvoza.android.utils.custom.CustomSnackBar;

public abstract class SupportBaseFragment extends Fragment {

  protected SupportBasePresenter presenter;
  public BaseActivity activity;
  public FragmentSupportContainer containerFragment;

  private void attachActivity(Context context) {
    if(context instanceof BaseActivity){
      this.activity = (BaseActivity) context;

      //try to get the container fragment
      if(getParentFragment() != null && getParentFragment() instanceof FragmentSupportContainer){
        this.containerFragment = (FragmentSupportContainer) getParentFragment();
      }
    }else{
      // Any other host throws a RuntimeException during onAttach.
      throw new RuntimeException(context.toString() + " must be an instance of BaseActivity");
    }
  }

  public abstract void initViews();
  public abstract String getPageName();

  public SupportItem getSupportItem(){
    // Returns null when no arguments were set or the key is absent.
    if(getArguments() != null && getArguments().getSerializable("BUNDLE_TAG_DATA") != null) {
      return (SupportItem) getArguments().getSerializable("BUNDLE_TAG_DATA");
    }
    return null;
  }

  public void setSupportItem(SupportItem item){
    // Replaces the whole argument bundle, dropping any other arguments set earlier.
    Bundle bundle = new Bundle();
    bundle.putSerializable("BUNDLE_TAG_DATA", item);
    setArguments(bundle);
  }
  
  public CustomSnackBar showSnackBar(String message) {
    // Uses the activity stored in onAttach, so the fragment must be attached before this is
    // called.
    return CustomSnackBar.createSnackBar(activity, (ViewGroup) activity.findViewById(android.R.id.content), message, true, 5000);
  }

  /**
   * Gets the launch property text for the given page and key.
   *
   * @param page the page the text belongs to
   * @param key the key to lookup the text against
   * @return the matching text
   */
  public String getLocalizedText(String page, String key){
    return Utils.getLaunchProperty(page, key);
  }

  //region LIFECYCLES
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attachActivity(context);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // initViews runs before the superclass creates any view, so getView() still returns null while
    // it runs.
    initViews();
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();

    SupportViewPrepay.onFragmentResumed();

    if(presenter != null){
      // The presenter is refreshed on every resume, so it sees the latest item stored by
      // setSupportItem.
      presenter.setItem(getSupportItem());
    }
    if(this instanceof FragmentSupportViewListing) {
      // Listing fragments report their page only when they carry an item, passing true and the
      // item's order; all other fragments report false and order 0.
      if(getSupportItem() != null) {
        SupportViewPrepay.updatePageInfo(getPageName(), true, getSupportItem().getOrder());
      }
    } else
      SupportViewPrepay.updatePageInfo(getPageName(), false, 0);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
  }

  /**
   * Determines if back press is handled.
   *
   * @return true if the back event is handled.
   */
  public boolean onBackPressed(){
    // Back presses are not handled by default; subclasses return true when they consume one.
    return false;
  }
}
