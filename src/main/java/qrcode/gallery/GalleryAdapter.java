/*
 * Binds saved scan entries to RecyclerView rows: onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills the icon, title and description from the entry at that position and
 * attaches a QrShareClickListener carrying the position. The item list starts empty here and is
 * changed from outside, as AddItemsRunnable and GalleryFragment's receiver do. The listener is
 * only held so that a click can reach the fragment.
 */
package qrcode.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;

import app.history.QrCodeEntity;
import app.qrscan.AppUtils;

public final class GalleryAdapter extends RecyclerView.Adapter {
  public final Context context;
  public final ArrayList items;
  public final GalleryAdapter.ItemListener listener;

  @Override
  public final int getItemCount() {
    return this.items.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    GalleryAdapter.ItemViewHolder itemHolder = (GalleryAdapter.ItemViewHolder)holder;
    GalleryAdapter adapter = itemHolder.outer;
    QrCodeEntity item = (QrCodeEntity)adapter.items.get(position);
    // The position is fixed when the row is bound and is later passed on as the dialog's selected
    // index. GalleryFragment rebinds every row after a removal, so it follows the rows' shifts.
    itemHolder.itemView.setOnClickListener(new QrShareClickListener(itemHolder, position, item));
    // The icon and its tint colour both come from the entry's type.
    int iconRes = AppUtils.getIconForType(item.type);
    Drawable drawable = ContextCompat.getDrawable(adapter.context, iconRes);
    ImageView iconView = itemHolder.icon;
    iconView.setImageDrawable(drawable);
    iconView.setColorFilter(AppUtils.getPaletteColor(item.type));
    TextView gtvTitle = itemHolder.title;
    // Both views are made visible first because a recycled holder may still be hidden from an
    // earlier row with empty text.
    gtvTitle.setVisibility(View.VISIBLE);
    TextView gtvDes = itemHolder.description;
    gtvDes.setVisibility(View.VISIBLE);
    String title = item.title;
    boolean titleEmpty = TextUtils.isEmpty(title);
    // An empty or null title is cleared and removed from layout, so the row shows only the
    // description; the description below follows the same rule.
    if(!titleEmpty) {
      gtvTitle.setText(title);
    } else {
      gtvTitle.setText("");
      gtvTitle.setVisibility(View.GONE);
    }

    title = item.description;
    if(!TextUtils.isEmpty(title)) {
      gtvDes.setText(title);
    } else {
      gtvDes.setText("");
      gtvDes.setVisibility(View.GONE);
    }

  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row view itself.
    return new GalleryAdapter.ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_qr_gallery, parent, false));
  }

  public GalleryAdapter(Context context, FragmentItemListener listener) {
    this.context = context;
    this.items = new ArrayList();
    this.listener = listener;
  }

  /**
   * Declares no methods; QrShareClickListener casts the held listener back to FragmentItemListener
   * to reach the fragment.
   */
  public interface ItemListener {
  }

  public final class ItemViewHolder extends RecyclerView.ViewHolder {
    // Adapter that created this holder
    public final GalleryAdapter outer = GalleryAdapter.this;
    public final TextView title;
    public final TextView description;
    public final ImageView icon;

    public ItemViewHolder(View itemView) {
      super(itemView);
      this.icon = itemView.findViewById(R.id.img_icon);
      this.title = itemView.findViewById(R.id.txt_title);
      this.description = itemView.findViewById(R.id.txt_des);
    }
  }
}
