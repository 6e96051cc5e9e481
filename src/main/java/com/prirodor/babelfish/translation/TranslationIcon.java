package com.prirodor.babelfish.translation;

import com.prirodor.babelfish.ui.locale.LocaleIconFactory;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.Icon;

/**
 * Translation icon, made of the concatenation of a source locale icon and a target locale icon.
 */
public class TranslationIcon
implements Icon
{
	/**
	 * Source locale icon.
	 */
	private final Icon sourceIcon;

	/**
	 * Target locale icon.
	 */
	private final Icon targetIcon;

	/**
	 * Width.
	 */
	private final int width;

	/**
	 * Height.
	 */
	private final int height;

	/**
	 * Constructor.
	 * @param sourceLocale Source locale.
	 * @param targetLocale Target locale.
	 */
	public TranslationIcon(Locale sourceLocale, Locale targetLocale)
	{
		this.sourceIcon = LocaleIconFactory.getIcon(sourceLocale);
		this.targetIcon = LocaleIconFactory.getIcon(targetLocale);

		// The two locale icons are separated by a 4 pixel gap, so two 16 pixel wide icons give a
		// width of 36.
		this.width = sourceIcon.getIconWidth() + 4 + targetIcon.getIconWidth();
		// When the heights differ, the shorter icon is drawn top-aligned at y.
		this.height = Math.max(sourceIcon.getIconHeight(), targetIcon.getIconHeight());
	}

	/* (non-Javadoc)
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth()
	{
		return width;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight()
	{
		return height;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component component, Graphics graphics, int x, int y)
	{
		sourceIcon.paintIcon(component, graphics, x, y);
		// This offset must use the same 4 pixel gap that the constructor adds to the width.
		targetIcon.paintIcon(component, graphics, x + sourceIcon.getIconWidth() + 4, y);
	}
}
