package qrcode.gallery;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.scanner.ScannerFragment;

public final class FragmentItemListener implements GalleryAdapter.ItemListener, Observer {
  public final Fragment fragment;

  @Override
  public final void onChanged(Object o) {
    // Requires the wrapped fragment to be a ScannerFragment, or this cast throws. The emitted
    // value only triggers opening the result sheet.
    ScannerFragment scanner = (ScannerFragment)this.fragment;
    scanner.showResultSheet();
  }

  public FragmentItemListener(Fragment fragment) {
    this.fragment = fragment;
  }
}
