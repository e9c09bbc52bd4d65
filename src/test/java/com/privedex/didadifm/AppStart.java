/*
 * Opens MainActivity under Robolectric and saves a picture of what it shows. The test waits until
 * either a dialog has appeared or the brand grid has texts, then lets the looper run another
 * second. It draws the window, with any shown dialog centred on top, into a bitmap and writes it
 * as target/start.png. It then prints the texts of the views inside the visible area and those of
 * the dialog. The waiting and text helpers come from AppTestBase.
 */
package com.privedex.didadifm;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privedex.didadifm.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the app's launcher under Robolectric against the backend stand-in
 * (mvn -q test -Dtest=AppStart). Saves target/start.png and prints the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = open(MainActivity.class, null);
        // Either outcome ends the wait, because the launcher may first stop at a prompt instead of
        // reaching the brands.
        waitFor("the home screen", () -> ShadowDialog.getLatestDialog() != null || !texts(activity.findViewById(R.id.gv_brand)).isEmpty());
        // One more second of looper time lets later answers fill the screen before it is drawn.
        settle(1000);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            // Centres the dialog's window over the screen: a 400×300 dialog on a 480×800 screen is
            // drawn at (40, 250).
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Uses shown rather than texts, so views outside the visible area are left out.
        System.out.println("Screen: " + shown(screen, new ArrayList<String>()));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** The texts of the views inside the screen's visible area (not the pager's other tabs). */
    private static List<String> shown(View view, List<String> out) {
        // Skips a view that is not VISIBLE or has no part on screen, together with all of its
        // children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        // TextViews with empty text are not listed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
