package bukkitstub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.MainActivity;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;
import fr.seltezo.androidremotebukkit.data.DatabaseHelper;
import fr.seltezo.androidremotebukkit.data.ServerProfil;
import fr.seltezo.androidremotebukkit.fragment.ListServerFragment;
import fr.seltezo.androidremotebukkit.fragment.ServerResumeFragment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Host of the app on this machine, not part of it: Robolectric plays the device. Starts the real
 * MainActivity, saves the server named by the arguments (address, port, user, password) through the
 * app's DatabaseHelper, taps its row to connect, then prints the texts on screen and saves a
 * screenshot in target/app.png.
 *
 * mvn -q test-compile exec:java -Dexec.mainClass=bukkitstub.AppLauncher -Dexec.args="127.0.0.1 PORT admin secret"
 */
public class AppLauncher {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// Robolectric runs Host in its own class loader: the arguments go through properties
		String[] keys = { "launcher.ip", "launcher.port", "launcher.user", "launcher.pass" };
		for (int i = 0; i < args.length && i < keys.length; i++)
			System.setProperty(keys[i], args[i]);
		Result result = new JUnitCore().run(Host.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		private static int toasts = 0;

		@Test
		public void run() throws Exception {
			ServerProfil server = new ServerProfil(System.getProperty("launcher.ip") + ":" + System.getProperty("launcher.port"),
					System.getProperty("launcher.ip"), Integer.parseInt(System.getProperty("launcher.port")),
					System.getProperty("launcher.user", "admin"), System.getProperty("launcher.pass", "secret"));
			OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getServerprofilDao().create(server);
			OpenHelperManager.releaseHelper();

			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			idle(1);
			ListView list = ((ListServerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).serversListView;
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			for (int i = 0; i < 100 && !resumed(); i++)
				idle(100);
			idle(5000);
			boolean resumed = resumed();

			View decor = Utils.currentActivity.getWindow().getDecorView();
			print(decor);
			Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(screen));
			File file = new File("target/app.png");
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + file.getAbsolutePath());

			// as when the device locks: the app closes its connection
			shadowOf((KeyguardManager) Utils.currentActivity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
			idle(100);
			if (ConnectToServer.emission != null)
				ConnectToServer.emission.end();
			assertTrue("the resume screen did not show", resumed);
		}

		private static boolean resumed() {
			return Utils.currentActivity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ServerResumeFragment;
		}

		/**
		 * Runs the screen for that long, as on a device: the clock follows the real time. Toasts
		 * are printed as they show.
		 */
		private static void idle(long millis) throws InterruptedException {
			for (long t = 0; t < millis; t += 50) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
				for (; toasts < shown.size(); toasts++)
					System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
			}
		}

		/**
		 * Prints the texts shown. Robolectric draws no frames, so the fragments' slide animations
		 * would never end: they are ended first.
		 */
		private static void print(View view) {
			view.clearAnimation();
			if (view instanceof ViewGroup)
				((ViewGroup) view).clearDisappearingChildren();
			if (!view.isShown())
				return;
			if (view instanceof TextView && ((TextView) view).getText().length() > 0)
				System.out.println(((TextView) view).getText());
			if (view instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					print(((ViewGroup) view).getChildAt(i));
		}
	}
}
