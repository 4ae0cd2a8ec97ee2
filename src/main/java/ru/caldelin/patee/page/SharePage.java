/*
 * Renders a share card for a picture, a title and a text: it loads the picture's thumbnail, draws
 * the text as a square QR code and sets the title. The constructor stores the content before
 * calling render, which reads it. The share button sends the title and text as plain text through
 * the system chooser.
 */
package ru.caldelin.patee.page;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.events.AppUtils;

import ru.caldelin.android.view.BasePage;

import com.google.zxing.WriterException;
import com.google.zxing.BarcodeFormat;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Picture;

import com.journeyapps.barcodescanner.BarcodeEncoder;

public class SharePage extends BasePage {
    @BindView(R.id.qrCode) AppCompatImageView qrCode;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.image) AppCompatImageView image;

    private ShareContent content;

    private void render() {
        // The thumbnail address is the picture's path with its thumb part appended, with no
        // separator added.
        Api.loadImage(image, content.picture.path + content.picture.thumb, null);

        try {
            // One pixel size is used for both width and height, so the QR bitmap is square.
            int size = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.qrcode_size_small);
            qrCode.setImageBitmap(new BarcodeEncoder().encodeBitmap(content.text, BarcodeFormat.QR_CODE, size, size));
        } catch (WriterException e) {
            // no QR code is shown when encoding fails
        }

        title.setText(content.title);
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(rootView, insets, false);
    }

    public SharePage(ViewGroup parentView, ShareContent content) {
        super(inflate(R.layout.page_share, parentView));
        // Must be assigned before render, which dereferences content.
        this.content = content;
        render();
    }

    @OnClick(R.id.share) void onShare() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TITLE, content.title);
        intent.putExtra(Intent.EXTRA_TEXT, content.text);
        intent.setType("text/plain");

        // Wrapping the intent in a chooser shows the app picker every time instead of going to a
        // remembered default.
        Intent chooser = Intent.createChooser(intent, getContext().getText(R.string.share));
        getContext().startActivity(chooser);
    }


    /**
     * Plain holder for what SharePage shows and shares, with public fields set once in the
     * constructor.
     */
    public static class ShareContent {
        public Picture picture;
        public String title;
        public String text;

        public ShareContent(Picture picture, String title, String text) {
            this.picture = picture;
            this.title = title;
            this.text = text;
        }
    }
}
