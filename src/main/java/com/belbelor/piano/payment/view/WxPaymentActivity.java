/*
 * Shows a WeChat payment page with the order id, the order title and a QR code image. The image is
 * decoded from the Base64 string in the intent extra "Extra_KEY". The order comes from
 * V2GeekPaymentActivity. Any failure while filling the views is caught and printed, which leaves
 * them empty.
 */
package com.belbelor.piano.payment.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.belbelor.piano.R;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class WxPaymentActivity extends V2GeekPaymentActivity {

  @BindView(R.id.wx_pay_qr_code) ImageView qrCode;
  @BindView(R.id.order_id_text) TextView orderIdText;
  @BindView(R.id.order_title) TextView orderTitle;
  @BindView(R.id.progress) ProgressBar mHeaderProgress;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragment_wx_pay);
    setTitle(R.string.bt_descriptor_wx_pay);
  }

  @Override protected void initViews() {
    super.initViews();
    // Swaps in a rounded circular progress drawable in the title color.
    mHeaderProgress.setIndeterminateDrawable(
        new CircularProgressDrawable.Builder(this).color(
            getResources().getColor(R.color.activity_title_color))
            .sweepSpeed(1f)
            .strokeWidth(getResources().getInteger(R.integer.refresh_circular_progress_width))
            .style(CircularProgressDrawable.Style.ROUNDED)
            .build());
    // Selectable so the user can copy the order id.
    orderIdText.setTextIsSelectable(true);

    try {
      orderIdText.setText(getString(R.string.order_id, order.getSid()));
      orderTitle.setText(getString(R.string.order_title,
          order.getProduct_title()));
      // The QR code arrives as a Base64-encoded image.
      Bundle bundle = getIntent().getExtras();
      String qrCodeBase64 = bundle.getString("Extra_KEY");
      // Base64.decode throws on malformed input, and decodeByteArray returns null for bytes that
      // are not an image; both cases leave the QR view empty.
      byte[] decodedString = Base64.decode(qrCodeBase64, Base64.DEFAULT);
      Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
      qrCode.setImageBitmap(decodedByte);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
