package pl.elnovel.ircdroid.interfaces;

/**
 * Basic interface used for callbacks on binding/unbinding service. 
 *
 */
public interface IServiceBoundCallback {

	/**
	 * Called by IRCHandlerFactory only after its handler is set, so getIRCHandler is non-null at
	 * this point.
	 */
	public void serviceBound();
	
	public void serviceUnbound();
	
}
