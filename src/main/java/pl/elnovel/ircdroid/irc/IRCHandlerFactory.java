/*
 * Keeps one process-wide binding to the background IRC service and the handler it exposes.
 * startService can start the service, and always binds to it. When the connection arrives, it
 * gives the binder's handler the connection information, stores it, then notifies the caller.
 * stopService cancels the handler's timer, can stop the service, and unbinds. The handler stays
 * null until binding completes, so callers must wait for serviceBound.
 */
package pl.elnovel.ircdroid.irc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import pl.elnovel.ircdroid.interfaces.IIRCHandler;
import pl.elnovel.ircdroid.interfaces.IServiceBoundCallback;
import pl.elnovel.ircdroid.irc.model.ConnectionInformation;
import pl.elnovel.ircdroid.irc.model.IRCHandlerImpl;

public class IRCHandlerFactory {

	private static final boolean LOG = false;

	private static IRCHandlerFactory instance;

	private ServiceConnection serviceConnection;

	private IRCHandlerFactory() {
	}

	public static IRCHandlerFactory getInstance() {
		if (instance == null) {
			instance = new IRCHandlerFactory();
		}
		return instance;
	}

	private IIRCHandler handler;

	/**
	 * Returns the handler from the latest bind, or null before binding completes, after the
	 * service disconnects or after a stopping stopService; the argument does not change the
	 * result.
	 */
	public IIRCHandler getIRCHandler(ConnectionInformation connectionInformation) {
		return handler;
	}

	public void startService(final IServiceBoundCallback callback,
			final Activity activity, final ConnectionInformation ci,
			boolean startService) {
		Intent i = new Intent(activity, IRCHandlerImpl.class);
		// An earlier binding is torn down first, and the same flag decides whether the old service
		// is also stopped, so a restart request stops it and then starts it again.
		if (handler != null) {
			stopService(activity, i, startService);
		}
		if (startService) {
			activity.startService(i);
		}
		// Replaces the stored connection object, so a later unbind releases the binding made here.
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				IRCHandlerFactory.this.handler = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				IRCHandlerImpl.IrcServiceBinder binder = (IRCHandlerImpl.IrcServiceBinder) service;
				IIRCHandler handler = binder.getIRCHandler();
				handler.setConnectionInformation(ci);
				IRCHandlerFactory.this.handler = handler;
				callback.serviceBound();
			}
		};
		// Binding is asynchronous; BIND_AUTO_CREATE creates the service if it is not running, and
		// onServiceConnected fires later on the main thread.
		activity.bindService(i, serviceConnection, Activity.BIND_AUTO_CREATE);
	}

	public void stopService(Activity activity, Intent i, boolean stopService) {
		if (handler != null) {
			// The timer is cancelled whenever a handler exists, even when the service is only
			// unbound and left running.
			if (handler.getTimer() != null) {
				Log.i("IrcHandler", "Canceling timer...");
				handler.getTimer().cancel();
			}
			try {
				// Only a stopping call clears the handler; an unbind-only call keeps it. Any
				// exception, e.g. IllegalArgumentException from unbinding a connection that is not
				// registered, is ignored.
				if (stopService) {
					activity.stopService(i);
					handler = null;
				}
				activity.unbindService(serviceConnection);
			} catch (Exception e) {
			}
		}
	}

	public void stopService(Activity activity, boolean stopService) {
		Intent i = new Intent(activity, IRCHandlerImpl.class);
		stopService(activity, i, stopService);
	}

}
