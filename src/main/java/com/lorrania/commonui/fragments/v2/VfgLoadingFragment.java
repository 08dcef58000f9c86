package com.lorrania.commonui.fragments.v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.lorrania.commonui.R;
import com.lorrania.commonui.interfaces.VfgLoadingInterface;
import com.lorrania.commonui.widgets.VfgLoadingIndicator;

/**
 * Wraps the subclass's view in a layout that also holds a loading indicator, and switches between
 * the two.
 */
public abstract class VfgLoadingFragment extends Fragment implements VfgLoadingInterface {

    private View rootView;
    private View innerFragmentContainer;
    private VfgLoadingIndicator vfgLoadingIndicator;

    /**
     * <b>DO NOT override this method. </b> Use {@link VfgLoadingFragment#getFragmentView} instead.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The indicator and container are bound before getFragmentView runs, so subclasses may
        // call the loading methods from inside it.
        rootView = inflater.inflate(R.layout.vfg_commonui_vfloading_fragment, container, false);
        vfgLoadingIndicator = rootView.findViewById(R.id.vfg_commonui_loading_indicator);
        innerFragmentContainer = rootView.findViewById(R.id.vfg_commonui_inner_fragment_framelayout);
        View view = getFragmentView(inflater, container, savedInstanceState);
        // A null view leaves the container empty.
        if (view != null) {
            ViewGroup viewGroup = rootView.findViewById(R.id.vfg_commonui_inner_fragment_framelayout);
            viewGroup.addView(view);
        }
        return rootView;
    }

    /**
     * Inflates the UI that you intend to use inside this fragment
     */
    public abstract View getFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);

    /**
     * Sets the message to be shown with the loading indicator
     * @param messageId The message identifier
     */
    @Override
    public final void setLoadingMessage(@StringRes int messageId){
        setLoadingMessage(getString(messageId));
    }

    /**
     * Will show the vfLoading view and hide the other content of this frame
     */
    @Override
    public final void showLoadingView(){
        vfgLoadingIndicator.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the content's layout space while loading, whereas the hidden indicator
        // is GONE and takes none.
        innerFragmentContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Will hide the vfLoading view and show the other content of this frame
     */
    @Override
    public final void hideLoadingView(){
        vfgLoadingIndicator.setVisibility(View.GONE);
        innerFragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the message to be shown with the loading indicator
     * @param message The message to be set
     */
    @Override
    public final void setLoadingMessage(String message){
        // A null message keeps the current text.
        if(message!=null){
            vfgLoadingIndicator.setLoadingMessage(message);
        }
    }

}
