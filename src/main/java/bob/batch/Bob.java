package bob.batch;

import bob.composant.TComposant;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import org.gnu.readline.Readline;
import org.gnu.readline.ReadlineLibrary;

import tatibouet.bparser.AfterParserException;
import tatibouet.bparser.ParseException;

/**
 * Interactive shell for one project. The project file is args[0]. Commands are read from the
 * console, or from the file named in args[1] until it runs out.
 */
public class Bob
{
    static BufferedReader fR;
    static PrintWriter Terminal;

    // Function to read a line (as a stream of bytes) from the console or from a file
    // if fr is null, the input is read from the console, otherwise it's
    // read from fr; returns "\010" at end of stream, once a last line without LF is returned
    static String lire_string (FileReader fr) throws IOException {

        int k = 8 ; // ASCII CONTROL H
        String ch = "" ;

        // Reads one byte at a time up to LF (0xA), which is dropped. A CR before it stays in the
        // string, but StringTokenizer later treats it as a delimiter.
        while (k != 0xA) {
          if (fr == null) {
            k = System.in.read();
            if (k ==  -1) { // end of stream
              return ch.equals("") ? "\010" : ch;
            }
          }else {
            k = fr.read();
            if (k ==  -1) // end of stream
            { return ch.equals("") ? "\010" : ch; }
          }
          if (k != 0xA) { // different of NEW LINE
              ch = ch + (char)(k);
          }
        }
        return ch;
      }

    /**
     * Splits on whitespace, so "cc A B" gives [cc, A, B]. Null, empty or blank input gives a
     * one-element vector holding null, so firstElement() never throws.
     */
    public static Vector<String> generate_command(String chaine) {
      Vector<String> cde = new Vector<String>();
      String mot ;
      if (chaine == null) {
        cde.addElement(null);
        return cde ;
      }

      StringTokenizer tokenizer = new StringTokenizer (chaine);
      if (tokenizer.hasMoreTokens()) {
        mot = tokenizer.nextToken() ; 
        cde.addElement (mot);
        while (tokenizer.hasMoreTokens()) {
          mot = tokenizer.nextToken() ;
          cde.addElement (mot);
        }

      }
      else { 
        cde.addElement (null);
      } ;

      return cde ;
    }

	
    public static void main(String[] args) throws ParseException, AfterParserException, FileNotFoundException, IOException {
	
	String motc      = null ;
	String mot      = "" ;
    File fich   = null ;
	TCommandes cmd = null ;
	FileReader fichierCommandes = null;

    /* when starting, we try to load the readline library
     */

    try{
        // A failed load is ignored so the shell still starts.
        Readline.load(ReadlineLibrary.GnuReadline);
    } catch (Exception e){}

	try {
		// With no arguments the index exception prints the usage and exits with status 1.
		cmd = new TCommandes(args[0]);
		fich    = new File(args[0]);
    	}
  	 catch (ArrayIndexOutOfBoundsException e) {
  		System.err.println("Syntaxe : bob <nom du projet>");
  		System.exit(1);
  	 }
  	 
  	 // optional second argument: file of commands to execute
  	 try {
  		 
  		 // With no second argument, commands come from the console. A second argument naming a
  		 // missing file throws FileNotFoundException out of main.
  		 fichierCommandes = new FileReader(new File(args[1]));
  	 }
  	 catch (ArrayIndexOutOfBoundsException e)
  	 {
  		fichierCommandes = null;
  	 }
  	 
  	Terminal = new PrintWriter(System.out);

  	try {
  		// fR stays null when the project file does not exist. Loading is then skipped and the
  		// project starts empty.
  		fR = new BufferedReader(new FileReader(fich));

  	} 
  	catch (FileNotFoundException e) {
  		System.out.println("WARNING : " + args[0] + " is a new project\n");
    	}

  	if (fR != null) {
    	System.err.println("\nLoading component into memory...");
    	// fR is still open while charger() runs and is closed only afterwards.
    	cmd.charger();
    	fR.close();
    	}
	
    // The banner is shown only for console input.
    if (fichierCommandes == null) 
	{
    	System.out.println("\n================================================================");
    	System.out.println("Type \"help\" from this prompt to get a list of available commands\n");
	}
    
	while ((motc == null) || (! (motc.equals("quit")))) {
		
		if (fichierCommandes == null) { // read from console 
      		// Lecture d'une chaine de caractere au clavier
      		try {
      			mot = Readline.readline ("BoB>");
      		} catch (EOFException e) { // the end of the console input ends the session, as quit does
      			mot = "quit";
      		}
		} else { // read from a file
            mot = lire_string(fichierCommandes);
    	} ;
    	
		// Null input is treated as an empty line. The head is then null and the loop simply reads
		// again.
		if (mot == null) 
		{ 
			mot = "" ;
		}

		Vector<String> cde = generate_command(mot);
		motc = cde.firstElement();
    if (motc == null) 
    {
      continue;
    }

		if (motc.equals("")) {
			continue;
		}
			
		// end of the command file: switch back to the console
		if (motc.equals("\010")) 
		{
			// Later reads go through Readline. The "\010" marker reaches here as one token because
			// backspace is not a StringTokenizer delimiter.
			fichierCommandes.close();
			fichierCommandes = null;
			continue;
		}

		if (motc.equals("quit")) 
    {
			// The program ends here, so the while condition never stops the loop itself.
			System.exit(0);
		}
		
        // shows the list of components
        if (motc.equals("scl")) 
		{
			cmd.lister();
			continue;
		}
		
        // enable or disable AtelierB execution
        if (motc.equals("ab")) 
		{
			cmd.AtelierBToggle();
      		
		} else if (motc.equals("help")) {
          
        String s = "";
		
		if (cde.size() == 1) {
			Help.help();
		} else {
			// The size is above 1 here, so element 1 exists.
			s = cde.elementAt(1) ;
			if (s.equals("af")) 
			{
				Help.help_af();	
			} else if (s.equals("rc")) 
			{
				Help.help_rc();
			} else if (s.equals("scd")) 
			{
				Help.help_scd();
			} else if (s.equals("scl")) 
			{
				Help.help_scl();
			} else if (s.equals("help")) 
			{
				Help.help_help();
			} else if (s.equals("quit")) 
			{
				Help.help_quit();
			} else {
				System.out.println("No available information for command " + s + ", sorry!");
			}
		}
		}  else if (motc.equals("scd")) {
			
			// scd gets the whole vector because its component name is optional.
			cmd.AfficherDependances(cde);
			
		} else 
		
		// tests that have one parameter at least
        
        if ( (cde.size() <= 1) && (motc.equals("af") || motc.equals("rc") || motc.equals("vc") ||
                                   motc.equals("ps") || motc.equals("op") || motc.equals("wp") || motc.equals("ts") ||
                               motc.equals("eo") || motc.equals("co") || motc.equals("ic") || motc.equals("cox") ||
                               motc.equals("vv") || motc.equals("ss") || motc.equals("po") || motc.equals("eox") || 
                               motc.equals("fwr"))) 
        
        {
			// These checks run before the command branches, so those branches can read
			// elementAt(1) without a bounds error. A size of 1 means only the command word was
			// typed.
			System.err.println ("Not enough arguments, " + cde.firstElement() + " requires an argument, see help" );
			
			// tests that have two parameters
        } else  if ((cde.size() <= 2) && motc.equals("cc")){
			
			// cc reads elements 1 and 2, so it needs a size of at least 3.
			System.err.println ("Not enough arguments, " + cde.firstElement() + " requires two arguments, see help" );
			
			// tests for each command
		} else if (motc.equals("af")) 
		{
			cmd.ajouter(cde);
		} else if (motc.equals("rc")) 
		{
  			TComposant c = cmd.projet().ComposantDeNom(cde.elementAt(1));
  			if (c != null) {
			  boolean flag = cmd.dependance(cde.elementAt(1));
			  // The index is taken before the component leaves the project, so it still gives the
			  // old position. Both removals happen only when dependance() returns true.
			  int ind = cmd.indice(c);
			  if (flag) 
			  {
				  cmd.projet().SupprimerComposant(c); 
				  cmd.supprimer(ind);
			  }
  			}
  			else 
  			{ 
  				System.err.println ("Component does not exist in the current project");
  			}
    		} else 
    			
    			// tests if the component used exists in the project:
			if (motc.equals("vc")) 
			{
    				if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) 
    				{
    					cmd.visualiser(cde);
    				} 
    				else 
    				{
    					System.err.println ("Component does not exist in the current project");
    				}
  		} else 
  			
  			// tests if the component used exists in the project:
  			if (motc.equals("ps")) 
  			{
  				if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
				   cmd.subsprim(cde);
  				} 
  				else 
  				{
  					System.err.println ("Component does not exist in the current project");
  				}
  		}   else 
  			
  			// tests if the component used exists in the project:
  			if (motc.equals("po")) 
  			{
  				if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
				   cmd.GenererPO(cde);
  				} 
  				else 
  				{
  					System.err.println ("Component does not exist in the current project");
  				}
  		}   else 
  			
  			// tests if the component used exists in the project:
  			if (motc.equals("ss")) 
  			{
  				if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
				   cmd.subssimpl(cde);
  				} 
  				else 
  				{
  					System.err.println ("Component does not exist in the current project");
  				}
  		}   else
    			
    			// tests if the component used exists in the project:
    			if (motc.equals("op")) {
  				if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  					cmd.subsoper(cde);
  				} else {
  					System.err.println ("Component does not exist in the current project");
  				}
  		}   else
    			
    			// tests if the component used exists in the project:
    			if (motc.equals("wp")) {
  				if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  					cmd.subswp(cde);
  				} else {
  					System.err.println ("Component does not exist in the current project");
  				}
  		} else if (motc.equals("eo")) {
  			if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  				cmd.ExportedOperations(cde);
  			} else {
  				System.err.println("This component does not exist in the current project");
  			}
  			
  		} else if (motc.equals("co")) {
  			if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  				cmd.CallableOperations(cde);
  			} else {
  				System.err.println("This component does not exist in the current project");
  			}
  			
    	} else if (motc.equals("cox")) {
  			if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  				cmd.CallableOperations_x(cde);
  			} else {
  				System.err.println("This component does not exist in the current project");
  			}
  			
    	} else if (motc.equals("eox")) {
  			if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  				cmd.ExportedOperations_x(cde);
  			} else {
  				System.err.println("This component does not exist in the current project");
  			}
  			
    	} else if (motc.equals("vv")) {
  			if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  				cmd.VisibleVariables(cde);
  				} else {
  				System.err.println("This component does not exist in the current project");
  			}
  			
  		} else if (motc.equals("ic")) {
  			if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  				cmd.InclureComposants(cde);
  				} else {
  				System.err.println("This component does not exist in the current project");
  			}
  			
  		} else if (motc.equals("fwr")) {
  			if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  				cmd.AplatirSansRenommage(cde);
  				} else {
  				System.err.println("This component does not exist in the current project");
  			}
  			
  		} else if (motc.equals("ts")) {
  			// The argument is a file name or "-", so no component lookup is done.
  			cmd.ChangerTerminal(cde.elementAt(1));
  			
  		} else if (motc.equals("cc")) 
  		{
  			
  			// tests if the component source exists in the current project
  			if (cmd.projet().ComposantDeNom(cde.elementAt(1)) != null) {
  				// Only the source (element 1) is checked. The second name is passed on unchecked.
  				cmd.copier(cde);
  			} else 
  			{
  				System.err.println ("Component does not exist in the current project");
  			}

    	} else {
    		System.err.println ("Invalid command, type help to display available commands");
    	}
    }
  }
  
}
