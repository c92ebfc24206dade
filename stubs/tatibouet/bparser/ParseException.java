/*
 * Stand-in for tatibouet.bparser, the outside B parser that can't be had: a syntax error, with
 * its line, its column and what was found there.
 */
package tatibouet.bparser;

public class ParseException extends Exception
{
	public ParseException(String message)
	{
		super(message);
	}
}
