/*
 * Receives events on its Looper's thread and applies them to the ChatPanel: connection status,
 * incoming messages, channel redirects, nickname problems, and users joining, leaving, quitting or
 * changing nick. The message's what is mapped to an EMessageType, and obj is cast to the type that
 * case expects, so senders must pair the two correctly. User events also keep the panel's nick
 * predictions up to date, adding or removing each nick both plain and with an @ prefix.
 */
package pl.elnovel.ircdroid.ui.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.enums.EConnectionStatus;
import pl.elnovel.ircdroid.enums.EMessageType;
import pl.elnovel.ircdroid.irc.model.NickChange;
import pl.elnovel.ircdroid.irc.model.UserChannel;
import pl.elnovel.ircdroid.irc.model.UserQuit;

/**
 * Handler obsługujący zdarzenia
 */
public class ChatHandler extends Handler
{
	private final ChatPanel ctx;

	/**
	 * Konstruktor
	 *
	 * @param ctx
	 */
	public ChatHandler(ChatPanel ctx)
	{
		this.ctx = ctx;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleMessage(Message msg)
	{
		switch (EMessageType.lookup(msg.what))
		{
			case CONNECTION_STATUS_CHANGE:
				ctx.setConnectionStatus((EConnectionStatus) msg.obj);
				break;
			case MESSAGE_RECEIVED:
				ctx.getChatPager().addMsg((pl.elnovel.ircdroid.irc.model.Message) msg.obj);
				break;
			case USERS_LIST:
				// A new users list clears all predictions before setCurrentPredictions runs.
				ctx.getPredictions().clear();
				ctx.setCurrentPredictions();
				break;
			case USER_LEFT_CHANNEL:
				UserChannel uc = (UserChannel) msg.obj;
				// A toast is shown only when the getPrefUserQuick preference is on and the panel
				// is not paused.
				if (ctx.getPrefUserQuick() && !ctx.isPaused())
				{
					Toast.makeText(ctx, ctx.getString(R.string.user_left_channel, uc.getUser(), uc.getChannel()),
							Toast.LENGTH_SHORT).show();
				}
				// Predictions follow only the channel being viewed, so joins and parts on other
				// channels leave them unchanged.
				if (ctx.getChatPager().getCurrentChannelName().equals(uc.getChannel()))
				{
					ctx.getPredictions().remove(uc.getUser());
					ctx.getPredictions().remove('@' + uc.getUser());
				}
				break;
			case USER_JOINED_CHANNEL:
				UserChannel ul = (UserChannel) msg.obj;
				if (ctx.getPrefUserQuick() && !ctx.isPaused())
				{
					Toast.makeText(ctx, ctx.getString(R.string.user_joined, ul.getUser(), ul.getChannel()),
							Toast.LENGTH_SHORT).show();
				}
				if (ctx.getChatPager().getCurrentChannelName().equals(ul.getChannel()))
				{
					ctx.getPredictions().add(ul.getUser());
					ctx.getPredictions().add('@' + ul.getUser());
				}
				break;
			case USER_QUIT:
				UserQuit uq = (UserQuit) msg.obj;
				if (ctx.getPrefUserQuick() && !ctx.isPaused())
				{
					Toast.makeText(ctx, ctx.getString(R.string.user_quit, uq.getUser()), Toast.LENGTH_SHORT).show();
				}
				// A quit covers every channel, so the nick is removed without checking the
				// channel.
				ctx.getPredictions().remove(uq.getUser());
				ctx.getPredictions().remove('@' + uq.getUser());
				break;
			case NICKNAME_IN_USE:
				Boolean useAlternate = (Boolean) msg.obj;
				// A null obj counts as false, so the nicknames-in-use toast is shown.
				if (useAlternate != null && useAlternate)
				{
					ctx.setAlternativeConnectionInfo();
				}
				else
				{
					Toast.makeText(ctx, ctx.getString(R.string.nicknames_in_use), Toast.LENGTH_LONG).show();
				}
				break;
			case REDIRECT_TO_CHANNEL:
				ctx.getChatPager().switchChannel(((pl.elnovel.ircdroid.irc.model.Message) msg.obj).getChannel(), true);
				break;
			case NICKNAME_IN_USE_DIALOG:
				ctx.showDialog(ChatConst.DIALOG_GET_ALTERNATIVE_NICK_NAME);
				break;
			case NICK_CHANGE:
				NickChange nc = (NickChange) msg.obj;
				// Comparing both the old and the new nick with our current nick catches our own
				// rename; the new nick is then passed to setAlternativeConnectionInfo.
				if (nc.getNewNick().equals(ctx.getCurretNickname()) || nc.getOldNick().equals(ctx.getCurretNickname()))
				{
					ctx.setAlternativeConnectionInfo(nc.getNewNick());
				}
				break;
			default:
				break;
		}

	}

}
