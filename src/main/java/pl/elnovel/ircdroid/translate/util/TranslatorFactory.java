/*
 * Caches translators so that the default, each language and each language pair get one shared
 * instance for as long as the factory lives. get creates the single factory lazily on first use.
 * Each getTranslator overload looks up its key in the translators map and, on a miss, creates a
 * translator and stores it under that key.
 */
package pl.elnovel.ircdroid.translate.util;

import java.util.HashMap;
import java.util.Map;

import pl.elnovel.ircdroid.interfaces.ITranslator;
import pl.elnovel.ircdroid.translate.model.Language;
import pl.elnovel.ircdroid.translate.model.translators.DefaultTranslator;
import pl.elnovel.ircdroid.translate.model.translators.DoubleLanguageTranslator;
import pl.elnovel.ircdroid.translate.model.translators.SingleLanguageTranslator;

public class TranslatorFactory
{
	private static TranslatorFactory instance;
	/**
	 * Keys are ITranslator.DEFAULT for the default translator, a language code for single-language
	 * translators and from-code, dash, to-code for pairs; for example, codes en and pl give
	 * "en-pl".
	 */
	private Map<String, ITranslator> translators = new HashMap<String, ITranslator>();

	private TranslatorFactory()
	{

	}

	public static TranslatorFactory get()
	{
		if (instance == null)
		{
			instance = new TranslatorFactory();
		}

		return instance;
	}

	public ITranslator getTranslator()
	{
		ITranslator t = translators.get(ITranslator.DEFAULT);
		if (t == null)
		{
			t = new DefaultTranslator();
			translators.put(ITranslator.DEFAULT, t);
		}

		return t;
	}

	public ITranslator getTranslator(Language language)
	{
		ITranslator t = translators.get(language.getCode());
		if (t == null)
		{
			t = new SingleLanguageTranslator(language);
			translators.put(language.getCode(), t);
		}

		return t;
	}

	public ITranslator getTranslator(Language from, Language to)
	{
		ITranslator t = translators.get(from.getCode() + "-" + to.getCode());
		if (t == null)
		{
			t = new DoubleLanguageTranslator(from, to);
			translators.put(from.getCode() + "-" + to.getCode(), t);
		}

		return t;
	}
}
