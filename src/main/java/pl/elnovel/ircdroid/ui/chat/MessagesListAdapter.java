/*
 * Renders chat messages as list rows of time stamp, nick and text, styling each row by its message
 * type and giving each nick a lasting colour. Rows are inflated from chat_row unless a recycled
 * view is given. Colours live in a map that can be handed in through the factory and read back
 * with getNickNameColorMap, so a new adapter can keep the colours of an old one. Some message
 * types rewrite the Message they draw, replacing its text with a fixed string and then clearing
 * it.
 */
package pl.elnovel.ircdroid.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.enums.ECmdMessageType;
import pl.elnovel.ircdroid.irc.model.Message;

public class MessagesListAdapter
    extends ArrayAdapter<Message>
{
    private final Context                  context;
    private final LayoutInflater           mInflater;
    private final Map<String, Integer>     nickNameColor;
    /**
     * Shared by all instances, and formats arrival times as a bracketed 24-hour clock, e.g.
     * '[14:05:09]'.
     */
    private final static SimpleDateFormat  sdf   = new SimpleDateFormat("[HH:mm:ss]");

    public static MessagesListAdapter getNewMessagesListAdapter(Context ctx)
    {
        return getNewMessagesListAdapter(ctx, null, null);
    }

    /**
     * The constructor turns a null list into a new empty list and a null map into a new HashMap. A
     * map passed here is stored as is, so colours this adapter adds also land in the caller's map.
     */
    public static MessagesListAdapter getNewMessagesListAdapter(Context ctx, final List<Message> list,
                                                                final Map<String, Integer> map)
    {
        return new MessagesListAdapter(ctx, R.layout.chat_row, (list == null ? new ArrayList<Message>() : list), map);
    }

    private MessagesListAdapter (Context context, int textViewResourceId, final List<Message> objects,
                                 final Map<String, Integer> map)
    {
        super(context, textViewResourceId, objects);
        this.context = context;
        nickNameColor = (map == null ? new HashMap<String, Integer>() : map);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each nick gets one random opaque colour the first time it is seen, bright and not yet used.
     * After that the stored colour is returned.
     */
    private int getUserColor (String nickname)
    {
        if(nickNameColor.get(nickname) == null) {
            Random color = new Random();
            int r;
            int b;
            int g;
            int randomColor;
            do {
                r = color.nextInt(256);
                b = color.nextInt(256);
                g = color.nextInt(256);
                randomColor = Color.argb(255, r, g, b);
            }
            while((r + g + b) < 500 || nickNameColor.values().contains(randomColor));
            nickNameColor.put(nickname, randomColor);
        }
        return nickNameColor.get(nickname);
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if( row == null ) {
            // Inflates chat_row only when no recycled row is given.
            row = mInflater.inflate(R.layout.chat_row, null);
        }
        Message msg = getItem(position);
        TextView timeStmp = (TextView)row.findViewById(R.id.msgTimeStamp);
        TextView nickname = (TextView)row.findViewById(R.id.msgNickname);
        TextView msgContent = (TextView)row.findViewById(R.id.msgContent);
        timeStmp.setText(sdf.format(new Date(msg.getArrivalTime())));
        if( msg.getNick() != null ) {
            // The nick colour is set first, and TOPIC, CANNOT_SEND and CANNOT_JOIN override it
            // with grey below.
            nickname.setTextColor(getUserColor(msg.getNick()));
            switch( msg.getCmdMessageType() ) {
                case DEFAULT:
                    nickname.setText("<" + msg.getNick() + ">");
                    nickname.setTypeface(Typeface.DEFAULT);
                    msgContent.setTextColor(Color.WHITE);
                    msgContent.setTypeface(Typeface.DEFAULT);
                    break;
                case ME:
                    nickname.setText(" ");
                    nickname.setTypeface(Typeface.DEFAULT_BOLD);
                    msgContent.setTextColor(Color.MAGENTA);
                    msgContent.setTypeface(Typeface.DEFAULT_BOLD);
                    break;
                case TOPIC:
                    nickname.setText(R.string.topic_title);
                    nickname.setTypeface(Typeface.DEFAULT_BOLD);
                    nickname.setTextColor(Color.GRAY);
                    msgContent.setTypeface(Typeface.DEFAULT_BOLD);
                    msgContent.setTextColor(Color.GRAY);
                    break;
                case CANNOT_SEND:
                    nickname.setText(" ");
                    nickname.setTypeface(Typeface.DEFAULT_BOLD);
                    nickname.setTextColor(Color.GRAY);
                    msgContent.setTypeface(Typeface.DEFAULT_BOLD);
                    msgContent.setTextColor(Color.GRAY);
                    break;
                case CANNOT_JOIN:
                    nickname.setText(" ");
                    nickname.setTypeface(Typeface.DEFAULT_BOLD);
                    nickname.setTextColor(Color.GRAY);
                    msgContent.setTypeface(Typeface.DEFAULT_BOLD);
                    msgContent.setTextColor(Color.GRAY);
                    break;
                case USER_JOINED:
                    // The fixed text replaces the message body. Clearing the Message stops the
                    // block after the switch from writing the body over it, and the Message stays
                    // cleared for later redraws.
                    msgContent.setText(R.string.user_joined_msg);
                    msg.setMessage(null);
                    nickname.setText("<" + msg.getNick() + ">");
                    nickname.setTypeface(Typeface.DEFAULT);
                    msgContent.setTypeface(Typeface.DEFAULT_BOLD);
                    msgContent.setTextColor(Color.GRAY);
                    break;
                case USER_LEFT:
                    msgContent.setText(R.string.user_left_msg);
                    msg.setMessage(null);
                    nickname.setText("<" + msg.getNick() + ">");
                    nickname.setTypeface(Typeface.DEFAULT);
                    msgContent.setTypeface(Typeface.DEFAULT_BOLD);
                    msgContent.setTextColor(Color.GRAY);
                    break;
                case USER_KICKED:
                    msgContent.setText(R.string.user_kicked_msg);
                    msg.setMessage(null);
                    nickname.setText("<" + msg.getNick() + ">");
                    nickname.setTypeface(Typeface.DEFAULT);
                    msgContent.setTypeface(Typeface.DEFAULT_BOLD);
                    msgContent.setTextColor(Color.GRAY);
                    break;
                case USER_QUIT:
                    // USER_QUIT keeps its message text, which the block after the switch appends
                    // to the quit string, such as a quit reason.
                    msgContent.setText(R.string.user_quit_msg);
                    nickname.setText("<" + msg.getNick() + ">");
                    nickname.setTypeface(Typeface.DEFAULT);
                    msgContent.setTypeface(Typeface.DEFAULT_BOLD);
                    msgContent.setTextColor(Color.GRAY);
                    break;
                case NICK_CHANGED:
                    // For NICK_CHANGED the message text is formatted into the string, and the
                    // block after the switch skips this type so the formatted text stays.
                    msgContent.setText(context.getString(R.string.nick_changed, msg.getMessage()));
                    nickname.setText("<" + msg.getNick() + ">");
                    nickname.setTypeface(Typeface.DEFAULT);
                    msgContent.setTypeface(Typeface.DEFAULT_BOLD);
                    msgContent.setTextColor(Color.GRAY);
                    break;
            }
        } else {
            // Lines with no nick are server lines. They share the one colour stored under the null
            // key, and are drawn like plain messages.
            nickname.setTextColor(getUserColor(msg.getNick()));
            nickname.setText("<" + context.getString(R.string.server_nickanme) + ">");
            nickname.setTypeface(Typeface.DEFAULT);
            msgContent.setTextColor(Color.WHITE);
            msgContent.setTypeface(Typeface.DEFAULT);
        }
        // Writes the raw message text for every other type that still has one. With a null
        // message, the content set in the switch stays.
        if( msg.getMessage() != null && ECmdMessageType.NICK_CHANGED != msg.getCmdMessageType() ) {
            if( msg.getCmdMessageType() != ECmdMessageType.USER_QUIT ) {
                msgContent.setText(msg.getMessage());
            }
            else {
                msgContent.setText(context.getText(R.string.user_quit_msg) + msg.getMessage());
            }
        }

        // Keeps the text view from taking focus, so the row itself still receives list clicks.
        msgContent.setFocusable(false);

        return row;
    }

    /**
     * Returns the adapter's own map, ready to pass to a later adapter through the factory.
     */
    public Map<String, Integer> getNickNameColorMap ()
    {
        return nickNameColor;
    }
}
