/*
 * Shows a fixed layout: the fragment inflates fragment_empty and keeps no state or behaviour of
 * its own.
 */
package com.galrevik.stories.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.res2.ResourceIdsI;

public class EmptyFragment extends Fragment {
    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ResourceIdsI.fragment_empty, container, false);
    }
}
