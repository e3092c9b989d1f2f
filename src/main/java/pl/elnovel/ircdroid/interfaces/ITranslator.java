/*
 * Translator contract: translate, speak or detect a single text, list the supported languages, and
 * resolve language names, with DEFAULT as a shared marker string.
 */
package pl.elnovel.ircdroid.interfaces;

import java.util.List;

public interface ITranslator {
	
	public static final String DEFAULT = "default";

	public String translate(final String text);

	public String speak(final String text);

	public String detect(final String text);

	public List<String> getLanguagesForSpeak();

	public List<String> getLanguagesForTranslate();

	public List<String> getLanguageNames(final List<String> names);
	
}
