/*
 * Operations of a SOAP translation service, each pairing an operation name with the SOAP action
 * sent for it.
 */
package pl.elnovel.ircdroid.enums;

public enum ETranslatorMethod {

	/**
	 * Each action ends with the constant's own name field, e.g. TRANSLATE pairs "Translate" with
	 * an action ending in "/Translate"; the getters return both unchanged.
	 */
	TRANSLATE("Translate", "http://api.microsofttranslator.com/V2/LanguageService/Translate"),
	SPEAK("Speak", "http://api.microsofttranslator.com/V2/LanguageService/Speak"),
	DETECT("Detect", "http://api.microsofttranslator.com/V2/LanguageService/Detect"),
	GET_LANGUAGES_FOR_SPEAK("GetLanguagesForSpeak", "http://api.microsofttranslator.com/V2/LanguageService/GetLanguagesForSpeak"),
	GET_LANGUAGES_FOR_TRANSLATE("GetLanguagesForTranslate", "http://api.microsofttranslator.com/V2/LanguageService/GetLanguagesForTranslate"),
	GET_LANGUAGE_NAMES("GetLanguageNames", "http://api.microsofttranslator.com/V2/LanguageService/GetLanguageNames");
	
	private String name;
	private String soapAction;
	
	private ETranslatorMethod(String name, String soapAction){
		this.name = name;
		this.soapAction = soapAction;
	}
	
	public String getName(){
		return name;
	}
	
	public String getSoapAction(){
		return soapAction;
	}
	
}
