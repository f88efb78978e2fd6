/*
 * Renders one launcher screen off the device. The activity class named by the screen property is
 * built through setup, its decor view is drawn into a bitmap saved as a PNG, and every visible
 * text is printed depth first. Native graphics mode makes the Canvas draw real pixels.
 */
package com.torlera.snaptubealt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not part of the test run: opens the launcher screen named by
 * -Dscreen as a user would, writes target/SCREEN.png and prints the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // Screens may send requests while starting.
        TestSupport.awaitServer();
        String screen = System.getProperty("screen", "InstagramAct");
        // A name that is not a class in that package throws ClassNotFoundException, and one that
        // is not an Activity fails in asSubclass.
        Activity activity = Robolectric.buildActivity(Class.forName("com.torlera.snaptubealt.AppActivities." + screen)
                .asSubclass(Activity.class)).setup().get();
        TestSupport.idle();
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working folder, and a missing target folder makes the stream
        // throw.
        try (FileOutputStream out = new FileOutputStream("target/" + screen + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field prints its hint instead of nothing.
            System.out.println("shows: " + (textView.length() > 0 ? textView.getText() : textView.getHint()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
