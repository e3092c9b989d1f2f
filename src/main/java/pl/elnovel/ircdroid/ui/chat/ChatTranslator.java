/*
 * Runs translate and speak actions on chat text through a chain of dialogs.
 * getTranslateSpeakDialog asks for the operation, showChooseLanguageDialog makes sure a language
 * list is loaded, and getChooseLanguageDialog lists the languages and starts the work.
 * DownloadAvaiableLanguages fetches each kind of list once and caches it as parallel name and code
 * arrays. textToTranslate carries the selected text between dialogs. TranslateTask and SpeakTask
 * call the translator service off the UI thread behind a progress dialog, then report by toast or
 * by filling the message field.
 */
package pl.elnovel.ircdroid.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.Selection;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.elnovel.ircdroid.R;
import pl.elnovel.ircdroid.translate.model.Language;
import pl.elnovel.ircdroid.translate.util.TranslatorFactory;

public class ChatTranslator {
	
	/**
	 * Text carried between dialogs. While it is null, getChooseLanguageDialog builds nothing.
	 */
	private String textToTranslate;
	
	/**
	 * Parallel arrays filled by getNames: the label at index i of a names array belongs to the
	 * service code at index i of the matching codes array.
	 */
	private String[] languagesCodesForSpeak = null;
	private String[] languagesCodesForTranslate = null;
	
	private String[] languagesNamesForSpeak = null;
	private String[] languagesNamesForTramslate = null;
	
	/**
	 * -1 preselects no row. After a choice the index is kept and preselected next time. Translate
	 * and translate-and-insert share this index.
	 */
	private int lastLanguageFotTranslateIndex = -1;
	private int lastLanguageForSpeakIndex = -1;
	
	private final Activity context;
	
	/**
	 * The message input, rewritten by translate-and-insert.
	 */
	private EditText mMsgText;
	
	public ChatTranslator(Activity context) {
		this.context = context;
		mMsgText = (EditText) context.findViewById(R.id.msgEditText);
		
	}
	
	private void speak(String langCode, String speak) {
		new SpeakTask(new Language(langCode), speak).execute();
	}
	
	/**
	 * setInEditText chooses between replacing the message field and showing the result in a toast.
	 */
	private void translate(String langCode, String text, boolean setInEditText) {
		new TranslateTask(new Language(langCode), text, setInEditText).execute();
	}
	
	/**
	 * Returns null when no text is pending, so the caller must cope with a null dialog. SPEAK uses
	 * the speak arrays, and any other option uses the translate arrays.
	 */
	public Dialog getChooseLanguageDialog(final ChatConst.EMenuOptions option) {
		AlertDialog alert = null;
		
		if (textToTranslate != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.langs_list_title);
			builder.setSingleChoiceItems(option == ChatConst.EMenuOptions.SPEAK ? languagesNamesForSpeak
					: languagesNamesForTramslate,
					option == ChatConst.EMenuOptions.SPEAK ? lastLanguageForSpeakIndex : lastLanguageFotTranslateIndex,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							dialog.dismiss();
							
							// Only a real row index starts work.
							if (item >= 0) {
								switch (option) {
								case SPEAK:
									lastLanguageForSpeakIndex = item;
									speak(languagesCodesForSpeak[item], textToTranslate);
									break;
								
								case TRANSLATE:
									lastLanguageFotTranslateIndex = item;
									translate(languagesCodesForTranslate[item], textToTranslate, false);
									break;
								
								case TRANSLATE_AND_INSERT:
									lastLanguageFotTranslateIndex = item;
									translate(languagesCodesForTranslate[item], textToTranslate, true);
									break;
								
								default:
									break;
								}
							}
							// The pending text is cleared after any click, so a rebuilt dialog
							// needs new text.
							textToTranslate = null;
						}
					});
			alert = builder.create();
		}
		return alert;
	}
	
	/**
	 * Row 0 is translate and row 1 is speak. insetToEditText picks TRANSLATE_AND_INSERT over
	 * TRANSLATE and picks which dialog id is removed. Null or empty text only dismisses the
	 * dialog.
	 */
	public Dialog getTranslateSpeakDialog(final String text, final boolean insetToEditText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.title_choose_translate_operation);
		
		String[] items = new String[] { context.getString(R.string.menu_translate),
				context.getString(R.string.menu_speak) };
		
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				// Removing the dialog forces it to be rebuilt next time with the new text.
				context.removeDialog(insetToEditText ? ChatConst.DIALOG_TRANSLATE_SPEAK_WITH_INSERT : ChatConst.DIALOG_TRANSLATE_SPEAK);
				if (text != null && text.length() > 0) {
					textToTranslate = text;
					switch (item) {
					case 0:
						showChooseLanguageDialog(insetToEditText ? ChatConst.EMenuOptions.TRANSLATE_AND_INSERT : ChatConst.EMenuOptions.TRANSLATE,
								textToTranslate);
						break;
					
					case 1:
						showChooseLanguageDialog(ChatConst.EMenuOptions.SPEAK, textToTranslate);
						break;
					
					default:
						break;
					}
				}
			}
		});
		return builder.create();
	}
	
	/**
	 * Shows choose language dialog
	 * 
	 * @param option - option defined by {@link ChatConst.EMenuOptions}
	 * @param selectedText - text to speak or translate
	 */
	public void showChooseLanguageDialog(final ChatConst.EMenuOptions option, String selectedText) {
		// If the list for this kind is not cached yet, the download task shows the dialog when it
		// finishes, with the same dialog ids as here.
		textToTranslate = selectedText;
		
		// Speak and translate keep separate caches. A null or empty array starts a download and
		// returns early, and the download shows the dialog when it finishes.
		if (option == ChatConst.EMenuOptions.SPEAK) {
			if (languagesCodesForSpeak == null || languagesCodesForSpeak.length <= 0) {
				new DownloadAvaiableLanguages(option).execute();
				return;
			}
			context.showDialog(ChatConst.DIALOG_CHOOSE_SPEAK_LANGUAGE);
		} else {
			if (languagesCodesForTranslate == null || languagesCodesForTranslate.length <= 0) {
				new DownloadAvaiableLanguages(option).execute();
				return;
			}
			// Both translate options share one language list, so only the dialog id keeps the
			// insert choice apart.
			context.showDialog(option == ChatConst.EMenuOptions.TRANSLATE_AND_INSERT ? ChatConst.DIALOG_CHOOSE_TRANSLATE_LANGUAGE_AND_INSERT
					: ChatConst.DIALOG_CHOOSE_TRANSLATE_LANGUAGE);
		}
	}
	
	/** downloads languages for translate/speak from service */
	class DownloadAvaiableLanguages extends AsyncTask<Void, Void, List<String>> {
		
		private ProgressDialog progress;
		private final ChatConst.EMenuOptions option;
		
		public DownloadAvaiableLanguages(ChatConst.EMenuOptions option) {
			this.option = option;
		}
		
		/**
		 * Sorts languages names with codes
		 * 
		 * @param result - list with codes
		 * @param option - {@link ChatConst.EMenuOptions}
		 * @return sorted names in the first row and their codes in the second
		 */
		private String[][] getNames(List<String> result, ChatConst.EMenuOptions option) {
			// Each resource entry is split at '=' and stored as name to code, and entries that do
			// not split into exactly two parts are skipped. Service codes with no known name are
			// added with the code as their own name. Example: resources ["en=English"] and result
			// ["en","xx"] give names ["English","xx"] and codes ["en","xx"]. Every valid resource
			// entry appears, whether or not the service returned it.
			String[][] namesArray = null;
			String[] vals = context.getResources().getStringArray(
					option == ChatConst.EMenuOptions.SPEAK ? R.array.langs_speak : R.array.langs_translate);
			String[] tmp;
			
			Map<String, String> languageNameCode = new HashMap<String, String>();
			for (String s : vals) {
				tmp = s.split("=");
				if (tmp.length == 2) {
					languageNameCode.put(tmp[1], tmp[0]);
				}
			}
			
			// if we found new languages, but we cant recognize them so add
			// them to code-languges map
			for (String code : result) {
				if (!languageNameCode.values().contains(code)) {
					languageNameCode.put(code, code);
				}
			}
			
			// Both rows are as long as the map, one column per language.
			namesArray = new String[2][languageNameCode.keySet().size()];
			
			List<String> names = new ArrayList<String>(languageNameCode.keySet());
			// Natural String order, so uppercase letters sort before lowercase ones.
			Collections.sort(names);
			
			int key = 0;
			for (String name : names) {
				namesArray[0][key] = name;
				namesArray[1][key++] = languageNameCode.get(name);
			}
			return namesArray;
		}
		
		@Override
		protected List<String> doInBackground(Void... params) {
			// Both translate options fetch the translate list, and SPEAK fetches the speak list.
			if (option == ChatConst.EMenuOptions.TRANSLATE || option == ChatConst.EMenuOptions.TRANSLATE_AND_INSERT) {
				
				return TranslatorFactory.get().getTranslator().getLanguagesForTranslate();
			} else {
				return TranslatorFactory.get().getTranslator().getLanguagesForSpeak();
			}
		}
		
		@Override
		protected void onPostExecute(List<String> result) {
			// progress was created in onPreExecute, which runs first, so it exists here and is
			// closed in both outcomes.
			progress.cancel();
			// On a null or empty result the caches stay empty, so the next request downloads
			// again.
			if (result != null && result.size() > 0) {
				if (option == ChatConst.EMenuOptions.TRANSLATE || option == ChatConst.EMenuOptions.TRANSLATE_AND_INSERT) {
					
					// TRANSLATE is passed for both translate options so both read the translate
					// resource array.
					String[][] namesArray = getNames(result, ChatConst.EMenuOptions.TRANSLATE);
					
					languagesCodesForTranslate = namesArray[1];
					languagesNamesForTramslate = namesArray[0];
					
					context.showDialog(option == ChatConst.EMenuOptions.TRANSLATE ? ChatConst.DIALOG_CHOOSE_TRANSLATE_LANGUAGE
							: ChatConst.DIALOG_CHOOSE_TRANSLATE_LANGUAGE_AND_INSERT);
				} else {
					String[][] namesArray = getNames(result, ChatConst.EMenuOptions.SPEAK);
					
					languagesCodesForSpeak = namesArray[1];
					languagesNamesForSpeak = namesArray[0];
					
					context.showDialog(ChatConst.DIALOG_CHOOSE_SPEAK_LANGUAGE);
				}
			} else {
				Toast.makeText(context, context.getString(R.string.translate_progress_get_languages_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progress = ProgressDialog.show(context, "", context.getString(R.string.translate_progress_get_languages),
					true);
		}
	}
	
	/**
	 * speaks {@link String}
	 **/
	class SpeakTask extends AsyncTask<Void, String, String> {
		
		private ProgressDialog progress;
		private final Language lang;
		private final String trans;
		
		public SpeakTask(Language lang, String textToTranslate) {
			this.lang = lang;
			trans = textToTranslate;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// The translator returns a URL for the spoken text, and MediaPlayer streams the audio
			// from it. The blocking prepare call is fine here because this runs off the UI thread.
			String url = TranslatorFactory.get().getTranslator(lang).speak(trans);
			if (url != null) {
				MediaPlayer mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(url);
					// The player is released once it has played (or failed while playing).
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					mediaPlayer.prepare();
					
					// Switches the progress text to "speaking" once the audio is prepared, just
					// before playback starts.
					publishProgress("");
					
					mediaPlayer.start();
				} catch (Exception e) {
					// Any playback error releases the player and is reported through the same
					// failure notice as a missing URL.
					mediaPlayer.release();
					url = null;
				}
			}
			// A non-null URL means success. The progress dialog closes as soon as this returns,
			// which can be while audio still plays.
			return url;
		}
		
		@Override
		protected void onPostExecute(String result) {
			progress.cancel();
			if (result == null || result.length() == 0) {
				Toast.makeText(context, context.getString(R.string.translate_failed_speak), Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progress = ProgressDialog.show(context, "", context.getString(R.string.translate_progress_speak), true);
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			progress.setMessage(context.getString(R.string.translate_speaking));
		}
	}
	
	/**
	 * translates {@link String}
	 **/
	class TranslateTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog progress;
		private final Language lang;
		private final String trans;
		private final boolean setInEditText;
		
		public TranslateTask(Language lang, String textToTranslate, boolean setInEditText) {
			this.lang = lang;
			this.trans = textToTranslate;
			this.setInEditText = setInEditText;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// The translator is picked by the target language. A null or empty result shows the
			// failure toast.
			return TranslatorFactory.get().getTranslator(lang).translate(trans);
		}
		
		@Override
		protected void onPostExecute(String result) {
			progress.cancel();
			if (result == null || result.length() <= 0) {
				Toast.makeText(context, context.getString(R.string.translate_failed_translate), Toast.LENGTH_SHORT)
						.show();
				
			} else {
				if (setInEditText) {
					// Replaces the input text and places the cursor after its last character.
					mMsgText.setText(result);
					Selection.setSelection(mMsgText.getText(), result.length());
				} else {
					// Without insertion, the translation is shown in a long toast.
					Toast.makeText(context, result, Toast.LENGTH_LONG).show();
				}
			}
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progress = ProgressDialog
					.show(context, "", context.getString(R.string.translate_progress_translate), true);
		}
	}

	
	
}
