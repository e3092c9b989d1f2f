/*
 * Tests call serveService before building an activity that binds, then alternate their actions
 * with await. await keeps idling the main looper, so results that the app's own threads post there
 * run while the test waits.
 */
package pl.elnovel.ircdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.elnovel.ircdroid.irc.model.IRCHandlerImpl;

/**
 * The host's part that Android does and Robolectric doesn't, and waiting for the app's threads.
 */
public final class Host {

	private Host() {
	}

	/** Serves bindService for IRCHandlerImpl with a real instance, as Android would. */
	public static IRCHandlerImpl serveService() {
		Application app = RuntimeEnvironment.getApplication();
		IRCHandlerImpl service = Robolectric.buildService(IRCHandlerImpl.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IRCHandlerImpl.class),
				new ComponentName(app, IRCHandlerImpl.class), service.onBind(null));
		// Returned so tests can query the same instance the activity is bound to.
		return service;
	}

	/** Runs the main looper, frames included, until the condition holds; fails after 20 s. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Advances the simulated clock by 20 ms, running the tasks and frame callbacks that
			// fall due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Checked only after a step, so even a condition that is already true costs one 20 ms
			// idle.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// A real pause lets the app's network threads progress, since idleFor moves only
				// the simulated clock.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of the given views of every row of a list, joined by spaces. */
	public static List<String> rows(ListView lv, int... ids) {
		List<String> rows = new ArrayList<String>();
		// A list without an adapter yields an empty result; each row view is built fresh, with
		// nothing to recycle.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			StringBuilder sb = new StringBuilder();
			for (int id : ids) {
				// Ids are read in the order given and joined by single spaces; an id missing from
				// the row throws NullPointerException.
				sb.append(sb.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
			}
			rows.add(sb.toString());
		}
		return rows;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
