package com.prirodor.babelfish.translation.provider;

import java.util.Locale;

/**
 * Translation language.
 */
public class TranslationLanguage
{
	/**
	 * Source locale.
	 */
	private final Locale sourceLocale;

	/**
	 * Target locale.
	 */
	private final Locale targetLocale;

	/**
	 * User data.
	 */
	private final Object data;

	/**
	 * Label.
	 */
	private final String label;

	/**
	 * Constructor.
	 * @param sourceLocale Source locale.
	 * @param targetLocale Target locale.
	 */
	public TranslationLanguage(Locale sourceLocale, Locale targetLocale)
	{
		// Here the user data is null; providers that read getData, such as the Altavista one, need
		// the three-argument form.
		this(sourceLocale, targetLocale, null);
	}

	/**
	 * Constructor.
	 * @param sourceLocale Source locale.
	 * @param targetLocale Target locale.
	 * @param data User data.
	 */
	public TranslationLanguage(Locale sourceLocale, Locale targetLocale, Object data)
	{
		this.sourceLocale = sourceLocale;
		this.targetLocale = targetLocale;
		this.data = data;
		// The label is computed once, in the default locale at construction time; for English and
		// German in an English locale it reads "English > German". A null locale throws here.
		this.label = this.sourceLocale.getDisplayName() + " > " + this.targetLocale.getDisplayName();
	}

	/**
	 * Returns source locale.
	 * @return Source locale.
	 */
	public Locale getSourceLocale()
	{
		return sourceLocale;
	}

	/**
	 * Returns target locale.
	 * @return Target locale.
	 */
	public Locale getTargetLocale()
	{
		return targetLocale;
	}

	/**
	 * Returns user data.
	 * @return User data; null if none.
	 */
	public Object getData()
	{
		return data;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return label;
	}
}
