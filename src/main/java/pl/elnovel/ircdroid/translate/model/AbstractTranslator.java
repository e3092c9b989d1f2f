/*
 * Subclasses build a SoapObject and hand it with an ETranslatorMethod to one of two helpers. Both
 * go through call(), which sends the request synchronously and returns the unwrapped reply. Both
 * turn any exception into null, so callers must read null as failure.
 */
package pl.elnovel.ircdroid.translate.model;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import pl.elnovel.ircdroid.enums.ETranslatorMethod;
import pl.elnovel.ircdroid.interfaces.ITranslator;

/**
 * SOAP client of the translator's LanguageService that the translators share. The service address
 * and the appId are settings: the system properties ircdroid.translator.url and
 * ircdroid.translator.appid. An operation a subclass doesn't implement is not offered by it.
 */
public abstract class AbstractTranslator implements ITranslator {

	public static final String URL_PROPERTY = "ircdroid.translator.url";
	public static final String APP_ID_PROPERTY = "ircdroid.translator.appid";
	private static final String DEFAULT_URL = "http://api.microsofttranslator.com/V2/Soap.svc";

	/**
	 * Read on every request, so a property set later takes effect on the next call.
	 */
	protected String getAppId() {
		return System.getProperty(APP_ID_PROPERTY, "");
	}

	/**
	 * The reply's single value, or null on any failure (no connection, a fault, another reply).
	 */
	protected SoapPrimitive callTranslatorAPI(ETranslatorMethod method, SoapObject request) {
		try {
			// A complex reply fails this cast and returns null, as a fault or an I/O error does.
			return (SoapPrimitive) call(method, request);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The strings of an array reply, or null on any failure.
	 */
	protected List<String> callTranslatorAPIArrayResult(ETranslatorMethod method, SoapObject request) {
		try {
			SoapObject result = (SoapObject) call(method, request);
			List<String> values = new ArrayList<String>();
			// A reply with no properties gives an empty list, not null; a primitive reply fails
			// the cast and gives null.
			for (int i = 0; i < result.getPropertyCount(); i++) {
				values.add(result.getProperty(i).toString());
			}
			return values;
		} catch (Exception e) {
			return null;
		}
	}

	private Object call(ETranslatorMethod method, SoapObject request) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Makes ksoap2 format the envelope as .NET SOAP services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Blocks until the reply arrives. The SOAP action comes from the method enum, and the
		// address is re-read from the property each time.
		new HttpTransportSE(System.getProperty(URL_PROPERTY, DEFAULT_URL)).call(method.getSoapAction(), envelope);
		return envelope.getResponse();
	}

	public String translate(String text) {
		throw new UnsupportedOperationException();
	}

	public String speak(String text) {
		throw new UnsupportedOperationException();
	}

	public String detect(String text) {
		throw new UnsupportedOperationException();
	}

	public List<String> getLanguagesForSpeak() {
		throw new UnsupportedOperationException();
	}

	public List<String> getLanguagesForTranslate() {
		throw new UnsupportedOperationException();
	}

	public List<String> getLanguageNames(List<String> names) {
		throw new UnsupportedOperationException();
	}
}
