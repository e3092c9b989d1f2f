/*
 * Builds the chat screen's dialogs: the recent-channels picker, a one-field command prompt, exit
 * and reconnect questions, the user list and the about box, plus a kick-reason prompt that shows
 * itself. Each dialog's buttons call back into ChatPanel methods such as runCmd, connect,
 * finalizeService and closeActivity, or into the IRC handler from IRCHandlerFactory. When no
 * recent channel is left to offer, the picker falls back to the command prompt for joining. The
 * user list yields null, with a toast, when the current channel has no users.
 */
package pl.elnovel.ircdroid.ui.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.db.contentprovider.chs.ChannleHistoryDB;
import pl.elnovel.ircdroid.irc.IRCHandlerFactory;
import pl.elnovel.ircdroid.irc.MessagesCache;
import pl.elnovel.ircdroid.irc.model.ConnectionInformation;
import pl.elnovel.ircdroid.irc.model.UsersList;
import pl.elnovel.ircdroid.ui.chat.ChatConst.ECommand;
import pl.elnovel.ircdroid.ui.connectioninfo.ConnectionInfoList;

public class DialogsHelper
{
    /**
     * prefHistoryExp is an age in hours, and a cutoff of 0 is passed when it is zero or negative.
     * Channels from the stored history for this server URL and port that are already open in the
     * pager are dropped. If none remain, the plain join prompt is returned instead of a list.
     */
    public static Dialog getChannelsHistoryDialog (final ChatPanel ctx, ConnectionInformation ci, int prefHistoryExp)
    {
        Dialog dialog;
        long time = 0;

        if (prefHistoryExp > 0) {
            // 60L makes the product long so large hour counts can't overflow int. 24 hours gives
            // now minus 86,400,000 ms, and 1000 hours gives 3,600,000,000 ms, which is past the
            // int range.
            time = System.currentTimeMillis() - prefHistoryExp * 60L * 60 * 1000;
        }

        final List<String> items = ChannleHistoryDB.getRecentChannels(ctx, ci.getServerUrl(), String.valueOf(ci.getServerPort()), time);
        items.removeAll(ctx.getChatPager().getChannelsNames());

        if (items.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            // Inserting the 'new channel' entry at index 0 shifts every channel up by one. In the
            // click handler, index 0 therefore opens the join prompt, and any other index is the
            // channel name at that position in this same list.
            items.add(0, ctx.getString(R.string.new_channel));
            builder.setTitle(R.string.recent_channels);
            builder.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener()
            {
                public void onClick (DialogInterface dialog, final int item)
                {
                    dialog.dismiss();
                    // Removes the managed recent-channels dialog. The next showDialog for that id
                    // builds a fresh list from history instead of reusing the cached one.
                    ctx.removeDialog(ChatConst.DIALOG_RECENT_CHANNELS);
                    if (item == 0) {
                        ctx.showDialog(ChatConst.DIALOG_JOIN_CHANNEL);
                    } else {
                        ctx.runCmd(ECommand.JOIN_CHANNEL, items.get(item));
                    }
                }
            });
            dialog = createAlertDialog(builder);
        } else {
            dialog = getCmdDialog(ctx, ECommand.JOIN_CHANNEL, R.string.label_join, R.string.title_join, R.string.btn_join);
        }

        return dialog;
    }

    /**
     * Inflates the shared cmd_dialog layout with the given label, title and button text, and the
     * positive button sends the typed text to ctx.runCmd with cmd. For JOIN_CHANNEL the field
     * starts as '#' with the cursor after it, so the user types only the channel name.
     */
    public static Dialog getCmdDialog (final ChatPanel ctx, final ECommand cmd, int labelId, int titleId,
        int positiveBtnTextId)
    {
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.cmd_dialog, (ViewGroup)ctx.findViewById(R.id.layout_root));
        TextView text = (TextView)layout.findViewById(R.id.cmdLabel);
        text.setText(labelId);
        final EditText edit = (EditText)layout.findViewById(R.id.cmdEditText);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(true);
        builder.setTitle(titleId);
        if (cmd == ECommand.JOIN_CHANNEL) {
            edit.setText("#");
            Selection.setSelection(edit.getText(), 1);
        }
        builder.setPositiveButton(positiveBtnTextId, new DialogInterface.OnClickListener()
        {
            public void onClick (DialogInterface dialog, int which)
            {
                // The text is read before the field is reset. Both buttons reset the field, so the
                // same dialog opens empty, or with just '#', when it is shown again.
                final String txt = edit.getText().toString();
                if (cmd == ECommand.JOIN_CHANNEL) {
                    edit.setText("#");
                    Selection.setSelection(edit.getText(), 1);
                } else {
                    edit.getText().clear();
                }
                ctx.runCmd(cmd, txt);
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick (DialogInterface dialog, int which)
            {
                if (cmd == ECommand.JOIN_CHANNEL) {
                    edit.setText("#");
                    Selection.setSelection(edit.getText(), 1);
                } else {
                    edit.getText().clear();
                }
            }
        });

        builder.setView(layout);
        return createAlertDialog(builder);
    }

    /**
     * Not cancelable, so only the two buttons close it. Yes finalizes the service before closing
     * the activity.
     */
    public static Dialog getExitDialog (final ChatPanel ctx)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(R.string.exit_question).setCancelable(false).setPositiveButton(R.string.btn_yes,
            new DialogInterface.OnClickListener()
            {
                public void onClick (DialogInterface dialog, int id)
                {
                    ctx.finalizeService();
                    ctx.closeActivity();
                }
            }).setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener()
        {
            public void onClick (DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        return createAlertDialog(builder);
    }

    public static Dialog getReconnectDialog (final ChatPanel ctx)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(R.string.reconnect_question).setTitle(R.string.reconnect_title).setCancelable(true)
            .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener()
            {
                public void onClick (DialogInterface dialog, int id)
                {
                    ctx.connect(false);
                }
            }).setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener()
            {
                public void onClick (DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });
        return createAlertDialog(builder);
    }

    /**
     * Looks up the users of the channel the pager currently shows. Returns null after a short
     * toast when there is no list or it is empty, so callers must cope with a null dialog.
     */
    public static Dialog getUsersListDialog (ChatPanel ctx)
    {
        Dialog dialog;

        UsersList ul = MessagesCache.getInstance().getUsersForChannel(ctx.getChatPager().getCurrentChannelName());

        if (ul == null || ul.getUsersArray() == null || ul.getUsersArray().length == 0) {
            dialog = null;
            Toast.makeText(ctx, R.string.users_list_empty, Toast.LENGTH_SHORT).show();
        } else {
            dialog = new UsersDialog(ctx, ul);
        }

        return dialog;
    }

    public static Dialog getAboutDialog (ConnectionInfoList ctx)
    {
        return new AboutDialog(ctx);
    }

    /**
     * Every builder in this class is turned into its dialog through this one method.
     */
    public static AlertDialog createAlertDialog (AlertDialog.Builder builder)
    {
        return builder.create();
    }

    /**
     * Unlike the other methods, this one creates and shows the dialog itself. dialog is the users
     * list that launched it, or null, and both buttons dismiss it together with the prompt. The
     * kick targets whichever channel the pager shows when Kick is pressed, with the typed text as
     * the reason, which may be empty.
     */
    public static void showKickReasonDialog (final String userName, final ChatPanel ctx, final Dialog dialog)
    {
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.cmd_dialog, (ViewGroup)ctx.findViewById(R.id.layout_root));
        TextView text = (TextView)layout.findViewById(R.id.cmdLabel);
        text.setText(ctx.getString(R.string.users_kick_reason));
        final EditText edit = (EditText)layout.findViewById(R.id.cmdEditText);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(true);
        builder.setTitle(ctx.getString(R.string.users_kick_title, userName));

        builder.setPositiveButton(ctx.getString(R.string.users_btn_kick), new DialogInterface.OnClickListener()
        {
            public void onClick (DialogInterface reasonDialog, int which)
            {
                final String txt = edit.getText().toString();
                reasonDialog.dismiss();
                if (dialog != null)
                    dialog.dismiss();
                IRCHandlerFactory.getInstance().getIRCHandler(null)
                    .kick(userName, ctx.getChatPager().getCurrentChannelName(), txt);
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick (DialogInterface reasonDialog, int which)
            {
                reasonDialog.dismiss();
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        builder.setView(layout);
        AlertDialog ad = builder.create();
        ad.show();
    }

}
