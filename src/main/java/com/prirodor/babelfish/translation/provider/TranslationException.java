package com.prirodor.babelfish.translation.provider;

/**
 * Translation exception.
 */
public class TranslationException
extends Exception
{
	/**
	 * Constructor.
	 * @param message Message.
	 */
	public TranslationException(String message)
	{
		super(message);
	}
	
	/**
	 * Constructor.
	 * @param message Message.
	 * @param cause Cause.
	 */
	public TranslationException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	/**
	 * Constructor.
	 * @param cause Cause.
	 */
	public TranslationException(Throwable cause)
	{
		// The message is derived from the cause; failures of the provider request are wrapped this
		// way.
		super(cause);
	}
}
