/*
 * Runs every Effects method whose name starts with applyEffect on one ImageView in turn, reading
 * the centre pixel of its drawing cache after each one. It checks that the effects leave distinct
 * colours and that the last one gives back the photo's own colour.
 */
package imaginary.weddingvideomaker.Model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /** One view takes every effect in turn, None last, and is read back as processing() does. */
    @Test
    public void eachEffectGivesTheDrawingCacheItsOwnColourAndNoneClearsIt() throws Exception {
        int original = Color.rgb(200, 120, 40);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(original);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(photo);
        view.layout(0, 0, 8, 8);
        // TreeMap keeps the methods sorted by name, so they run in a fixed order and the last
        // pixel read comes from the last name.
        TreeMap<String, Method> effects = new TreeMap<>();
        for (Method method : Effects.class.getMethods()) {
            if (method.getName().startsWith("applyEffect")) {
                effects.put(method.getName(), method);
            }
        }
        Set<Integer> colours = new HashSet<>();
        int pixel = 0;
        for (Method effect : effects.values()) {
            // Invoking with a null receiver works only for static methods, and the returned view
            // is what the next effect is given.
            view = (ImageView) effect.invoke(null, view);
            view.buildDrawingCache();
            pixel = view.getDrawingCache().getPixel(4, 4);
            colours.add(pixel);
        }
        // The set holds distinct centre colours, so any effect that repeats another's colour, or
        // the original, makes this count fall short.
        assertEquals(19, colours.size());
        // After the loop, pixel holds the colour from the last effect run.
        assertEquals(original, pixel);
    }
}
