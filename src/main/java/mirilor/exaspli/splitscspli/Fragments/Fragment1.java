/*
 * Inflates the info_fragment_1 layout as this fragment's view and also keeps it in the view field.
 */
package mirilor.exaspli.splitscspli.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import mirilor.exaspli.splitscspli.R;

public class Fragment1 extends Fragment {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false returns the view unattached, because the fragment manager adds the
        // returned view to the container itself.
        view = inflater.inflate(R.layout.info_fragment_1, container, false);
        return view;

    }
}
