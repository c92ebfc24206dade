/*
 * Holds the help shown by the console's help command as static arrays of text lines, one array per
 * topic, and prints them to standard output. Bob.main calls help() when the command has no
 * argument, and calls the matching help_ method when the second token is af, rc, scd, scl, help or
 * quit. Any other topic is answered in Bob itself with a no-information message. Nothing here
 * changes the arrays, so the methods can be called in any order and need no setup.
 */
package bob.batch;

public class Help
{
	/**
	 * Summary table printed for a bare help. Each command row starts at column 0 with the
	 * description and usage padded into fixed-width columns, so a new row needs the same padding
	 * to line up. The empty strings print as blank lines between groups of commands.
	 */
	static String help_text[] = {
		"+---------+---------------------------------+----------------------------+",
		"| Command | Description                     | Usage                      |",
		"+---------+---------------------------------+----------------------------+",
		"ab        AtelierB display toggle           ab",
		"help      displays help                     help [<cmd-name>]",
		"quit      exits the program                 quit",
		"ts        selects a terminal                ts  [<filename> | -]",
		"",
		"af        adds a file                       af  <filename>",
		"rc        removes a component               rc  <co-name>",
		"scd       shows components dependencies     scd  [<co-name>]",
		"scl       shows component list              scl",
		"",
		"cc        copies a component                cc  <co-name1> <co-name2>",
		"co        callable operations               co  <co-name>",
		"cox       callable operations extended      cox <co-name>",
		"eo        exported operations               eo  <co-name>",
		"eox       exported operations extended      eox <co-name>",
		"ic        includes components               ic  <co-name1> [<co-name2>]",
		"op        operation predicates prd trm fis  op  <co-name>  [<op-name>]",
		"po        proof obligations                 po  <co-name1> [<co-name2>]",
		"ps        primitive substitutions           ps  <co-name>  [<op-name>]",
		"ss        simplifies substitutions          ss  <co-name>  [<op-name>]",
		"vc        visualises a component            vc  <co-name>",
		"vv        visible variables                 vv  <co-name>",
		"wp        weakest preconditions             wp  <co-name>  [<op-name>]",
		"+------------------------------------------------------------------------+",
		"  <cmd-name> stands for a command name",
		"  <filename> stands for a file name",
		"  <co-name>  stands for a component name",
		"  <op-name>  stands for an operation name",
		"+------------------------------------------------------------------------+",
	} ;
	
	/**
	 * Detailed text for af. A command listed in the summary table but without an array and a
	 * branch in Bob gets Bob's no-information message instead.
	 */
	static String help_af_text[] = {
		"Command: af (add file)",
		"Usage:",
		"",
		"af <filename>",
		"",
		"<filename> is the source file of a B component. Its extension must be \".mch\"",
		"or \".ref\" or \".imp\". The file is parsed and the component is added in the",
		"current project.",
		"",
		"If <filename> does not exist, the error message \"File not Found\" is displayed.",
		"If there are syntax errors, a message giving the first error is displayed,",
		"and the project is not modified."
	} ;
	
	/**
	 * Printed for help rc; the confirmation it describes comes from the dependency check that Bob
	 * runs before removing a component.
	 */
	static String help_rc_text[] = {
		"Command: rc (remove component)",
		"Usage:",
		"",
		"   rc <component-name>",
		"",
		"<component-name> is the name of the component which must be removed from",
		"the project.",
		"",
		"If the component does not exist in the project, the message:",
		"\"Component does not exist in the current project\" is displayed.",
		"If other components depend on component <component-name>, a warning is",
		"issued, asking confirmation for removing. The user can answer by \"yes\"",
		"(the component is removed) or \"no\" (the component is not removed).",
	} ;
	
	static String help_scl_text[] = {
		"Command: scl (show component list)",
		"Usage:",
		"",
		"   scl",
		"",
		"Commande scl displays the list of components of the project.",
		"For each component, it gives the name of the originating file and the",
		"name of the component in a numbered list.",
	} ;
	
	static String help_scd_text[] = {
		"Command: scd (show component dependencies)",
		"Usage:",
		"",
		"   scd",
		"",
		"This command lists the components in the project and, for every component,",
		"gives the lists of components which it depends on.",
	} ;
	
	static String help_help_text[] = {
		"Command: help",
		"Usage:",
		"",
		"   help [ <command-name> ]",
		"",
		"Command \"help\", without parameter, gives the list of the commands available",
		"in the batch interface of the toolbox BoB.",
		"",
		"Command \"help\", with a parameter which is the name of a command, provides",
		"a more detailed explanation about that command.",
	} ;
	
	/**
	 * Printed for help quit; in Bob, both quit and end of console input end the session.
	 */
	static String help_quit_text[] = {
		"Command: quit",
		"Usage:",
		"",
		"   quit",	
		"",
		"Command \"quit\" allows the user to leave the interface of the toolbox",
		"and to terminate the access and/or modification of the current project.",
		"The current project is saved before leaving.",
	} ;
	
	
	/**
	 * Bob calls this when the command vector holds exactly one token, i.e. help was typed with no
	 * argument.
	 */
	public static void help()
	{
		// Prints the lines in array order, with println adding each line break, so the strings
		// carry no newline characters.
		for (int i = 0; i < help_text.length; i++)
		{
			System.out.println(help_text[i]);
		}
	}
	
	/**
	 * Called when the second token of a help command is exactly af; any tokens after it are
	 * ignored.
	 */
	public static void help_af ()
	{
		for (int i = 0; i < help_af_text.length; i++)
		{
			System.out.println(help_af_text[i]);
		}
	}
	
	public static void help_rc ()
	{
		for (int i = 0; i < help_rc_text.length; i++)
		{
			System.out.println(help_rc_text[i]);
		}
	}
	
	public static void help_scl ()
	{
		for (int i = 0; i < help_scl_text.length; i++)
		{
			System.out.println(help_scl_text[i]);
		}
	}
	
	/**
	 * Called for help scd.
	 */
	public static void help_scd ()
	{
		for (int i = 0; i < help_scd_text.length; i++)
		{
			System.out.println(help_scd_text[i]);
		}
	}
	
	public static void help_help ()
	{
		for (int i = 0; i < help_help_text.length; i++)
		{
			System.out.println(help_help_text[i]);
		}
	}
	
	/**
	 * Called for help quit; like the other printers it only writes text and leaves the arrays
	 * unchanged.
	 */
	public static void help_quit ()
	{
		for (int i = 0; i < help_quit_text.length; i++)
		{
			System.out.println(help_quit_text[i]);
		}
	}
	
	
	
}
