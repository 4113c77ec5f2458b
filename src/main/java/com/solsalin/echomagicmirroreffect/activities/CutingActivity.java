/*
 * Opens the system content picker as soon as the screen is created, decodes the chosen picture and
 * places it in a new CropingView inside the crop layout. A cancelled, empty or unreadable pick
 * closes the screen instead. The view is kept in a static field, so the buttons and the tests all
 * reach the same instance. The feather box and reset act on that view. Done makes it write the
 * cut, then starts the eraser outside edit mode.
 */
package com.solsalin.echomagicmirroreffect.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.classes.Utilities;
import com.solsalin.echomagicmirroreffect.viewclasses.CropingView;

import java.io.InputStream;

/**
 * The start: asks for a picture, shows it in a CropingView to trace a shape on, and on done hands
 * the cut to Eraser_Activity.
 */
public class CutingActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Request code for the picker; onActivityResult ignores results that come back under any other
     * code.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Static so other classes reach the view that holds the picked bitmap; it stays null until a
     * pick decodes, and each later decoded pick replaces it.
     */
    public static CropingView mycropingView;
    private RelativeLayout crop_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuting);
        crop_layout = (RelativeLayout) findViewById(R.id.crop_layout);
        findViewById(R.id.feather_check).setOnClickListener(this);
        findViewById(R.id.crop_reset_button).setOnClickListener(this);
        findViewById(R.id.crop_done_button).setOnClickListener(this);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        // Backing out of the picker leaves nothing to cut, so the screen closes.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for data it cannot decode, which the check below treats
            // like a failed open.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "Try to another pics", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mycropingView = new CropingView(this, bitmap);
        crop_layout.addView(mycropingView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feather_check:
                mycropingView.setFeater(((CheckBox) v).isChecked());
                break;
            case R.id.crop_reset_button:
                mycropingView.resetBitmap();
                break;
            case R.id.crop_done_button:
                // cropBitmap writes cut.png and keeps its path, which Eraser_Activity opens.
                mycropingView.cropBitmap();
                // Cleared before starting so Eraser_Activity opens the new cut rather than its own
                // earlier result.
                Utilities.edit_image = false;
                startActivity(new Intent(CutingActivity.this, Eraser_Activity.class));
                break;
        }
    }
}
