/*
 * The constant predicates true and false, held as the VRAI and FAUX singletons and told apart by
 * identity. Copying, simplifying and substituting return the instance itself so that identity
 * survives, and printing writes them as 0=0 and 0=1.
 */
package bob.predicat;

import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

//Predicats constants (VRAI, FAUX)
public class TPredConst extends TPredicat
{

	public static final TPredConst VRAI		=	new TPredConst();
	public static final TPredConst FAUX		=	new TPredConst();
	
	public TPredConst()
	{
	}
	
	public TPredicat Simplifier()
	{
		return this;
	}
	
	public TElementB Dupliquer()
	{
		return this;     
	}
	
	public boolean EstSyntaxEgal(TPredicat p)
	{
		if (p instanceof TPredConst)
		{
			TPredConst c = (TPredConst)p;
			// Equality is identity, so only the same singleton matches.
			return (c==this);
		}
		else
		{
			return false;
		}
	}
	
	
	public TElementB Remplacer(TExprIdentificateur NomVar, TExpression NouvelleExp)
	{
		return this;  
	}
	
	 public void Afficher(Writer sortie) throws IOException, FileNotFoundException
	 {
		 // Any instance other than VRAI, including one built with the public constructor, prints
		 // as 0=1.
		 if ( this == VRAI )
		 {
			 sortie.write("0=0");
		 }
		 else
		 {
			 sortie.write("0=1");
		 }
	 }
	 
	 public void Afficher( Writer sortie, int nombretab ) throws IOException, FileNotFoundException
	 {
		 sortie.write(Util.Tabuler(nombretab));
		 if ( this == VRAI )
		 {
			 sortie.write("0=0");
		 }
		 else
		 {
			 sortie.write("0=1");
		 }
	 }
}
