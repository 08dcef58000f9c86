package uk.co.mirilor.eps;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment without a view, added to the activity in front, that asks the platform for permissions
 * (the activity forwards the answers to it) and hands each answer to the flow that asked.
 */
public class EpsPermissionFragment extends Fragment {

    private static final String TAG = "uk.co.mirilor.eps.EpsPermissionFragment";

    private static class Pending {
        final String permission;
        final PermissionFlow flow;

        Pending(String permission, PermissionFlow flow) {
            this.permission = permission;
            this.flow = flow;
        }
    }

    /** Requests waiting for this fragment to be attached. */
    private final List<Pending> waiting = new ArrayList<>();
    /** Requests asked of the platform, by request code. */
    private final List<Pending> asked = new ArrayList<>();

    static void request(FragmentActivity activity, String permission, PermissionFlow flow) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        EpsPermissionFragment fragment = (EpsPermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new EpsPermissionFragment();
            fragment.waiting.add(new Pending(permission, flow));
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        } else if (fragment.isAdded()) {
            fragment.ask(new Pending(permission, flow));
        } else {
            fragment.waiting.add(new Pending(permission, flow));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && waiting.isEmpty() && asked.isEmpty()) {
            // Re-created by the system without its flows: nothing to answer.
            return;
        }
        List<Pending> toAsk = new ArrayList<>(waiting);
        waiting.clear();
        for (Pending pending : toAsk) {
            ask(pending);
        }
    }

    private void ask(Pending pending) {
        asked.add(pending);
        // Request codes stay within the 16 bits a fragment may use.
        int requestCode = (asked.size() - 1) & 0xffff;
        requestPermissions(new String[]{pending.permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode < 0 || requestCode >= asked.size() || asked.get(requestCode) == null) {
            return;
        }
        Pending pending = asked.get(requestCode);
        asked.set(requestCode, null);
        boolean granted = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (pending.permission.equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        pending.flow.onResult(getActivity(), granted);
    }
}
