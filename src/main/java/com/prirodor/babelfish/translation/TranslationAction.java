package com.prirodor.babelfish.translation;

import com.prirodor.babelfish.Resources;
import com.prirodor.babelfish.User;
import com.prirodor.babelfish.translation.provider.TranslationLanguage;
import com.prirodor.babelfish.translation.provider.TranslationProvider;
import com.prirodor.babelfish.ui.IconFactory;
import com.prirodor.swing.ErrorPane;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Text translation action.
 */
public class TranslationAction
extends TextAction
{
	/**
	 * Translation provider.
	 */
	private final TranslationProvider provider;

	/**
	 * Translation language.
	 */
	private final TranslationLanguage language;

	/**
	 * Constructor.
	 * @param user User.
	 * @param provider Translation provider.
	 * @param language Translation language.
	 */
	public TranslationAction(
			User user,
			TranslationProvider provider,
			TranslationLanguage language)
	{
		// The language label doubles as the action name, which also titles the error dialog shown
		// on a failed translation.
		super(language.toString());

		putValue(SMALL_ICON, new TranslationIcon(language.getSourceLocale(), language.getTargetLocale()));

		this.provider = provider;
		this.language = language;
	}

	/**
	 * Performs action.
	 * @param event Event.
	 */
	public void actionPerformed(ActionEvent event)
	{
		JTextComponent component = getTextComponent(event);
		if (component != null)
		{
			String text = component.getSelectedText();
			// With no selection, the whole text is selected so that replaceSelection below
			// replaces all of it with the translation.
			if ((text == null) || (text.length() == 0))
			{
				component.selectAll();
				text = component.getText();
			}

			if ((text != null) && (text.length() > 0))
			{
				// This modal, undecorated dialog is only a wait indicator; setVisible(true) blocks
				// this method until the thread hides it again.
				JDialog dialog = new JDialog(Windows.getFrameForComponent(component), true);
				dialog.setUndecorated(true);
				dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				dialog.getContentPane().setLayout(new BorderLayout(0, 0));
				((JComponent) dialog.getContentPane()).setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
				JLabel label = new JLabel(Resources.getText("TranslationAction.msg.connectingServer", provider.getURL()),
						IconFactory.getIcon("remoteLarge"), JLabel.LEFT);
				label.setIconTextGap(10);
				dialog.getContentPane().add(label, BorderLayout.CENTER);
				dialog.pack();
				Windows.centerWindow(dialog, dialog.getOwner());

				// The thread must start before the blocking setVisible(true) call, and it waits
				// for the dialog to appear before doing any work.
				TranslationThread thread = new TranslationThread(dialog, text);
				thread.start();
				dialog.setVisible(true);

				// Read only after the modal dialog has closed, which the thread does after storing
				// either a result or an error.
				Throwable error = thread.getError();
				if (error != null)
				{
					ErrorPane.showErrorDialog(component, (String) getValue(NAME), error);
				}
				else
				{
					String translation = thread.getResult();
					// A null translation leaves the text unchanged.
					if (translation != null)
					{
						component.replaceSelection(translation);
					}
				}

				return;
			}
		}

		// Reached when there is no text component or when the component holds no text at all.
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Translation thread.
	 */
	private class TranslationThread
	extends Thread
	{
		/**
		 * Progress dialog.
		 */
		private JDialog dialog;

		/**
		 * Text to translate.
		 */
		private String text;

		/**
		 * Translation result.
		 */
		private String result;

		/**
		 * Error.
		 */
		private Throwable error;

		/**
		 * Constructor.
		 * @param dialog Progress dialog.
		 * @param text Text to translate.
		 */
		public TranslationThread(JDialog dialog, String text)
		{
			super();

			this.dialog = dialog;
			this.text = text;
			this.result = null;
			this.error = null;
		}

		/**
		 * Runs translation.
		 */
		public void run()
		{
			// wait dialog to become visible
			while (!dialog.isVisible())
			{
				// Hiding the dialog before setVisible(true) takes effect would leave the modal
				// dialog open with nothing left to close it.
				try
				{
					sleep(50);
				}
				catch (InterruptedException exception)
				{
					// If interrupted, waiting stops and the translation still runs.
					exception.printStackTrace();
					break;
				}
			}

			// get translation
			try
			{
				result = provider.translate(text, language);
			}
			catch (Throwable exception)
			{
				// Throwable is caught so that any failure still reaches the dialog close below
				// instead of leaving the modal dialog open.
				error = exception;
			}

			// close dialog
			dialog.setVisible(false);
		}

		/**
		 * Returns translation result.
		 * @return Translation result; null if none.
		 */
		public String getResult()
		{
			return result;
		}

		/**
		 * Returns error.
		 * @return Error; null if none.
		 */
		public Throwable getError()
		{
			return error;
		}
	}

	/**
	 * Adds translation menu items for providers to a menu.
	 * @param user User.
	 * @param providers Providers.
	 * @param menu Menu.
	 */
	public static void addTranslationProviderMenuItems(
			User user,
			TranslationProvider[] providers,
			JMenu menu)
	{
		for (int index = 0; index < providers.length; index++)
		{
			menu.add(getTranslationProviderMenuItem(user, providers[index]));
		}
	}

	/**
	 * Adds translation menu items for providers to a popup menu.
	 * @param user User.
	 * @param providers Providers.
	 * @param menu Popup menu.
	 */
	public static void addTranslationProviderMenuItems(
			User user,
			TranslationProvider[] providers,
			JPopupMenu menu)
	{
		for (int index = 0; index < providers.length; index++)
		{
			menu.add(getTranslationProviderMenuItem(user, providers[index]));
		}
	}

	/**
	 * Returns translation menu item for a provider.
	 * @param user User.
	 * @param provider Provider.
	 * @return Menu item.
	 */
	public static JMenuItem getTranslationProviderMenuItem(
			User user,
			TranslationProvider provider)
	{
		// A JMenu is used so that each provider becomes a submenu with one item per translation
		// language.
		JMenuItem menu = new JMenu(provider.getName());
		menu.setToolTipText(provider.getURL());
		menu.setIcon(provider.getIcon());

		for (int index = 0; index < provider.getTranslationLanguages().length; index++)
		{
			TranslationLanguage language = provider.getTranslationLanguages()[index];
			menu.add(new JMenuItem(new TranslationAction(user, provider, language)));
		}

		return menu;
	}
}
