// Stand-in for the Google Maps SDK (a map renderer that needs Google Play services): a fragment
// whose view is the stand-in map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The map exists once the view is made; waiting callbacks then get it on the main thread.
 */
public class SupportMapFragment extends Fragment {
    public final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    public GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        this.map = new GoogleMap(view);
        deliver();
        return view;
    }

    /**
     * No main-thread check here, unlike the Maps SDK, whose getMapAsync throws when called off the
     * main thread.
     */
    public final void getMapAsync(OnMapReadyCallback callback) {
        this.callbacks.add(callback);
        if (this.map != null) {
            deliver();
        }
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<OnMapReadyCallback> ready = new ArrayList<>(this.callbacks);
            this.callbacks.clear();
            for (OnMapReadyCallback callback : ready) {
                callback.onMapReady(this.map);
            }
        });
    }
}
