/*
 * Shows the picture stored at Eraser_Activity.url with a caption layer over it, and starts the
 * eraser or text screen for a result; what comes back decides which layer is refreshed.
 */
package com.solsalin.echomagicmirroreffect.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.Utils.Utils;
import com.solsalin.echomagicmirroreffect.classes.Utilities;
import com.solsalin.echomagicmirroreffect.text.Text_Activity;

/**
 * Shows the erased picture and leads back to Eraser_Activity (result 3: the picture is saved again)
 * or on to Text_Activity (result 4: the caption is in Utils.txt_bitmap).
 */
public class Editing_Activity extends AppCompatActivity implements OnClickListener {

    /**
     * The picture and the caption are two separate views, so a new caption leaves the picture as
     * it is.
     */
    private ImageView editing_image, editing_text_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);
        editing_image = (ImageView) findViewById(R.id.editing_image);
        editing_text_image = (ImageView) findViewById(R.id.editing_text_image);
        findViewById(R.id.editing_erase_button).setOnClickListener(this);
        findViewById(R.id.editing_text_button).setOnClickListener(this);
        showImage();
    }

    private void showImage() {
        // Decodes from the file each time, so a picture rewritten at the same path shows up on the
        // next call.
        editing_image.setImageBitmap(BitmapFactory.decodeFile(Eraser_Activity.url));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editing_erase_button:
                // In edit mode Eraser_Activity opens on its own url and answers 3 on done.
                Utilities.edit_image = true;
                startActivityForResult(new Intent(Editing_Activity.this, Eraser_Activity.class), 3);
                break;
            case R.id.editing_text_button:
                startActivityForResult(new Intent(Editing_Activity.this, Text_Activity.class), 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code: 3 reloads the picture from its path,
        // 4 takes the shared caption bitmap, and a cancel or any other code changes nothing.
        if (resultCode == 3) {
            showImage();
        } else if (resultCode == 4) {
            editing_text_image.setImageBitmap(Utils.txt_bitmap);
        }
    }
}
