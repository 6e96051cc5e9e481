package com.prirodor.babelfish.translation.provider;

import java.util.Locale;

import javax.swing.Icon;

/**
 * Translation provider.
 */
public interface TranslationProvider
{
	/**
	 * German locale.
	 */
	public static final Locale german = Locale.GERMAN;
	
	/**
	 * English locale.
	 */
	public static final Locale english = Locale.ENGLISH;

	/**
	 * Spanish locale.
	 */
	public static final Locale spanish = new Locale("es");

	/**
	 * French locale.
	 */
	public static final Locale french = Locale.FRENCH;

	/**
	 * Italian locale.
	 */
	public static final Locale italian = Locale.ITALIAN;

	/**
	 * Dutch locale.
	 */
	public static final Locale dutch = new Locale("nl");

	/**
	 * Portuguese locale.
	 */
	public static final Locale portuguese = new Locale("pt");

	/**
	 * Norwegian locale.
	 */
	public static final Locale norwegian = new Locale("no");

	/**
	 * Chinese locale.
	 */
	public static final Locale chinese = Locale.CHINESE;

	/**
	 * Japanese locale.
	 */
	public static final Locale japanese = Locale.JAPANESE;

	/**
	 * Korean locale.
	 */
	public static final Locale korean = Locale.KOREAN;

	/**
	 * Russian locale.
	 */
	public static final Locale russian = new Locale("ru");

	/**
	 * Returns provider name.
	 * @return Provider name.
	 */
	public abstract String getName();

	/**
	 * Returns provider icon.
	 * @return Provider icon.
	 */
	public abstract Icon getIcon();

	/**
	 * Returns provider URL.
	 * @return Provider URL.
	 */
	public abstract String getURL();

	/**
	 * Returns translation languages.
	 * @return Translation languages.
	 */
	public abstract TranslationLanguage[] getTranslationLanguages();

	/**
	 * Translates text.
	 * @param text Text to translate.
	 * @param language Translation language.
	 * @return Translation.
	 * @throws TranslationException Error occured during translation.
	 */
	public abstract String translate(String text, TranslationLanguage language)
		throws TranslationException;
}
