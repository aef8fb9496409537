/*
 * Builds MainActivity under Robolectric, checks the labels of its two start buttons, and checks
 * that each click starts its own screen: Create video starts the image picker and My creation
 * starts MycreationActivity.
 */
package imaginary.weddingvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.multiselect.ImagePickerActivity;

/** The app's start. Run alone, this class is how the app is started under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOffersCreateVideoAndMyCreation() {
        // setup() runs the activity through create, start and resume, so the layout and its click
        // listeners exist before the buttons are looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Button create = activity.findViewById(R.id.btnCreateVideo);
        Button creations = activity.findViewById(R.id.btnMyCreation);
        assertEquals("Create video", create.getText().toString());
        assertEquals("My creation", creations.getText().toString());

        create.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the second call below
        // sees only the intent fired by the second click.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

        creations.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(MycreationActivity.class.getName(), gallery.getComponent().getClassName());
    }
}
