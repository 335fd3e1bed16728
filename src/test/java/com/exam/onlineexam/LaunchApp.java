/*
 * Robolectric test that starts the exam server, then launches whichever activity the manifest's
 * launcher intent names. It renders that activity's window into a bitmap and writes it as a PNG.
 * Native graphics mode and a fixed 360 by 640 dp screen give a real drawing of known size.
 */
package com.exam.onlineexam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): starts the exam server stand-in, points the app at it, launches the
 * activity the manifest names as launcher and saves what it shows as target/launch.png.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {

  @Test
  public void launch() throws Exception {
    ExamFlow.startExamServer();
    Context app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The class comes from the launcher intent, not a fixed name, so changing the manifest's
    // launcher changes what is shown.
    Class<? extends Activity> screen =
        Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

    View root = activity.getWindow().getDecorView();
    // setup() has laid out the decor view, so its width and height here are the laid-out screen
    // size.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Launched " + screen.getSimpleName() + "; screenshot: target/launch.png");
  }
}
