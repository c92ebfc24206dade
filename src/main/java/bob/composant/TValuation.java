package bob.composant;

import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TValuation</code> implante une valuation : une variable et sa valeur
 * eventuellement nulle. <br>
 * 
 * @see TExpression
 * @see TExprIdentificateur
 */
public class TValuation
{
	/**
	 * La variable
	 */
	private TExprIdentificateur ExprId;
	/**
	 * Sa valeur
	 */
	private TExpression Expr;

	/**
	 * Constructeur vide
	 */
	public TValuation()
	{}

	/**
	 * Constructeur
	 */
	public TValuation(TExprIdentificateur pExprId, TExpression pExpr)
	{
		ExprId = pExprId;
		Expr = pExpr;
	}

	/**
	 * Ranger la variable
	 */
	public void RangerExprId(TExprIdentificateur pExprId)
	{
		ExprId = pExprId;
	}

	/**
	 * Ranger la valeur
	 */
	public void RangerExpr(TExpression pExpr)
	{
		Expr = pExpr;
	}

	/**
	 * Donner la variable
	 */
	public TExprIdentificateur DonnerExprId()
	{
		return ExprId;
	}

	/**
	 * Donner la valeur
	 */
	public TExpression DonnerExpr()
	{
		return Expr;
	}

	/**
	 * Dupliquer une valuation
	 */
	public TValuation Dupliquer()
	{
		TExprIdentificateur EI = (TExprIdentificateur) ExprId.Dupliquer();
		TExpression LE = null;
		// A valuation with no value keeps a null value in its copy. ExprId must be set.
		if (Expr != null) LE = (TExpression) Expr.Dupliquer();

		TValuation V = new TValuation(EI, LE);

		return (V);
	}

	/**
	 * Ecriture d'une valuation
	 */
	public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		ExprId.Afficher(fluxEcriture);
		// With no value, only the variable is written. Otherwise it is written as "x=5", with no
		// spaces.
		if (Expr != null)
		{
			fluxEcriture.write("=");
			Expr.Afficher(fluxEcriture);
		}
	}

	/**
	 * Construire l'arbre syntaxique caracterisant la valuattion
	 */
	public Noeud ConstruireNoeud()
	{
		Noeud NoeudVal = new Noeud();
		NoeudVal.setNodeName("Value");
		NoeudVal.addChild(ExprId.ConstruireNoeud());
		// The Value node has one child when there is no value and two children when there is one.
		if (Expr != null)
		{
			NoeudVal.addChild(Expr.ConstruireNoeud());
		}
		return (NoeudVal);
	}

}
