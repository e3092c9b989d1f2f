/*
 * Shows the About dialog from the about layout and wires up its two buttons. One opens the
 * about_link string in a browser. The other starts a send intent filled in with the about_mail
 * recipient and the about_subject subject. Each button dismisses the dialog once it has started
 * its activity.
 */
package pl.elnovel.ircdroid.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import pl.elnovel.ircdroid.R;

/**
 * Dialog "About"
 */
public class AboutDialog extends Dialog
{
	private Context ctx;

	/**
	 * Konstruktor
	 *
	 * @param context
	 */
	public AboutDialog(Context context)
	{
		super(context, R.style.DialogTheme);

		setTitle(R.string.about_title);

		// Kept so the click handlers can read strings and start activities from the context that
		// created the dialog.
		ctx = context;

		setContentView(R.layout.about);

		// Views can only be found once setContentView has run, so the buttons are looked up after
		// it.
		Button donateBtn = (Button) findViewById(R.id.btnDonate);
		donateBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ctx.getText(R.string.about_link).toString()));
				ctx.startActivity(browserIntent);
				dismiss();
			}
		});

		Button mailBtn = (Button) findViewById(R.id.btnMail);
		mailBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ctx.getText(R.string.about_mail)
						.toString()});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ctx.getText(R.string.about_subject).toString());
				ctx.startActivity(emailIntent);
				dismiss();
			}
		});
	}
}
