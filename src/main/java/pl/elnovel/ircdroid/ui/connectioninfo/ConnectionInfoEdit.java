/*
 * Edits one stored IRC connection entry, or creates a new one, through a form of text fields and a
 * charset spinner. The row id comes from the saved state or, failing that, from the launching
 * intent. onResume then fills the form from the database once. A menu action either validates and
 * writes the form back with RESULT_OK, or validates and hands every field back in the result
 * intent with RESULT_CONNECT, without touching the database. Validation failures reuse one managed
 * dialog whose title and message onPrepareDialog picks from the first rule that fails.
 */
package pl.elnovel.ircdroid.ui.connectioninfo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.db.contentprovider.ci.ConnectionInfoDB;
import pl.elnovel.ircdroid.interfaces.IPreferences;
import pl.elnovel.ircdroid.ui.chat.ChatConst;
import pl.elnovel.ircdroid.ui.chat.DialogsHelper;
import pl.elnovel.ircdroid.ui.pref.Preferences;

public class ConnectionInfoEdit extends Activity
{
    private EditText mInformationName;
    private EditText mNickname;
    private EditText mAlternativeNicname;
    private EditText mRealname;
    private EditText mServerURL;
    private EditText mServerPort;
    private EditText mNickServPass;
    private EditText mCommands;
    private EditText mServerPass;
    private Spinner mSpinner;
    /**
     * Null while the entry has no database row; otherwise the id that populateFields reads and
     * saveState updates.
     */
    private Long mRowId;
    private ArrayAdapter<CharSequence> mSpinnerAdapter;
    /**
     * Id passed to showDialog; onCreateDialog builds the dialog for it once and onPrepareDialog
     * refreshes its text on every show.
     */
    private static final int VALIDATION_DIALOG = 1;
    /**
     * Stored charset values, matched by index to the names shown in the spinner, so spinner
     * position i stands for charsetValues[i].
     */
    private String[] charsetValues;
    /** True once the fields hold the row, loaded here or restored with the saved state. */
    private boolean mFieldsFilled;

    /**
     * Reads every field and writes them as one row, inserting when no row id is known and updating
     * otherwise. The charset comes from charsetValues at the spinner's selected position, not from
     * the displayed name.
     */
    private void saveState ()
    {
        String infoName = mInformationName.getText().toString();
        String nickname = mNickname.getText().toString();
        String altNickname = mAlternativeNicname.getText().toString();
        String realName = mRealname.getText().toString();
        String url = mServerURL.getText().toString();
        String charSet = charsetValues[mSpinner.getSelectedItemPosition()];
        String nickServPass = mNickServPass.getText().toString();
        String commands = mCommands.getText().toString();
        String serverPass = mServerPass.getText().toString();
        // A port that does not parse is stored as 0; the save menu path calls validateFields
        // first, so there the port has already parsed.
        Integer port = 0;

        try {
            port = Integer.parseInt(mServerPort.getText().toString());
        } catch (NumberFormatException ne) { }

        if (mRowId == null) {
            long id = ConnectionInfoDB.createConnectionInfo(this, infoName, nickname, altNickname,
                    realName, url, port, charSet, nickServPass, commands, serverPass);
            // Only a positive id is kept, so a failed insert leaves mRowId null and a later call
            // inserts again rather than updating.
            if (id > 0) {
                mRowId = id;
            }
        } else {
            ConnectionInfoDB.updateConnectionInfo(this, mRowId, infoName, nickname, altNickname,
                    realName, url, port, charSet, nickServPass, commands, serverPass);
        }
    }

    /**
     * Returns true only when the name, nickname and server URL are non-blank after trimming and
     * the port parses to a number in 1024–65535. On failure it shows the validation dialog itself,
     * so callers only need to check the result.
     */
    private boolean validateFields () {
        boolean result = true;
        if (TextUtils.isEmpty(mInformationName.getText().toString().trim()) ||
                TextUtils.isEmpty(mNickname.getText().toString().trim()) ||
                TextUtils.isEmpty(mServerURL.getText().toString().trim()) ||
                TextUtils.isEmpty(mServerURL.getText().toString().trim())) {
            result = false;
        } else {
            try {
                int port = Integer.parseInt(mServerPort.getText().toString());
                // For example "80" fails as below 1024, "70000" fails as above 65535, and "6667"
                // passes.
                if (port < 1024 || port > 65535) {
                    result = false;
                }
            } catch (NumberFormatException nme) {
                result = false;
            }

        }

        if (result == false) {
            showDialog(VALIDATION_DIALOG);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before setContentView, so any theme change it makes is in place when the layout is
        // inflated.
        initPreferences();
        setContentView(R.layout.connection_info_edit);
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden when the screen opens, even though a field may take focus
        // below.
        this.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.ci_edit_layout);
        if (rl != null) {
            // background follows the selected theme
            switch (Preferences.getThemeId())
            {
                // Ids 7 to 10 each pick a tinted variant; any other id falls back to the same
                // shape as 7.
                case 7:
                    rl.setBackgroundResource(R.drawable.shape_dark_glass_holo);
                    break;
                case 8:
                    rl.setBackgroundResource(R.drawable.shape_dark_glass_holo_red);
                    break;
                case 9:
                    rl.setBackgroundResource(R.drawable.shape_dark_glass_holo_green);
                    break;
                case 10:
                    rl.setBackgroundResource(R.drawable.shape_dark_glass_holo_violet);
                    break;

                default:
                    rl.setBackgroundResource(R.drawable.shape_dark_glass_holo);
                    break;
            } // end switch
        }
        charsetValues = getResources().getStringArray(R.array.char_set);
        mSpinner = (Spinner) findViewById(R.id.spinnerCharset);
        // The spinner shows char_set_names while saving reads char_set, so both arrays must list
        // charsets in the same order.
        mSpinnerAdapter = ArrayAdapter.createFromResource(
                this, R.array.char_set_names, android.R.layout.simple_spinner_item);
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mSpinnerAdapter);

        mInformationName = (EditText) findViewById(R.id.editInformationNameText);
        mNickname = (EditText) findViewById(R.id.editNicknameText);
        mAlternativeNicname = (EditText) findViewById(R.id.editAlternativeNicknameText);
        mRealname = (EditText) findViewById(R.id.editRealnameText);
        mServerPort = (EditText) findViewById(R.id.editPortText);
        mServerURL = (EditText) findViewById(R.id.editServerURLText);
        mServerPass = (EditText) findViewById(R.id.editServerPassText);
        mNickServPass = (EditText) findViewById(R.id.editPassText);
        mCommands = (EditText) findViewById(R.id.editCommandsText);

        // A recreated activity takes its row id from the saved state, which may hold null for an
        // entry not yet stored.
        mRowId = (savedInstanceState == null) ? null :
            (Long) savedInstanceState.getSerializable(ConnectionInfoDB.COLUMNS.ROWID.toString());
        // After recreation the views restore their own text, so onResume must not overwrite it
        // from the database.
        mFieldsFilled = savedInstanceState != null;
        if (mRowId == null) {
            Bundle extras = getIntent().getExtras();
            // Without a restored id, the id comes from the launching intent; with no extras at all
            // the screen treats the entry as new.
            mRowId = extras != null ? extras.getLong(ConnectionInfoDB.COLUMNS.ROWID.toString()) : null;
        }

        ActionBar bar = getActionBar();

        // The title reflects whether a row id was found, add for none and edit otherwise.
        bar.setTitle( (mRowId == null) ? R.string.title_add_connection : R.string.title_edit_connection);

        if (mRowId == null) {
            // Only a new entry starts with focus on the name field.
            mInformationName.requestFocus();
        }

    }

    private void initPreferences ()
    {
        SharedPreferences settings = getSharedPreferences(IPreferences.PREF_NAME, MODE_PRIVATE);
        Preferences.changeTheme(this, settings);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_cie, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected (int featureId, MenuItem item)
    {
        boolean result = true;
        switch (item.getItemId()) {
            // Connect returns the form without storing it; see connect.
            case R.id.menu_ce_connect:
                connect();
                break;
            // Save stores the entry and closes the screen only when validation passes; otherwise
            // the dialog stays up and the form keeps its text.
            case R.id.menu_ce_save:
                if (validateFields() == true) {
                    saveState();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                result = super.onMenuItemSelected(featureId, item);
                break;
        }

        return result;
    }

    /**
     * Packs every field into the result intent under the same column-name keys the database uses,
     * then closes the screen. Nothing is written to the database here.
     */
    private void connect () {
        if (validateFields() == true) {
            Intent i = new Intent();
            i.putExtra(ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString(), mInformationName.getText().toString());
            i.putExtra(ConnectionInfoDB.COLUMNS.NICKNAME.toString(), mNickname.getText().toString());
            i.putExtra(ConnectionInfoDB.COLUMNS.ALTERATIVE_NICKNAME.toString(), mAlternativeNicname.getText().toString());
            i.putExtra(ConnectionInfoDB.COLUMNS.REAL_NAME.toString(), mRealname.getText().toString());
            i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_URL.toString(), mServerURL.getText().toString());
            // Parsing cannot throw here because validateFields has already accepted this same
            // text.
            i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString(), Integer.parseInt(mServerPort.getText().toString()));
            // The charset is sent as the stored value picked by spinner position, matching what
            // saveState would store.
            i.putExtra(ConnectionInfoDB.COLUMNS.CHAR_SET.toString(), charsetValues[mSpinner.getSelectedItemPosition()]);
            i.putExtra(ConnectionInfoDB.COLUMNS.SERVER_PASS.toString(), mServerPass.getText().toString());
            i.putExtra(ConnectionInfoDB.COLUMNS.COMMANDS.toString(), mCommands.getText().toString());
            i.putExtra(ConnectionInfoDB.COLUMNS.PASS.toString(), mNickServPass.getText().toString());
            // RESULT_CONNECT lets the caller tell "connect now" apart from a plain save, which
            // returns RESULT_OK.
            setResult(ChatConst.RESULT_CONNECT, i);
            finish();
        }
    }

    /**
     * Managed dialogs are built only once per id, so the message starts empty and the real text is
     * set in onPrepareDialog.
     */
    @Override
    protected Dialog onCreateDialog (int id)
    {
        Dialog dialog;

        switch (id) {
            case VALIDATION_DIALOG:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so only the OK button dismisses it.
                builder.setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                builder.setTitle(getString(R.string.required_title));
                builder.setMessage("");
                dialog = DialogsHelper.createAlertDialog(builder);
                break;
            default:
                dialog = null;

        } // end switch
        return dialog;
    }

    /**
     * Runs before each display of the validation dialog and picks the message for the first
     * failing rule, checked in the order name, nickname, server URL, port.
     */
    @Override
    protected void onPrepareDialog (int id, Dialog dialog)
    {
        switch (id) {
            case VALIDATION_DIALOG:
                if (dialog instanceof AlertDialog) {
                    String message = "";
                    String title = getString(R.string.required_title);

                    if (TextUtils.isEmpty(mInformationName.getText().toString().trim())) {
                        message = getString(R.string.req_c_name);
                    } else if (TextUtils.isEmpty(mNickname.getText().toString().trim())) {
                        message = getString(R.string.req_nickname);
                    } else if (TextUtils.isEmpty(mServerURL.getText().toString().trim())) {
                        message = getString(R.string.req_server_url);
                    } else if (TextUtils.isEmpty(mServerPort.getText().toString().trim())) {
                        message = getString(R.string.req_server_port);
                    } else {
                        try {
                            int port = Integer.parseInt(mServerPort.getText().toString());
                            // Out of range ports also switch the title, for example "80" shows the
                            // port range title and message.
                            if (port < 1024 || port > 65535) {
                                message = getString(R.string.port_range_error);
                                title = getString(R.string.port_range_error_title);
                            }
                        } catch (NumberFormatException nme) {
                            // Text that is not a number, such as "abc", gets the port range
                            // message but keeps the required fields title.
                            message = getString(R.string.port_range_error);
                        }
                    }

                    AlertDialog aDialog = (AlertDialog)dialog;
                    aDialog.setTitle(title);
                    aDialog.setMessage(message);
                }
                break;
            default:
                break;
        } // end switch

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Loads the stored row on the first resume only, so the user's unsaved edits stay when the
        // screen comes back or is recreated.
        if (!mFieldsFilled) {
            populateFields();
            mFieldsFilled = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the row id is saved; the text fields keep their contents through the views' own
        // saved state.
        outState.putSerializable(ConnectionInfoDB.COLUMNS.ROWID.toString(), mRowId);
    }

    /**
     * Copies the stored row into the form, finding each column by name, which throws if a column
     * is missing. Does nothing for a new entry.
     */
    public void populateFields ()
    {
        if (mRowId != null) {
            Cursor cInfo = ConnectionInfoDB.fetchConnectionInfo(this, mRowId);
            mInformationName.setText(cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.INFORMATION_NAME.toString())));
            mNickname.setText(cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.NICKNAME.toString())));
            mAlternativeNicname.setText(cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.ALTERATIVE_NICKNAME.toString())));
            mRealname.setText(cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.REAL_NAME.toString())));
            // The port is read as a string, so the field shows the stored number as text, for
            // example 6667 as "6667".
            mServerPort.setText(cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.SERVER_PORT.toString())));
            mServerURL.setText(cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.SERVER_URL.toString())));
            String charset = cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.CHAR_SET.toString()));
            // A null charset, or one missing from charsetValues, leaves the spinner on its current
            // selection; otherwise a linear search finds its position.
            if (charset != null) {
                int pos = -1;
                for (int i = 0; i < charsetValues.length; i++) {
                    if (charsetValues[i].equals(charset)) {
                        pos = i;
                        break;
                    }
                }
                if (pos >= 0) {
                    mSpinner.setSelection(pos);
                }
            }
            mCommands.setText(cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.COMMANDS.toString())));
            mNickServPass.setText(cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.PASS.toString())));
            mServerPass.setText(cInfo.getString(cInfo.getColumnIndexOrThrow(ConnectionInfoDB.COLUMNS.SERVER_PASS.toString())));
            // The cursor is closed here once every field has been read.
            cInfo.close();
        }
    }
}
