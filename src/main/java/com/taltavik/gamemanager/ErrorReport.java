package com.taltavik.gamemanager;

/**
 * One queued error report; two reports are equal when title and exception text match.
 */
public final class ErrorReport
{
	public String title;

	public Throwable exception;

	public ErrorReport(String title, Throwable exception)
	{
		this.title = title;
		this.exception = exception;
	}

	public final boolean equals(Object o)
	{
		if (!(o instanceof ErrorReport))
		{
			return false;
		}
		ErrorReport r = (ErrorReport)o;
		// String.valueOf lets a null title or exception compare as the text "null", so two null
		// fields match each other.
		return String.valueOf(title).equals(String.valueOf(r.title)) && String.valueOf(exception).equals(String.valueOf(r.exception));
	}

	public final int hashCode()
	{
		// Built from the same strings as equals, so equal reports hash alike.
		return String.valueOf(title).hashCode() * 31 + String.valueOf(exception).hashCode();
	}
}
