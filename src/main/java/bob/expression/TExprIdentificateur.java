/*
 * Represents a name in an expression, optionally qualified by a chain of prefix identifiers and
 * optionally numbered. DonnerNom builds the full name from prefixes, identifier and number, and
 * that string drives equality, substitution and printing. Renommer (prepending copies) and
 * AjouterPrefixes (appending) add prefixes after construction and so change the full name of an
 * existing identifier. ConstruireNoeud maps predefined set names to set nodes and other names to
 * an identifier node carrying the dotted prefix.
 */
package bob.expression;

import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.projet.TProjet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TExprIdentificateur extends TExpression
{
	/**
	 * null means a simple identifier; any non-null vector makes EstIdCompose true.
	 */
	protected Vector<TExprIdentificateur> Prefixes = null;
	protected String	Ident;
	/**
	 * -1 means not numbered; any other value is appended after a $ by DonnerNom.
	 */
	protected int		Numero = -1;
	//----------------------------------------------------------
	public TExprIdentificateur(String n)
	{
		Ident = n;
	}
	//----------------------------------------------------------
	public TExprIdentificateur(Vector<TExprIdentificateur> pre, String n)
	{
		Prefixes = pre; 
		Ident = n;
	}
	//----------------------------------------------------------
	public TExprIdentificateur(String n, int no)
	{
		Ident = n;
		Numero = no;
	}
	//----------------------------------------------------------
	public TExprIdentificateur(Vector<TExprIdentificateur> pre, String n, int no)
	{
		Prefixes = pre;
		Ident = n;
		Numero = no;
	}
	//----------------------------------------------------------
	public void RangerIdent(String n)
	{
	    Ident = n;
	}
	//----------------------------------------------------------
	public boolean EstIdSimple()
	{
		return (Prefixes == null);
	}
	//----------------------------------------------------------
	public boolean EstIdCompose()
	{
		return (Prefixes != null);
	}

	//----------------------------------------------------------
	public boolean EstIdNumerote()
	{
		return (Numero != -1);
	}
	//----------------------------------------------------------
	public void Renommer(Vector<TExprIdentificateur> pre)
	{
		if (pre == null)
			return;

		// Inserts the list built by Util.DupliquerListeExprId at the front, so the new prefixes
		// come outermost: existing prefixes [B] with pre [A] give [A, B].
		Vector copie = Util.DupliquerListeExprId(pre);
		if (Prefixes == null)
		{
			Prefixes = new Vector<TExprIdentificateur>();
			Prefixes.addAll(copie);
		} else
			Prefixes.addAll(0, copie);
	}
	//----------------------------------------------------------
	public void AjouterPrefixes(Vector<TExprIdentificateur> pre)
	{
		if (pre == null)
			return;

		// Appends pre after any existing prefixes and stores the given identifier objects
		// themselves, unlike Renommer, which inserts the list returned by
		// Util.DupliquerListeExprId.
		if (Prefixes == null)
		{
			Prefixes = new Vector<TExprIdentificateur>();
			Prefixes.addAll(pre);
		} else
			Prefixes.addAll(pre);
	}
	//----------------------------------------------------------
	public String DonnerIdent()
	{
		return Ident;
	}
	//----------------------------------------------------------
	public Vector<TExprIdentificateur> DonnerPrefixes()
	{
		return Prefixes;
	}
	//----------------------------------------------------------
	public int DonnerNumero()
	{
		return Numero;
	}
	//----------------------------------------------------------
	public String DonnerPrefixe()
	{
		// Dotted prefix only, without the identifier or number, and always using dots: prefixes M1
		// and M2 give M1.M2. A simple identifier gets no prefix text.
		String prefixe = "";

		if (EstIdCompose())
		{
			prefixe = Prefixes.elementAt(0).DonnerNom();

			for (int i = 1; i < Prefixes.size(); i++)
			{
				String p = Prefixes.elementAt(i).DonnerNom();
				prefixe += "." + p;
			}
		}
		return prefixe;
	}
	
	//----------------------------------------------------------
	public String DonnerNom()
	{
		String prefixe = "";

		if (EstIdCompose())
		{
			// Each prefix contributes its own DonnerNom, so nested prefixes and numbers on the
			// prefixes appear in the result.
			prefixe = Prefixes.elementAt(0).DonnerNom();

			for (int i = 1; i < Prefixes.size(); i++)
			{
				String p = Prefixes.elementAt(i).DonnerNom();
				// When TProjet.DonnerFlagAtelierB() is true the dots are omitted: prefixes M1 and
				// M2 with identifier x and number 3 give M1.M2.x$3 normally and M1M2x$3 with the
				// flag set.
				if (!TProjet.DonnerFlagAtelierB())
					prefixe += ".";
				prefixe += p;
			}
			if (!TProjet.DonnerFlagAtelierB())
				prefixe += ".";
		}

		String idn = prefixe + Ident;
		if (EstIdNumerote())
		{
			idn = idn + "$" + String.valueOf(Numero);
		}
		return idn;
	}
	//----------------------------------------------------------
	public TElementB Dupliquer()
	{
		// Prefixes are duplicated one by one, and the number is passed on only when it is set, so
		// the copy produces the same DonnerNom as this identifier.
		if (EstIdCompose())
		{
			Vector copie = new Vector(1, 1);
			for (int i = 0; i < Prefixes.size(); i++)
			{
				TExprIdentificateur id = (TExprIdentificateur) Prefixes.elementAt(i).Dupliquer();
				copie.addElement(id);
			}
			if (EstIdNumerote())
			{
				return new TExprIdentificateur(copie, Ident, Numero);
			} else
			{
				return new TExprIdentificateur(copie, Ident);
			}
		} else
		{
			if (EstIdNumerote())
			{
				return new TExprIdentificateur(Ident, Numero);
			} else
			{
				return new TExprIdentificateur(Ident);
			}
		}
	}
	//----------------------------------------------------------
	public boolean EstEgalA(TExpression expr)
	{
		// Equality compares full names, so prefixes, number and the current Atelier B flag all
		// count; a.x and x are different.
		if (expr instanceof TExprIdentificateur)
		{
			String n1, n2;
			n1 = this.DonnerNom();
			n2 = ((TExprIdentificateur) expr).DonnerNom();
			return n1.equals(n2);
		} else
			return false;
	}
	//----------------------------------------------------------
	public boolean EstSyntaxEgal(TExpression autre)
	{
		return EstEgalA(autre);
	}
	//----------------------------------------------------------
	public Vector<TExprIdentificateur> ListeDesNomsLibres()
	{
		Vector ret = new Vector(1, 1);
		// The identifier is its own only free name; the returned vector holds this object itself.
		ret.addElement(this);
		return ret;
	}
	//----------------------------------------------------------
	public TElementB Remplacer(TExprIdentificateur id, TExpression expr)
	{
		// Matching is by full name; a match returns expr.Dupliquer(), so each replaced occurrence
		// gets its own copy of expr.
		if (this.EstEgalA(id))
			return expr.Dupliquer();
		else
			return this.Dupliquer();
	}
	//----------------------------------------------------------
	public void Afficher(Writer ecrivain) throws IOException, FileNotFoundException
	{
		ecrivain.write(this.DonnerNom());
	}
	//----------------------------------------------------------
	public Noeud ConstruireNoeud() {

		Noeud arbre = new Noeud();
		
		// Predefined set names become leaf nodes: BOOL and STRING carry no value, while the
		// integer sets and MAXINT/MININT become IntegerSet nodes carrying the name.
		if (Ident=="BOOL")
			arbre.setNodeName("BooleanSet", null);
		else if (Ident=="STRING")
			arbre.setNodeName("STRING", null);
		else if (Ident=="INTEGER")
				arbre.setNodeName("IntegerSet", Ident);
		else if (Ident=="NATURAL")
			arbre.setNodeName("IntegerSet", Ident);
		else if (Ident=="NAT")
			arbre.setNodeName("IntegerSet", Ident);
		else if (Ident=="NAT1")
			arbre.setNodeName("IntegerSet", Ident);
		else if (Ident=="INT")
			arbre.setNodeName("IntegerSet", Ident);
		else if (Ident=="MAXINT")
			arbre.setNodeName("IntegerSet", Ident);
		else if (Ident=="MININT")
			arbre.setNodeName("IntegerSet", Ident);
		else {
			Noeud fils= new Noeud();
			
			fils.setNodeName("Identifier", Ident);
			// The dotted prefix is built as in DonnerPrefixe, regardless of the Atelier B flag,
			// and stored on an IdentifierComposed node that wraps an Identifier node holding the
			// bare name.
			String prefix="";
			if (EstIdCompose())
			{				
				prefix = Prefixes.elementAt(0).DonnerNom();

				for (int i = 1; i < Prefixes.size(); i++)
				{
					String p = Prefixes.elementAt(i).DonnerNom();
					prefix += "." + p;
				}
			}
			Noeud fils2= new Noeud();
			fils2.setNodeName("IdentifierComposed", prefix);
			fils2.addChild(fils);
			// A numbered identifier is wrapped once more in a DollarZero node; the number itself
			// is not stored in the tree.
			if (EstIdNumerote()) {
				arbre.setNodeName("DollarZero");
				arbre.addChild(fils2);
			}
			else {
				arbre=fils2;
			}			
		}
		return arbre;
	}
}
