/*
 * Robolectric test that starts the launcher's ConnectionInfoList with a live IRCHandlerImpl behind
 * its binding, lets the main looper run, then prints the activity title and one line per list row
 * as name, server and port.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.irc.model.IRCHandlerImpl;
import pl.elnovel.ircdroid.ui.connectioninfo.ConnectionInfoList;

/**
 * Start of the app with Robolectric as its Android host, doing the host's part only: the launcher
 * activity is started as Android starts it, bindService is served by the real IRCHandlerImpl
 * (Robolectric creates no service by itself), and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		IRCHandlerImpl service = Robolectric.buildService(IRCHandlerImpl.class).create().get();
		// Registered before the activity is built, so any bindService made during setup() already
		// receives this binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IRCHandlerImpl.class),
				new ComponentName(app, IRCHandlerImpl.class), service.onBind(null));

		ConnectionInfoList list = Robolectric.buildActivity(ConnectionInfoList.class).setup().get();
		// Runs the callbacks posted during setup, so rows delivered through the main looper are
		// present before the adapter is read.
		ShadowLooper.idleMainLooper();
		ListView lv = list.getListView();
		System.out.println("== " + list.getTitle());
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row view is created fresh, with no view to recycle.
			View row = lv.getAdapter().getView(i, null, lv);
			System.out.println(text(row, R.id.rowConnectionNameText) + "  " + text(row, R.id.rowServerURLText) + ":"
					+ text(row, R.id.rowServerPortText));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
