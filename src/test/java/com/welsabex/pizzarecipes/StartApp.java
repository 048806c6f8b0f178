package com.welsabex.pizzarecipes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host here, Robolectric, as a device would, with the stub recipe server
 * up: launches MainActivity (with the "ids" extra when -Dids is given), lets the load finish,
 * prints the texts on screen and saves a screenshot as target/screen.png. Surefire runs it only
 * when asked: mvn -B test -Dtest=StartApp [-Dids=N].
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h900dp")
public class StartApp extends AppHarness
{
	@Test
	public void start() throws Exception
	{
		Activity activity = launch(System.getProperty("ids"));
		// Image rows exist only once the recipe has loaded.
		waitFor(() -> connectionErrorShown() || imagesLoaded(activity));

		View screen = activity.getWindow().getDecorView();
		System.out.println("---- screen ----");
		print(screen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("---- dialog ----");
			print(dialog.getWindow().getDecorView());
		}
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream("target/screen.png"))
		{
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("---- screenshot: target/screen.png ----");
	}

	private static void print(View view)
	{
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
