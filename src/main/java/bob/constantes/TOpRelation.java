/*
 * Ten singleton relation operators, printed through an identity-based if-else chain in Afficher.
 * Domain and range restriction and subtraction share a pattern: a single angle with a bar for
 * restriction and a doubled angle for subtraction.
 */
package bob.constantes;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////
// Liste des opérateurs sur les relations
/////////////////////////////////////////////////////////////////////////
public class TOpRelation extends TOpBinaire
{
	public static final TOpRelation ENSEMBLE  = new TOpRelation();
	public static final TOpRelation IMAGE  = new TOpRelation();
	public static final TOpRelation SEQUENCE  = new TOpRelation();
	public static final TOpRelation PROD_DIRECT  = new TOpRelation();
	public static final TOpRelation PROD_PARALLELE  = new TOpRelation();
	/**
	 * RESTRICT_DOM and SOUSTRACT_DOM put the angle bracket before the bar (" <| ", " <<| "), while
	 * the _CODOM pair puts it after (" |> ", " |>> ").
	 */
	public static final TOpRelation RESTRICT_DOM  = new TOpRelation();
	public static final TOpRelation SOUSTRACT_DOM  = new TOpRelation();
	public static final TOpRelation RESTRICT_CODOM  = new TOpRelation();
   public static final TOpRelation SOUSTRACT_CODOM  = new TOpRelation();
   public static final TOpRelation SURCHARGE  = new TOpRelation();

	public void Afficher(Writer out) throws IOException, FileNotFoundException
	{
		// Every written symbol is padded with single spaces, so r, SURCHARGE, s prints "r <+ s".
		// An instance that matches no branch writes nothing.
		if(this == ENSEMBLE)  out.write(" <-> ");
		else if(this == SEQUENCE)	out.write(" ; ");
		else if(this == PROD_DIRECT)	out.write(" >< ");
		else if(this == PROD_PARALLELE)	out.write(" || ");
		else if(this == RESTRICT_DOM)	out.write(" <| ");
		else if(this == SOUSTRACT_DOM)	out.write(" <<| ");
		else if(this == RESTRICT_CODOM)	out.write(" |> ");
		else if(this == SOUSTRACT_CODOM)	out.write(" |>> ");
      else if(this == SURCHARGE)	out.write(" <+ ");
	}
}
