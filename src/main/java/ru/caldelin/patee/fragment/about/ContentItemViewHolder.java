/*
 * List row for a content item that shows its name and, for items of type qrCode with a body, a QR
 * code image. The bitmap is encoded once at the small QR size and cached on the item itself, so
 * rebinding a recycled row reuses it.
 */
package ru.caldelin.patee.fragment.about;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import com.journeyapps.barcodescanner.BarcodeEncoder;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.ContentItem;

public class ContentItemViewHolder extends RecyclerView.ViewHolder {
	
	/** Layout **/
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.qrCode)
    AppCompatImageView qrCode;
    
    /** Subject */
    private ContentItem item;
    
    public ContentItem getItem() { return item; }
    
    public void bind(ContentItem item) {
    	this.item = item;
		// text
		name.setText(item.name);
		// A null name collapses the label with GONE, so the row takes no space for it.
		name.setVisibility(item.name != null ? View.VISIBLE : View.GONE);
		// qr code
		if (item.body != null && item.type.equals("qrCode")) {
			// Encoding runs only when no cached bitmap exists. After a WriterException, qrBitmap
			// stays null and the image view is given null.
			if (item.qrBitmap == null) {
				try {
					int size = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.qrcode_size_small);		
					item.qrBitmap = new BarcodeEncoder().encodeBitmap(item.body, BarcodeFormat.QR_CODE, size, size);
				}
				catch (WriterException e) {}
			}
			qrCode.setVisibility(View.VISIBLE);
			qrCode.setImageBitmap(item.qrBitmap);
		}
		qrCode.setVisibility(item.body != null && item.type.equals("qrCode") ? View.VISIBLE : View.GONE);
    }
    
    public ContentItemViewHolder(ViewGroup parent) {
        super(BasePage.inflate(R.layout.list_item_content_1, parent));
        ButterKnife.bind(this, itemView);
        // Tagging the row with its holder lets a click listener map the tapped view back to its
        // item.
        itemView.setTag(this);
    }
}
