/*
 * Represents a parenthesised expression wrapping a single inner expression. Most operations
 * delegate to the inner expression and rebuild the wrapper. Simplifier removes the parentheses
 * when the simplified inner expression is an identifier, a literal, an explicit set, a sequence or
 * another parenthesis node. Afficher writes the brackets explicitly around the inner expression.
 */
package bob.expression;

import bob.elementB.TElementB;
import bob.elementB.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TExprParenthese extends TExpression {

    private TExpression Expression;


    public TExprParenthese(TExpression Expr) {
	Expression = Expr;
    }

    public TElementB Dupliquer () {
	return new TExprParenthese((TExpression)Expression.Dupliquer());
    }


    public TExpression DonnerExpress() {
	return Expression;
    }

    public Vector<TExprIdentificateur> ListeDesNomsLibres () {
	return Expression.ListeDesNomsLibres();
    }

    public TElementB Remplacer (TExprIdentificateur NomLibre,TExpression NomPrive) {
	
	TExpression expr = Expression;
	// The inner expression is rewritten only if NomLibre is free in it; otherwise it is
	// duplicated.
	if (Util.ContientId(NomLibre,Expression.ListeDesNomsLibres()))
	    expr = (TExpression)Expression.Remplacer(NomLibre,NomPrive);
	else
	    expr = (TExpression)Expression.Dupliquer();
	
	return new TExprParenthese(expr);	
    }

    public void Afficher (Writer f) throws IOException, FileNotFoundException {
	f.write("(");
	Expression.Afficher(f);
	f.write(")");
    }

    public Noeud ConstruireNoeud() {
	Noeud current = new Noeud();
	current.setNodeName("ExpressionParenthesis");
	current.addChild(Expression.ConstruireNoeud());
	return current;
    }	

    public TExpression Simplifier () {
	TExpression expr = Expression.Simplifier();

	// Nested brackets collapse in one pass. For example, ((x)) first simplifies the inner (x) to
	// the identifier x, and then the outer level returns x bare. Any other kind of inner
	// expression is wrapped again.
	if (expr instanceof TExprParenthese)
	    return expr;
	else if (expr instanceof TExprIdentificateur)
	    return expr;
        else if (expr instanceof TExprBoolLitt)
	    return expr;
        else if (expr instanceof TExprChaineLitt)
	    return expr;
        else if (expr instanceof TExprEntierLitt)
	    return expr;
        else if (expr instanceof TExprEnsExt)
	    return expr;
        else if (expr instanceof TExprSequence)
	    return expr;
	else
	    return new TExprParenthese(expr);
    }

    public boolean EstSyntaxEgal (TExpression Objet) {
	// Parentheses count for this test: (x) is not syntactically equal to a bare x, because only
	// another parenthesis node can match.
	if (Objet instanceof TExprParenthese)
	    return Expression.EstSyntaxEgal(((TExprParenthese)Objet).DonnerExpress());
	else
	    return false;
    }

}
