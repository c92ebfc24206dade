/*
 * Stand-in for tatibouet.bparser, the outside B parser that can't be had: a component that
 * parses but whose kind does not match the extension of its file.
 */
package tatibouet.bparser;

public class AfterParserException extends Exception
{
	public AfterParserException(String message)
	{
		super(message);
	}
}
