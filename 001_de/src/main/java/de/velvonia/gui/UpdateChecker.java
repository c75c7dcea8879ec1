/*
 * Decides when to look for a newer build and shows the result. isCheckDue limits how often checks
 * happen through the lastupdatecheck preference. downloadVersionXml fetches the version document
 * on the main controller's executor with a time limit, fetchVersionInfo reads it into a
 * VersionInfo, and showUpdateDialog compares its build with the fixed build 20810.
 */
package de.velvonia.gui;

import java.util.Date;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class UpdateChecker
{
	static final boolean isCheckDue()
	{

		// In demo mode every call counts as due, and the stored time is left untouched.
		if(MainController.getInstance().resourceLoader.isDemo())
			return true;

		final Date now = new Date();
		final String lastCheckTime = MainController.getInstance().preferences.get("lastupdatecheck", ""); //$NON-NLS-1$

		// A missing or blank time, or an unparsable one below, counts as due and stores the
		// current time in milliseconds.
		if ((lastCheckTime == null) || (lastCheckTime.trim().length() == 0))
		{
			MainController.getInstance().preferences.put("lastupdatecheck", (now.getTime() + ""));
			return true;
		}
		Date lastCheckDate = null;
		try
		{
			lastCheckDate = new Date(Long.parseLong(lastCheckTime));
		}
		catch (NumberFormatException e)
		{
			MainController.preferences.put("lastupdatecheck", now.getTime() + "");
			return true;
		}

		// The cast truncates, so 4.9 days gives 4 and is not due, while 5.0 days is due. Only a
		// due check rewrites the stored time.
		final int daysBetween = (int) daysBetween(lastCheckDate, now);
		if (daysBetween >= 5)
		{
			MainController.preferences.put("lastupdatecheck", now.getTime() + "");
			return true;
		}
		return false;
	}

	private static double daysBetween(final Date d1, final Date d2)
	{
		// Divides the milliseconds by 86,400,000 per day, so 432,000,000 ms is exactly 5.0 days.
		return (d2.getTime() - d1.getTime()) / (1000.0d * 60.0d * 60.0d * 24.0d);
	}

	static final VersionInfo fetchVersionInfo()
	{
		final Document serverVersionInfo = downloadVersionXml();

		// Only the first element of each tag is used, and the text of its first child is taken; a
		// non-numeric build makes parseInt throw.
		final Element buildElement = (Element) serverVersionInfo.getElementsByTagName("build").item(0); //$NON-NLS-1$
		final Element titleElement = (Element) serverVersionInfo.getElementsByTagName("title").item(0); //$NON-NLS-1$
		final Element messageElement = (Element) serverVersionInfo.getElementsByTagName("message").item(0); //$NON-NLS-1$
		final Element versionElement = (Element) serverVersionInfo.getElementsByTagName("version").item(0); //$NON-NLS-1$
		final int lastBuild = Integer.parseInt(buildElement.getFirstChild().getNodeValue());

		final VersionInfo vi = new VersionInfo();
		vi.build = lastBuild;
		vi.message = messageElement.getFirstChild().getNodeValue();
		vi.title = titleElement.getFirstChild().getNodeValue();
		vi.version = versionElement.getFirstChild().getNodeValue();
		return vi;
	}

	/**
	 * Shows a dialog telling that the version is up-to-date, or that a newer
	 * version is available on server. If it fails to access the internet or the
	 * server will not answer, the corresponding exception is thrown.
	 */
	public static void showUpdateDialog()
	{

		VersionInfo versionInfo = fetchVersionInfo();

		// Equal builds mean up to date, a higher server build shows the server's own title and
		// message, and a lower one shows the text from formatMessage.
		if (20810 == versionInfo.build)
		{
			JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), "This version is up-to-date");
		}
		else if (20810 < versionInfo.build)
		{
			JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), versionInfo.message, versionInfo.title, JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			final String message = formatMessage(versionInfo.build, versionInfo.version);
			final String title = "Wow! Your version is newer than the version on server!!";
			JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), message, title, JOptionPane.INFORMATION_MESSAGE);
		}
		// The check time is stored only after a dialog was shown, so a fetch that throws leaves it
		// unchanged.
		final Date now = new Date();
		MainController.preferences.put("lastupdatecheck", (now.getTime() + ""));
	}

	static String formatMessage(final int build, final String serverVersion)
	{
		String message = "It seems that your build number (20810) is higher than the latest build number on server (" + build + ") ! Amazing! ;-)\n Local version = " + "2" + "." + "81" + " \\ Version on server = " + serverVersion;//$NON-NLS-1$
		return message;
	}

	private static Document downloadVersionXml()
	{
		try
		{
			final Document[] doc = new Document[1];
			final Exception[] ex = new Exception[1];

			Future<?> task = MainController.getInstance().getExecutor().submit(new VersionXmlLoader(doc, ex));

			try
			{
				task.get(5, TimeUnit.SECONDS);
			}
			catch(TimeoutException ignore)
			{ // still running, handled below
			}

			if(!task.isDone())
			{
				// The loader that is still running is cancelled with interruption, and the caller
				// gets an exception with the message updates.timeout.error.
				task.cancel(true);
				throw new Exception("updates.timeout.error"); //$NON-NLS-1$
			}

			// An IOException stored by the loader is rethrown here; doc[0] stays null if the
			// loader caught any other exception.
			if (ex[0] != null)
				throw ex[0];

			return doc[0];
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	// rethrows any exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		// The cast to T is unchecked, so the original throwable escapes unchanged; the
		// RuntimeException return type only lets callers put throw before the call.
		throw (T) thrown;
	}
	
}
