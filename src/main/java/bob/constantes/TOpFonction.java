/*
 * Eight singleton operators for function-set arrows, printed by Afficher from an identity-based
 * if-else chain. The symbols follow one pattern: "-->" means total and "+->" means partial. A
 * leading ">" marks injective, a doubled ">>" marks surjective, and both together mark bijective.
 */
package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// Liste des opérateurs sur les fonctions
/////////////////////////////////////////////////////////////////////////
public class TOpFonction extends TOpBinaire
{
	public static final TOpFonction ENS_FONC_TOT  = new TOpFonction();
	public static final TOpFonction ENS_FONC_PART  = new TOpFonction();
	public static final TOpFonction ENS_INJECT_TOT  = new TOpFonction();
	public static final TOpFonction ENS_INJECT_PART  = new TOpFonction();
	public static final TOpFonction ENS_SURJECT_TOT  = new TOpFonction();
   public static final TOpFonction ENS_SURJECT_PART  = new TOpFonction();
   public static final TOpFonction ENS_BIJECT_TOT  = new TOpFonction();
   public static final TOpFonction ENS_BIJECT_PART  = new TOpFonction();

	/**
	 * Each arrow is padded with one space on each side, so A, ENS_FONC_PART, B prints "A +-> B".
	 * An instance other than the eight constants writes nothing.
	 */
	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{
		if(this == ENS_FONC_TOT)  out.write(" --> ");
		else if(this == ENS_FONC_PART)  out.write(" +-> ");
		else if(this == ENS_INJECT_TOT)	out.write(" >-> ");
		else if(this == ENS_INJECT_PART)	out.write(" >+> ");
		else if(this == ENS_SURJECT_TOT)	out.write(" -->> ");
      else if(this == ENS_SURJECT_PART)	out.write(" +->> ");
      else if(this == ENS_BIJECT_TOT)	out.write(" >->> ");
      else if(this == ENS_BIJECT_PART)	out.write(" >+>> ");
	}
}
