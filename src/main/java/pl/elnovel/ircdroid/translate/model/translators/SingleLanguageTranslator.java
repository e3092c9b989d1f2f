/*
 * Translates text into one target language, reads text aloud and names languages, all through the
 * single Language given to the constructor. Each method builds a SOAP request with the app id and
 * hands it to the inherited callTranslatorAPI or callTranslatorAPIArrayResult for the matching
 * ETranslatorMethod. Before translating, translate asks the shared default translator from
 * TranslatorFactory to detect the source language, so each translation makes two service calls.
 */
package pl.elnovel.ircdroid.translate.model.translators;

import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import pl.elnovel.ircdroid.enums.ETranslatorMethod;
import pl.elnovel.ircdroid.interfaces.ITranslator;
import pl.elnovel.ircdroid.translate.model.AbstractTranslator;
import pl.elnovel.ircdroid.translate.model.Language;
import pl.elnovel.ircdroid.translate.model.StringArraySerializer;
import pl.elnovel.ircdroid.translate.util.TranslatorFactory;

public class SingleLanguageTranslator extends AbstractTranslator implements ITranslator
{
	private final Language language;

	public SingleLanguageTranslator(Language language)
	{
		this.language = language;
	}

	@Override
	public String translate(String text)
	{
		SoapObject request = new SoapObject("http://api.microsofttranslator.com/V2", ETranslatorMethod.TRANSLATE.getName());
		request.addProperty("appId", getAppId());
		request.addProperty("text", text);
		// The source language is detected on each call, not stored, so successive texts may come
		// from different languages.
		request.addProperty("from", TranslatorFactory.get().getTranslator().detect(text));
		request.addProperty("to", language.getCode());
		SoapPrimitive result = callTranslatorAPI(ETranslatorMethod.TRANSLATE, request);

		return (result == null) ? null : result.toString();
	}

	@Override
	public String speak(String text)
	{
		SoapObject request = new SoapObject("http://api.microsofttranslator.com/V2", ETranslatorMethod.SPEAK.getName());
		request.addProperty("appId", getAppId());
		request.addProperty("text", text);
		request.addProperty("language", language.getCode());
		SoapPrimitive result = callTranslatorAPI(ETranslatorMethod.SPEAK, request);

		// A null result gives null; otherwise the primitive's string form is returned unchanged.
		return (result == null) ? null : result.toString();
	}

	@Override
	public List<String> getLanguageNames(List<String> languageCodes)
	{
		SoapObject request = new SoapObject("http://api.microsofttranslator.com/V2", ETranslatorMethod.GET_LANGUAGE_NAMES.getName());
		request.addProperty("appId", getAppId());
		// The locale is the fixed language, so the names come back written in that language.
		request.addProperty("locale", language.getCode());
		// The codes are wrapped in StringArraySerializer so they are sent as a SOAP array rather
		// than as a single value.
		StringArraySerializer stringArray = new StringArraySerializer(languageCodes);
		request.addProperty("languageCodes", stringArray);

		return callTranslatorAPIArrayResult(ETranslatorMethod.GET_LANGUAGE_NAMES, request);
	}
}
