/*
 * Shows saved scans in a list: onCreateView builds the RecyclerView and its GalleryAdapter, starts
 * a LoadTask to fill it, and registers removeReceiver on the activity, which onDestroy
 * unregisters. Each broadcast either removes one row by its REMOVE index and refreshes, or starts
 * a new LoadTask, with showAll turned off unless UPDATE_ALL is true.
 */
package qrcode.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;

import app.history.LoadTask;

public class GalleryFragment extends Fragment {
  public static final int defaultValue = 0;
  public GalleryAdapter adapter;
  public View emptyView;
  public final BroadcastReceiver removeReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      // An index of -1 means the broadcast asks for no single removal.
      int index = intent.getIntExtra("REMOVE", -1);
      GalleryFragment fragment = GalleryFragment.this;
      if(index != -1) {
        GalleryAdapter galleryAdapter = fragment.adapter;
        if(galleryAdapter != null) {
          ArrayList items = galleryAdapter.items;
          if(items != null) {
            // The index must lie within the current list, or remove throws
            // IndexOutOfBoundsException.
            items.remove(index);
            galleryAdapter.notifyDataSetChanged();
          }
          // After a removal no reload runs; with no adapter, a removal request falls through to
          // the reload branch below.
          return;
        }
      }

      if(intent.getBooleanExtra("UPDATE_ALL", false)) {
        if(fragment.adapter != null) {
          new LoadTask(fragment.adapter, fragment.emptyView).execute(new Void[0]);
        }
      } else {
        LoadTask task = new LoadTask(fragment.adapter, fragment.emptyView);
        task.showAll = false;
        task.execute(new Void[0]);
      }
    }
  };

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_qr_code_gallery, container, false);
    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
    this.emptyView = view.findViewById(R.id.view_empty);
    Context context = getContext();
    GalleryAdapter galleryAdapter = new GalleryAdapter(context, new FragmentItemListener(this));
    this.adapter = galleryAdapter;
    recyclerView.setAdapter(galleryAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    if(this.adapter != null) {
      (new LoadTask(this.adapter, this.emptyView)).execute(new Void[0]);
    }

    // Senders must use this class's simple name as the broadcast action for the receiver to match.
    String receiverId = GalleryFragment.class.getSimpleName();
    IntentFilter filter = new IntentFilter(receiverId);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // From API 33 the receiver is registered as not exported, so only
      // broadcasts from this app are delivered.
      getActivity().registerReceiver(this.removeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      getActivity().registerReceiver(this.removeReceiver, filter);
    }

    return view;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();

    try {
      getActivity().unregisterReceiver(this.removeReceiver);
    } catch (Exception e) {
      // receiver may not be registered
    }
  }
}
