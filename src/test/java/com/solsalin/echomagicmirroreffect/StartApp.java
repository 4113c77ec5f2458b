/*
 * Prints a plain-text view of the first screen: the request it sends, the size of the loaded
 * picture, and each control's text, with on or off for a checkbox. It stops early if the pick
 * failed.
 */
package com.solsalin.echomagicmirroreffect;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solsalin.echomagicmirroreffect.activities.CutingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start command (see README): runs the app in Robolectric, its host here. It launches
 * CutingActivity, answers its picture request with the file named by -Dpicture, and prints what
 * the screen then shows. Its name does not end in Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String picture = System.getProperty("picture");
        // Fails with this message when the property is not given on the command line.
        assertNotNull("name a picture: -Dpicture=path/to/picture.png", picture);
        // setup runs onCreate, which sends the picker request read back on the next line.
        CutingActivity activity = Robolectric.buildActivity(CutingActivity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", asked for " + request.getType());
        // The picture is handed back as an absolute file URI, so a relative -Dpicture path
        // resolves against the working directory.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture).getAbsoluteFile())));
        // CutingActivity finishes itself when the file cannot be decoded, and then no cropping
        // view exists to read below.
        if (activity.isFinishing()) {
            System.out.println("The picture could not be read; the screen closed.");
            return;
        }
        Bitmap bitmap = CutingActivity.mycropingView.getBitmap();
        System.out.println("Cropping view: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " picture, trace a shape on it");
        ViewGroup controls = (ViewGroup) activity.findViewById(R.id.crop_controls);
        StringBuilder line = new StringBuilder("Controls:");
        for (int i = 0; i < controls.getChildCount(); i++) {
            // Each child is cast to TextView, so the controls row must hold only text-bearing
            // views; a CompoundButton such as the feather box also gets its checked state.
            TextView control = (TextView) controls.getChildAt(i);
            line.append(" [").append(control.getText());
            if (control instanceof CompoundButton) {
                line.append(((CompoundButton) control).isChecked() ? ": on" : ": off");
            }
            line.append("]");
        }
        System.out.println(line);
    }
}
