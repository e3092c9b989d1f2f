/*
 * Immutable holder of one language code, kept exactly as passed and never validated.
 */
package pl.elnovel.ircdroid.translate.model;

/**
 * A language as the translator service names it, by its code (for example "en").
 */
public class Language {

	private final String code;

	public Language(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
