package com.prirodor.babelfish.translation.provider;

import com.prirodor.babelfish.translation.provider.altavista.AltavistaProvider;
import com.prirodor.babelfish.translation.provider.freetranslation.FreeTranslationProvider;
import com.prirodor.babelfish.translation.provider.systran.SystranProvider;

/**
 * Translation provider manager.
 */
public class TranslationProviderManager
{
	/**
	 * Singleton instance.
	 */
	private static TranslationProviderManager instance = new TranslationProviderManager();
	
	/**
	 * Translation providers.
	 */
	private final TranslationProvider[] providers;
	
	/**
	 * Constructor. Known translation providers can be retrieved by calling
	 * the static method "getTranslationProviders".
	 */
	private TranslationProviderManager()
	{
		// Providers are created once, when the class loads; the order of this array is the order
		// of the menu entries.
		this.providers = new TranslationProvider[] {
			new AltavistaProvider(),
			new FreeTranslationProvider(),
			new SystranProvider() };
	}
	
	/**
	 * Returns translation providers.
	 * @return Translation providers.
	 */
	public static TranslationProvider[] getTranslationProviders()
	{
		// Each call returns the same shared array, so changes to its elements are seen by every
		// caller.
		return instance.providers;
	}
}
