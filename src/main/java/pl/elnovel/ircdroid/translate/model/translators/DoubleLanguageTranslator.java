/*
 * Translates text between two languages that are fixed when the object is built. It builds a SOAP
 * TRANSLATE request with the app id, the text and both language codes, then sends it through the
 * inherited callTranslatorAPI. A null result is passed back as null; otherwise the primitive's
 * string form is the translated text.
 */
package pl.elnovel.ircdroid.translate.model.translators;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

import pl.elnovel.ircdroid.enums.ETranslatorMethod;
import pl.elnovel.ircdroid.interfaces.ITranslator;
import pl.elnovel.ircdroid.translate.model.AbstractTranslator;
import pl.elnovel.ircdroid.translate.model.Language;

/**
 * Tłumacz z ustalonego języka źródłowego na ustalony język docelowy.
 */
public class DoubleLanguageTranslator extends AbstractTranslator implements ITranslator
{
	private final Language from;
	private final Language to;

	public DoubleLanguageTranslator(Language from, Language to)
	{
		this.from = from;
		this.to = to;
	}

	@Override
	public String translate(String text)
	{
		SoapObject request = new SoapObject("http://api.microsofttranslator.com/V2", ETranslatorMethod.TRANSLATE.getName());
		request.addProperty("appId", getAppId());
		request.addProperty("text", text);
		// The codes are read on every call, so a null from or to throws a NullPointerException
		// here, not in the constructor.
		request.addProperty("from", from.getCode());
		request.addProperty("to", to.getCode());
		SoapPrimitive result = callTranslatorAPI(ETranslatorMethod.TRANSLATE, request);

		return (result == null) ? null : result.toString();
	}
}
