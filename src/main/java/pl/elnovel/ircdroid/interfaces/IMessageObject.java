package pl.elnovel.ircdroid.interfaces;

/**
 * Interface used for passing objects through Messages to view from service/another thread.
 * It is marker interface.
 *
 */
public interface IMessageObject {
}
