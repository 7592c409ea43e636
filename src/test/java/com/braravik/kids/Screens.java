/*
 * Test helpers for looking at a rendered screen. visibleTexts walks the view tree depth-first and
 * collects the non-empty TextView texts. save lays out a view if needed, draws it into a PNG under
 * target/screens, and returns the file. show applies both to an activity's decor view and prints
 * the file path and texts.
 */
package com.braravik.kids;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Prints a screen's visible texts and saves it as a PNG (needs @GraphicsMode(NATIVE)). */
public final class Screens {

    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE skips its whole subtree, so texts under an invisible or gone
        // parent are never listed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses are collected too, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static File save(View root, String name) throws IOException {
        // A view that was never laid out has zero size, so a 1080 by 1920 portrait frame is used
        // instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        // Only a view with no width is measured and laid out, and exactly at the chosen size. A
        // view that already has a width keeps its layout.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored because it is false when the directory already exists. A
        // real write problem still surfaces as an IOException from the stream.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        File file = save(root, name);
        // Prints the activity's simple class name with the file path, then each visible text
        // indented below it.
        System.out.println("== screen " + name + " (" + activity.getClass().getSimpleName() + ") -> " + file);
        for (String text : visibleTexts(root)) System.out.println("   " + text);
    }

    private Screens() {
    }
}
