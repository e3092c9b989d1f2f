package pl.elnovel.ircdroid.translate.model.translators;

import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import pl.elnovel.ircdroid.enums.ETranslatorMethod;
import pl.elnovel.ircdroid.interfaces.ITranslator;
import pl.elnovel.ircdroid.translate.model.AbstractTranslator;

/**
 * Domyślny API tłumacza
 */
public class DefaultTranslator extends AbstractTranslator implements ITranslator
{
	/**
	 * Detekcja języka tekstu
	 *
	 * @param text
	 * @return Code of detected language
	 */
	@Override
	public String detect(String text)
	{
		// The same ETranslatorMethod constant names the SOAP operation here and is passed to the
		// call below, so both always refer to one operation.
		SoapObject request = new SoapObject("http://api.microsofttranslator.com/V2", ETranslatorMethod.DETECT.getName());
		request.addProperty("appId", getAppId());
		request.addProperty("text", text);
		SoapPrimitive result = callTranslatorAPI(ETranslatorMethod.DETECT, request);

		// A missing response is returned as null, not as an empty string, so callers must check
		// for null.
		return (result == null) ? null : result.toString();
	}

	/**
	 * Zwraca listę kodów języków obsługiwanych przez funkcję mówienia translatora
	 *
	 * @return List of language codes
	 */
	@Override
	public List<String> getLanguagesForSpeak()
	{
		// Only appId is sent, because listing the language codes needs no text or language.
		SoapObject request = new SoapObject("http://api.microsofttranslator.com/V2", ETranslatorMethod.GET_LANGUAGES_FOR_SPEAK.getName());
		request.addProperty("appId", getAppId());

		return callTranslatorAPIArrayResult(ETranslatorMethod.GET_LANGUAGES_FOR_SPEAK, request);
	}

	/**
	 * Zwraca listę kodów języków obsługiwanych przez tłumacza
	 *
	 * @return List of language codes
	 */
	@Override
	public List<String> getLanguagesForTranslate()
	{
		SoapObject request = new SoapObject("http://api.microsofttranslator.com/V2", ETranslatorMethod.GET_LANGUAGES_FOR_TRANSLATE.getName());
		request.addProperty("appId", getAppId());

		return callTranslatorAPIArrayResult(ETranslatorMethod.GET_LANGUAGES_FOR_TRANSLATE, request);
	}
}
