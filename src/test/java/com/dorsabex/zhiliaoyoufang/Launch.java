/*
 * Starts the app from SplashActivity the way the launcher would and reports each screen it
 * reaches. Signed in, it follows the splash to MainActivity and waits for the dashboard's user
 * name before reporting. Otherwise it reports GuideActivity, taps its enter button and reports the
 * LoginActivity that follows. report prints the screen's class name and the texts that
 * collectTexts gathers from the shown view tree, then draws the decor view into a bitmap saved as
 * a PNG named after the class.
 */
package com.dorsabex.zhiliaoyoufang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsabex.zhiliaoyoufang.activity.GuideActivity;
import com.dorsabex.zhiliaoyoufang.activity.LoginActivity;
import com.dorsabex.zhiliaoyoufang.activity.MainActivity;
import com.dorsabex.zhiliaoyoufang.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (`mvn test -Dtest=Launch`, not part of the test suite): starts the stand-in server and
 * the app from its launcher, as Android would, and reports each screen it reaches with its visible texts and a PNG
 * under target/screens. With -Dsigned.in=true the seeded doctor signs in first, so the start lands on MainActivity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {
    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only when the system property is set to "true", case ignored;
        // an absent property or any other value takes the signed-out path.
        if (Boolean.getBoolean("signed.in")) {
            signInAsDoctor();
            SplashActivity splash = launch(SplashActivity.class, new Intent());
            MainActivity main = follow(splash, MainActivity.class);
            // The name is filled once the dashboard's data has arrived; reporting earlier would
            // capture an empty header.
            waitFor("the home dashboard", () -> ((TextView) main.findViewById(R.id.home_user_name)).length() > 0);
            report(main);
            return;
        }
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        GuideActivity guide = follow(splash, GuideActivity.class);
        report(guide);
        click(guide, R.id.enter_btn);
        report(follow(guide, LoginActivity.class));
    }

    private void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Texts: " + String.join(" | ", texts));
        // createBitmap rejects a zero width or height, so a decor view not yet laid out (0 by 0)
        // still yields a 1 by 1 picture instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use; running the same screen again overwrites its file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getPath());
    }

    /**
     * isShown is false when this view or any ancestor is not visible, so a hidden subtree is
     * skipped whole; empty texts are left out of the list.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
