/*
 * Puts a list of items at the front of a GalleryAdapter's list and refreshes it, skipping both
 * when that list is null.
 */
package qrcode.gallery;

import java.util.List;

public final class AddItemsRunnable implements Runnable {
  public final GalleryAdapter adapter;
  public final List items;

  public AddItemsRunnable(GalleryAdapter adapter, List items) {
    this.adapter = adapter;
    this.items = items;
  }

  @Override
  public final void run() {
    if (adapter.items != null) {
      adapter.items.addAll(0, items);
      adapter.notifyDataSetChanged();
    }
  }
}
