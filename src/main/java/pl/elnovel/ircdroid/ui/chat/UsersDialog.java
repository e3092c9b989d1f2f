/*
 * Shows the users of one channel in an expandable list of three groups, operators, voiced users
 * and the rest, each headed by its size. Tapping or long-pressing a user opens a context menu to
 * start a private chat, kick or ban. The dialog routes menu choices itself, because context menu
 * events reach a Dialog through onMenuItemSelected. The inner adapter works on a sorted clone of
 * the UsersList, and setUsers swaps in a new list and refreshes the rows. Kick hands off to the
 * reason prompt in DialogsHelper, which closes this dialog when done.
 */
package pl.elnovel.ircdroid.ui.chat;

import android.app.Dialog;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.irc.IRCHandlerFactory;
import pl.elnovel.ircdroid.irc.model.UsersList;

public class UsersDialog
    extends Dialog
{
    /**
     * Consecutive ids from Menu.FIRST, and the menu adds them in the order priv, kick, ban.
     */
    private static final int MENU_PRIV = Menu.FIRST;
    private static final int MENU_BAN  = Menu.FIRST + 1;
    private static final int MENU_KICK = Menu.FIRST + 2;
    private UsersListAdapter adapter;
    private ExpandableListView lv;
    private ChatPanel ctx;

    public UsersDialog (ChatPanel context, final UsersList ul)
    {
        super(context);
        setTitle(R.string.title_usesrs_list);
        ctx = context;
        adapter = new UsersListAdapter(ul);
        setContentView(R.layout.users_list);
        lv = (ExpandableListView)findViewById(R.id.users_list);
        lv.setAdapter(adapter);
        lv.setOnChildClickListener(new OnChildClickListener()
        {
            @Override
            public boolean onChildClick (ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // A plain tap opens the same context menu as a long press, and the returned value
                // tells the list whether the click was handled.
                return lv.showContextMenuForChild(v);
            }
        });

        // Makes this dialog's onCreateContextMenu fill the menu for both long presses and the tap
        // handled above.
        registerForContextMenu(lv);
    }

    public void setUsers (final UsersList users)
    {
        adapter.setUsersList(users);
    }

    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo)menuInfo;
        // Group header rows get no items, and a child row gets its nick as the menu header.
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int child = ExpandableListView.getPackedPositionChild(info.packedPosition);

        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            menu.setHeaderTitle(adapter.getChild(group, child).toString());
            menu.add(Menu.NONE, MENU_PRIV, Menu.NONE, R.string.users_priv);
            menu.add(Menu.NONE, MENU_KICK, Menu.NONE, R.string.users_kick);
            menu.add(Menu.NONE, MENU_BAN, Menu.NONE, R.string.users_ban);
        }
    }

    @Override
    public boolean onMenuItemSelected (int aFeatureId, MenuItem aMenuItem)
    {
        boolean used = true;
        // Context menu picks on a Dialog arrive here with FEATURE_CONTEXT_MENU, and forwarding
        // them is what makes onContextItemSelected run.
        if (aFeatureId == Window.FEATURE_CONTEXT_MENU) {
            used = onContextItemSelected(aMenuItem);
        } else {
            used = super.onMenuItemSelected(aFeatureId, aMenuItem);
        }
        return used;
    }

    public boolean onContextItemSelected (MenuItem menuItem)
    {
        boolean used = true;
        ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo)menuItem.getMenuInfo();
        // Positions stay 0 for a non-child row. Items are only ever added for child rows, so every
        // choice handled below comes from a child.
        int groupPos = 0;
        int childPos = 0;
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        // Only a child row points at a user
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
            childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
        }
        switch( menuItem.getItemId() ) {
            case MENU_PRIV: {
                // Passes the nick to the pager as the channel to switch to, then closes the
                // dialog.
                ctx.getChatPager().switchChannel(adapter.getChild(groupPos, childPos).toString());
                dismiss();
                break;
            }
            case MENU_KICK: {
                // The dialog stays open here. Passing this lets the reason prompt dismiss it on
                // Kick or Cancel.
                DialogsHelper.showKickReasonDialog(adapter.getChild(groupPos, childPos).toString(), ctx, this);
                break;
            }
            case MENU_BAN: {
                // Bans in the channel the pager currently shows, with no confirmation, then closes
                // the dialog.
                IRCHandlerFactory.getInstance().getIRCHandler(null)
                    .ban(adapter.getChild(groupPos, childPos).toString(), ctx.getChatPager().getCurrentChannelName());
                dismiss();
                break;
            }
            default:
                used = super.onContextItemSelected(menuItem);
                break;
        }
        return used;
    }

    public class UsersListAdapter
        extends BaseExpandableListAdapter
    {
        private UsersList ul;

        /**
         * Sorting is done on the clone rather than on the object passed in. If clone throws, the
         * passed object is used as given and not sorted.
         */
        public UsersListAdapter (final UsersList ul)
        {
            try {
                this.ul = (UsersList)ul.clone();
                this.ul.sort();
            } catch (CloneNotSupportedException e) {
                this.ul = ul;
            }
        }

        public void setUsersList (final UsersList ul)
        {
            try {
                this.ul = (UsersList)ul.clone();
                this.ul.sort();
            } catch (CloneNotSupportedException e) {
                this.ul = ul;
            }

            // Redraws the list with the new users.
            notifyDataSetChanged();
        }

        /**
         * Group 0 is operators, 1 voiced users and 2 the rest. A position past the end yields ''
         * rather than an exception. Other groups give null, and the fixed count of 3 from
         * getGroupCount keeps them from being asked for.
         */
        public Object getChild (int groupPosition, int childPosition)
        {
            String s;
            switch( groupPosition ) {
                case 0:
                    s = ul.getOps().size() <= childPosition ? "" : ul.getOps().get(childPosition);
                    break;
                case 1:
                    s = ul.getVoices().size() <= childPosition ? "" : ul.getVoices().get(childPosition);
                    break;
                case 2:
                    s = ul.getNormalUsers().size() <= childPosition ? "" : ul.getNormalUsers().get(childPosition);
                    break;
                default:
                    s = null;
            }
            return s;
        }

        public long getChildId (int groupPosition, int childPosition)
        {
            return childPosition;
        }

        public int getChildrenCount (int groupPosition)
        {
            int size;
            switch( groupPosition ) {
                case 0:
                    size = ul.getOps().size();
                    break;
                case 1:
                    size = ul.getVoices().size();
                    break;
                case 2:
                    size = ul.getNormalUsers().size();
                    break;
                default:
                    size = 0;
            }
            return size;
        }

        public TextView getGenericView ()
        {
            // Each call builds a new row 64 px high with a 36 px left indent, and getChildView and
            // getGroupView ignore convertView.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
            TextView textView = new TextView(ctx);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setPadding(36, 0, 0, 0);
            return textView;
        }

        public View getChildView (int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                  ViewGroup parent)
        {
            TextView textView = getGenericView();
            textView.setText(getChild(groupPosition, childPosition).toString());
            return textView;
        }

        public Object getGroup (int groupPosition)
        {
            String s;
            switch( groupPosition ) {
                case 0:
                    // The header is the label, a space and the group's size, so with 3 operators
                    // it ends in ' 3'.
                    s = ctx.getString(R.string.users_group_op) + " " + getChildrenCount(groupPosition);
                    break;
                case 1:
                    s = ctx.getString(R.string.users_group_voice) + " " + getChildrenCount(groupPosition);
                    break;
                case 2:
                    s = ctx.getString(R.string.users_group_normal) + " " + getChildrenCount(groupPosition);
                    break;
                default:
                    s = "";
            }
            return s;
        }

        public int getGroupCount ()
        {
            return 3;
        }

        public long getGroupId (int groupPosition)
        {
            return groupPosition;
        }

        public View getGroupView (int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            TextView textView = getGenericView();
            textView.setText(getGroup(groupPosition).toString());
            return textView;
        }

        /**
         * Child rows must be selectable for the tap listener to fire.
         */
        public boolean isChildSelectable (int groupPosition, int childPosition)
        {
            return true;
        }

        public boolean hasStableIds ()
        {
            return true;
        }
    }

}
